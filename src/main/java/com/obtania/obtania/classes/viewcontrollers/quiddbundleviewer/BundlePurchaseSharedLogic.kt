/*
 * Gives implementers a default way to tell the user a wishlist is complete, through a short
 * snackbar on the content view of the most recently resumed activity.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString

interface BundlePurchaseSharedLogic {
    fun showWishlistDialog() {
        // With no resumed activity nothing is shown; otherwise the snackbar waits until that
        // activity is resumed, and its OK action has an empty handler, so tapping it only
        // dismisses the snackbar.
        ApplicationActivityHolder.getMostRecentlyResumedActivity()?.also { activity ->
            activity.lifecycleScope.launchWhenResumed {
                Snackbar.make(activity.findViewById<View>(android.R.id.content),
                              R.string.you_have_completed_a_wishlist.asString(),
                              Snackbar.LENGTH_SHORT).setAction(R.string.OK.asString()) {}
                    .setActionTextColor(R.color.darkPurple.asColor()).show()
            }
        }
    }
}
