/*
 * Builds the screen shown at the end of the viewer dialog and fills it from that dialog's builder.
 * Construction inflates the layout, adds it to the container and, when the builder holds a bundle,
 * binds a repurchase row and asks billing for the bundle's SKU details so the row can be rebound
 * once they arrive. show() posts one completed-set dialog, picks the gained list, and writes the
 * description, set progress and featured-set text before making the container visible. MQTT
 * messages for the bound bundle update its status and remaining count. hide() deselects the
 * purchase button.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.android.billingclient.api.SkuDetails
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.quidds.FeaturedSetQuiddsGainedAdapter
import com.obtania.obtania.classes.viewcontrollers.shop.BundleRowAdapter
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.productType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.ObtaniaBillingSkuListener
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.DefaultBundlePurchaseButtonListener
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.quiddsetcomplete.ObtaniaSetCompleteDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.drawables.ObtaniaSetProgressBar
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils
import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerGroup
import com.obtania.obtania.ui.extensions.enums.getTitle
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.utils.RealmUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog fragment is held by the class only through a weak reference, but init uses the strong
 * constructor parameter directly, including inside the SKU listener.
 */
class DefaultFinalScreen(finalScreenContainer: FrameLayout, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) : FinalScreen(finalScreenContainer) {

    private val quiddsGainedTextView: TextView
    private val obtaniaSetProgressTextView: TextView
    private val obtaniaSetProgressBarView: View
    private val featuredObtaniaSetTextView: TextView
    private val quiddsGainedRecyclerView: BundleAndPrintListGridRecyclerView
    /**
     * This is null when the builder had no bundle at construction, and every later use checks it
     * first.
     */
    internal val repurchaseViewHolder: RepurchaseViewHolder?
    private val billingViewModel: BillingViewModel by applicationViewModels()
    /**
     * The repurchase holder reads this when it is constructed, to get the builder, and again on a
     * second click, to dismiss the dialog; a cleared reference turns those calls into no-ops.
     */
    val obtaniaViewerDialogFragmentWeakReference = WeakReference(obtaniaViewerDialogFragment)

    /**
     * The layout is inflated without attaching, so init can look up the child views first and then
     * add the root to the container itself.
     */
    override val finalScreenRoot: ViewGroup = LayoutInflater.from(finalScreenContainer.context)
        .inflate(R.layout.dialog_fragment_obtania_viewer_final_screen, finalScreenContainer, false) as ViewGroup

    /**
     * This block must stay below finalScreenRoot, because Kotlin runs initializers in source order
     * and the root has to exist before any view lookup.
     */
    init {
        val root = this.finalScreenRoot
        quiddsGainedRecyclerView = findViewById(R.id.recyclerview)
        quiddsGainedTextView = findViewById(R.id.description_textview)
        obtaniaSetProgressTextView = findViewById(R.id.progress_textview)
        obtaniaSetProgressBarView = findViewById(R.id.progress_bar)
        featuredObtaniaSetTextView = findViewById(R.id.featured_set_textview)
        this.finalScreenContainer.addView(root)

        val obtaniaBundle = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle
        // The dim text color is the text color at alpha 128 of 255, which is about half opacity.
        repurchaseViewHolder = if (obtaniaBundle == null) {
            null
        } else {
            val textColor = ResourceManager.getResourceColor(R.color.darkTextColor)
            RepurchaseViewHolder(
                findViewById(R.id.obtania_bundle_view),
                textColor,
                ColorUtils.setAlphaComponent(textColor, 128),
                ResourceManager.getResourceColor(R.color.lightBackgroundColor),
                ResourceManager.getResourceColor(R.color.darkBackgroundColor)
            )
        }

        // The row is bound right away with no countdown timer group, so it shows before any SKU
        // details arrive.
        repurchaseViewHolder?.bind(
            obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle,
            null
        )

        // On success, the first SKU detail, or null for an empty list, is stored on the in-app
        // product and the row is rebound so it reflects that detail. On failure the first binding
        // stays as it is.
        if (obtaniaBundle?.inAppProduct != null) {
            billingViewModel.billingRepository.querySkuDetails(
                listOf(obtaniaBundle.inAppProduct!!.productIdentifier),
                true,
                object : ObtaniaBillingSkuListener {
                    override fun onSuccessfulResults(skuDetailsList: List<SkuDetails>) {
                        obtaniaBundle.inAppProduct?.skuDetails = skuDetailsList.firstOrNull()
                        repurchaseViewHolder?.bind(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle, null)
                    }

                    override fun onFailedResults(skus: List<String>) {
                        // failures are ignored
                    }
                }
            )
        }
    }

