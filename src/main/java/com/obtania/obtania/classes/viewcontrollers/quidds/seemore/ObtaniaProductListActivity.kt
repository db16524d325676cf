/*
 * Standalone screen for the product list. StartMe puts the launch bundle into the intent extras,
 * and the base activity uses getFragmentNewInstance for its fragment and getLayoutForActivity for
 * its layout. During onCreate it hides the coins section and pads the swipe container by the
 * status bar height.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ObtaniaProductListActivity : FragmentDrivenActivity() {
    companion object {
        /**
         * The bundle from getLaunchBundle travels here as intent extras.
         */
        fun StartMe(context: Context, fragmentArguments: Bundle) {
            val intent = Intent(context, ObtaniaProductListActivity::class.java)
            intent.putExtras(fragmentArguments)
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateUserCoinsComponent()
        // The nullable cast lets a layout without the swipe container skip the padding instead of
        // failing.
        val scrollView = findViewById<View>(R.id.swipe_container) as SwipeRefreshLayout?
        scrollView?.setPadding(0, ObtaniaViewUtils.getStatusBarHeight(), 0, 0)
    }

    /**
     * INVISIBLE rather than GONE, so the coins section still takes up its space in the layout.
     */
    protected fun onCreateUserCoinsComponent() {
        (findViewById<View>(R.id.current_coins_section) as RelativeLayout).visibility = View.INVISIBLE
    }

    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment {
        return ObtaniaProductListFragment.newInstance()
    }

    override fun getLayoutForActivity(): Int {
        return R.layout.activity_product_details
    }

    override fun getStartupMode(): Int {
        return 2
    }
}
