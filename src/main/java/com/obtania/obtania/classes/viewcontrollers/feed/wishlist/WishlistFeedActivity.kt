/*
 * Opens a screen that hosts WishlistFeedFragment in the shared fragment-hosting activity, with a
 * dark purple toolbar.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import android.content.Context
import android.content.Intent

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asColor

class WishlistFeedActivity : FragmentDrivenActivity() {

    companion object {

        /**
         * Starts the screen from any Context, passing no extras.
         */
        fun startMe(context: Context) {
            context.startActivity(Intent(context, WishlistFeedActivity::class.java))
        }
    }

    override fun getToolbarColor() : Int = R.color.darkPurple.asColor()

    /**
     * Builds a new fragment on every call.
     */
    override fun getFragmentNewInstance() : ObtaniaBaseFragment {
        return WishlistFeedFragment()
    }

}