    /**
     * The base class hides the container first; deselecting then clears any selection a first
     * click left on the purchase button.
     */
    override fun hide() {
        super.hide()
        repurchaseViewHolder?.bundlePurchaseButton?.deselect()
    }

    /**
     * Messages are ignored unless a repurchase row exists, the topic has exactly two parts, and
     * the second part equals the bundle's identifier.
     */
    override fun receiveAllBundlesMqtt(bundle: ObtaniaBundle?, topic: String, payload: String) {
        if (repurchaseViewHolder == null) {
            return
        }

        // Trailing empty parts are dropped, so "bundles/42/" still splits into ["bundles", "42"]
        // and passes the two-part check with id 42.
        val topicParts = topic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (topicParts.size != 2) {
            return
        }

        val bundleId = topicParts[1].toInt()
        if (bundle == null || bundle.identifier != bundleId.toLong()) {
            return
        }

        // "st" carries the status ordinal (default -1) and "cr" carries the remaining count
        // (default 0). If the payload does not parse, the stack trace is printed, the bundle keeps
        // its old fields, and the row is still refreshed below.
        try {
            val messageJson = JSONObject(payload)
            bundle.status = Enums.BundleStatus.getByOrdinal(messageJson.optInt("st", -1))
            bundle.countRemaining = messageJson.optInt("cr", 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        repurchaseViewHolder.updateBundle(bundle)
    }

    /**
     * Each call pops only one completed set id, 50 ms later on the current thread's looper, so at
     * most one completion dialog appears per call.
     */
    override fun show(obtaniaBaseActivity: ObtaniaBaseActivity, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) {
        // if any sets were completed then show them here
        if (!ObtaniaUtils.collectionIsNullOrEmpty(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds)) {
            Handler().postDelayed({
                // The pop removes the id from the builder's collection, so a later show call
                // presents the next completed set rather than this one again.
                val obtaniaSetId = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds.pop()
                ObtaniaSetCompleteDialogFragment.newInstance()
                    .setObtaniaSetId(obtaniaSetId)
                    .setObtaniaScreenSlidePagerAdapter(obtaniaViewerDialogFragment.obtaniaScreenSlidePageAdapter)
                    .show(obtaniaBaseActivity)
            }, 50)
        }

        // if there is no bundle then just return
        val obtaniaBundle = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle ?: return

        // The Realm copy of the set is preferred and is written back onto the bundle; when Realm
        // has no such set, the set already attached to the bundle is used.
        var obtaniaSet = RealmUtils.findObtaniaSet(RealmManager.getDefaultRealm(), obtaniaBundle.obtaniaSetIdentifier)
        if (obtaniaSet == null) {
            obtaniaSet = obtaniaBundle.obtaniaSet
        } else {
            obtaniaBundle.obtaniaSet = obtaniaSet
        }

        if (obtaniaSet != null) {
            val textColor: Int = ResourceManager.getResourceColor(R.color.lightTextColor)
            // Featured quidds are used when there are any; otherwise the non-featured list is
            // shown and the flag switches the text to the "drew" strings.
            var featuredQuiddsGained = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.featuredQuidds;
            var drewFromFeaturedSet = 1;
            if (featuredQuiddsGained.size == 0) {
                drewFromFeaturedSet = 0;
                featuredQuiddsGained = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.nonFeaturedSetQuidds;
            }
            // The sort happens in place, so it reorders the builder's own list and not a copy.
            featuredQuiddsGained.sortWith(Obtania.ComparatorPositionInSet())

            quiddsGainedRecyclerView.adapter = FeaturedSetQuiddsGainedAdapter(featuredQuiddsGained)

            var quiddsGainedStringResId = 0
            val countGained = featuredQuiddsGained.size
            if (drewFromFeaturedSet == 1) {
                // The count selects the plural or singular string. For example, 3 featured quidds
                // give the plural featured-set message with getTitle(3), while 1 quidd or an empty
                // list (count 0) gives the singular form.
                quiddsGainedStringResId = if (countGained > 1) {
                    R.string.You_scored_these_quidds_from_the_featured_setBang
                } else {
                    R.string.You_scored_this_obtania_from_the_featured_setBang
                }
            } else {
                quiddsGainedStringResId = if (countGained > 1) {
                    R.string.You_drew_these_quiddsBang
                } else {
                    R.string.You_drew_this_obtaniaBang
                }
            }
            val quiddsGainedText = ResourceManager.getResourceString(quiddsGainedStringResId, obtaniaSet.productType.getTitle(countGained))
            quiddsGainedTextView.text = quiddsGainedText
            quiddsGainedTextView.setTextColor(textColor)

            // getTitle(2) always requests the plural product title for the "owned of total" line.
            // This line uses the dark text color, while the other texts use the light one.
            obtaniaSetProgressTextView.text = ResourceManager.getResourceString(
                R.string.count_quidds_owned,
                obtaniaSet.countQuiddsOwned,
                obtaniaSet.countQuidds,
                obtaniaSet.productType.getTitle(2)
            )
            obtaniaSetProgressTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))

            // The progress bar is a drawable set as the view's background, filled by the owned
            // count over the total count.
            val obtaniaSetProgressBar = ObtaniaSetProgressBar()
            obtaniaSetProgressBar.setColorInt(textColor)
            obtaniaSetProgressBar.setProgress(obtaniaSet.countQuiddsOwned, obtaniaSet.countQuidds)
            obtaniaSetProgressBarView.background = obtaniaSetProgressBar

            featuredObtaniaSetTextView.text = ResourceManager.getResourceString(R.string.Featured_SetColon_settitle, obtaniaSet.title)
            featuredObtaniaSetTextView.setTextColor(textColor)
        }

        // The container becomes visible even when there is no obtania set, but not when there is no
        // bundle, because of the early return above.
        finalScreenContainer.visibility = VISIBLE
    }

