/*
 * Hosts one ShelfieCreatorFragment and relays its result. The companion starters put a listing
 * flag, and sometimes a print id, into the intent extras. On first creation, onCreate passes those
 * extras to the fragment. It then listens for the fragment's "ListingCrtrResult" result and copies
 * it into this activity's result. When the result holds a posted listing, it queues a resume task
 * that shows a deep-link dialog and asks for a review, then finishes.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.OnActivityResumeRunnable
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.realm.ParcelableListingBasicPost
import com.obtania.obtania.network.MqttManager

class ShelfieCreatorActivity: ObtaniaRootActivity() {
    companion object {
        /**
         * Puts the same extras as StartMeFromObtaniaPicker, but launches through the caller's
         * launcher so the caller gets the result set in onCreate.
         */
        fun startMeWithLauncher(context: Context, activityLauncher: ActivityResultLauncher<Intent>, obtaniaPrintId: Long) {
            val intent = Intent(context, ShelfieCreatorActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("KEY_CREATING_LISTING", true)
            bundle.putLong("KEY_OBTANIA_PRINT_ID_FOR_LISTING", obtaniaPrintId)
            intent.putExtras(bundle)
            activityLauncher.launch(intent)
        }

        fun StartMeFromObtaniaPicker(context: Context, obtaniaPrintId: Long) {
            val bundle = Bundle()
            bundle.putBoolean("KEY_CREATING_LISTING", true)
            bundle.putLong("KEY_OBTANIA_PRINT_ID_FOR_LISTING", obtaniaPrintId)
            val intent = Intent(context, ShelfieCreatorActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * The only starter that sets the listing flag to false.
         */
        fun startMeAsStoryBoard(context: Context) {
            val bundle = Bundle()
            bundle.putBoolean("KEY_CREATING_LISTING", false)
            val intent = Intent(context, ShelfieCreatorActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Sets the listing flag without a print id, so the fragment's arguments have no print id
         * key.
         */
        fun startMeAsEmptyListing(context: Context) {
            val bundle = Bundle()
            bundle.putBoolean("KEY_CREATING_LISTING", true)

            val intent = Intent(context, ShelfieCreatorActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and a second replace would rebuild it.
        if (savedInstanceState == null) {
            // Falls back to an empty bundle so the fragment always gets a non-null arguments
            // bundle.
            val extras = intent?.extras ?: Bundle.EMPTY
            val frag = ShelfieCreatorFragment.newInstance(extras)
            val fragTrans = supportFragmentManager.beginTransaction()
            with(fragTrans) {
                setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
                replace(R.id.fragment_container, frag, "ShelfieCreatorFrag")
                commit()
            }
        }

        //This activity is for ShelfieCreatorFragment listener only as a final step and to deeplink the user to the listing
        val activity = this
        // Registered on every onCreate, recreation included, with this activity as owner, so
        // results arrive only while it is at least started.
        supportFragmentManager.setFragmentResultListener("ListingCrtrResult", this, { _, bundle ->
            val resultIntent = Intent()
            resultIntent.putExtras(bundle)
            // The result is set even when the bundle has no post, and in that case the activity
            // stays open.
            setResult(-445325, resultIntent)

            bundle.getParcelable<ParcelableListingBasicPost>("POST_RESULT")?.let { parcResult ->
                val res = parcResult.toBasicPost() ?: return@let
                val qId = res.listing?.obtaniaId
                // Queued rather than run here because this activity finishes right away, so the
                // dialog is shown on the activity passed to run.
                val deepLinkResume = object : OnActivityResumeRunnable() {
                    override fun run(activityToRunOn: ObtaniaBaseActivity) {
                        MqttManager.ShowMqttInAppDialog(activityToRunOn.rootViewGroup, "", Enums.DeepLinkLocationType.ListingDetails , null,
                            DeepLinkMqtt().also {
                                it.text = asString(R.string.Listing_posted)
                                it.url = "listing/${res.identifier}/q/$qId"
                            })
                        applicationViewModel.requestReview()
                    }
                }
                deepLinkResume.delay = 500L
                ObtaniaBaseActivity.addOnResumeRunnable(deepLinkResume)
                activity.finish()
            }
        })

        // Tracked on every onCreate, including recreation after a configuration change.
        AnalyticsLibraryManager.trackShelfieCreatorOpened()
    }
}
