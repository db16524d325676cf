/*
 * Hosts ListingSuccessFragment and builds the intent that opens it, turning the BasicPost into a
 * parcelable under POST_RESULT. The activity passes all of its intent extras to the fragment as
 * arguments, so the fragment reads the post under the same key.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ParcelableListingBasicPost

/**
 * Shown after a listing has been posted: the listed item, its price, and the ways on (view the
 * listing, or done). The post travels as a ParcelableListingBasicPost under POST_RESULT.
 */
class ListingSuccessActivity : ObtaniaRootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its fragment.
        if (savedInstanceState == null) {
            // Missing extras become an empty bundle, so the fragment still gets arguments and
            // shows blank fields instead of failing.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ListingSuccessFragment.newInstance(intent?.extras ?: Bundle()), "ListingSuccessFrag")
                .commit()
        }
    }

    companion object {
        /**
         * The fragment reads the post from its arguments under this same key.
         */
        const val POST_RESULT = "POST_RESULT"

        fun createPostActivity(context: Context, post: BasicPost): Intent {
            return Intent(context, ListingSuccessActivity::class.java).apply {
                putExtra(POST_RESULT, ParcelableListingBasicPost.fromBasicPost(post))
                // Started from the application context, so it needs a task of its own.
                if (context !is android.app.Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
    }
}