    /**
     * The holder is an inner class so it can reach the fragment's weak reference. It passes the
     * builder to the base holder, or null if the fragment has already been collected.
     */
    internal inner class RepurchaseViewHolder(
        view: View,
        @ColorInt textColor: Int,
        @ColorInt dimTextColor: Int,
        @ColorInt defaultButtonColor: Int,
        @ColorInt purchasedButtonColor: Int
    ) : BundleRowAdapter.ObtaniaBundleBaseViewHolder(
        view,
        textColor,
        dimTextColor,
        defaultButtonColor,
        purchasedButtonColor,
        obtaniaViewerDialogFragmentWeakReference.get()?.obtaniaViewerDialogFragmentBuilder
    ) {

        /**
         * Every bind replaces the button listener, so rebinding after the SKU query leaves a
         * single listener on the button. After the default second-click handling, that listener
         * clears the dialog's target fragment and dismisses the dialog.
         */
        override fun bind(bundle: ObtaniaBundle, countDownTimerGroup: CountDownTimerGroup?) {
            super.bind(bundle, countDownTimerGroup)
            bundlePurchaseButton.setBundlePurchaseButtonListener(object : DefaultBundlePurchaseButtonListener() {
                override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
                    super.onSecondClick(bundlePurchaseButton)
                    obtaniaViewerDialogFragmentWeakReference.get()?.setTargetFragment(null, 10000)
                    obtaniaViewerDialogFragmentWeakReference.get()?.dismiss()
                }

            })
        }


    }
}
