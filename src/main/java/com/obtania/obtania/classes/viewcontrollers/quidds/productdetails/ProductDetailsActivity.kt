/*
 * Hosts the product details screen. The base activity gets its layout, startup mode and fragment
 * from the overrides, and onCreate then offsets the content by the status bar height: it sizes the
 * top section and pads the top of the swipe container.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ProductDetailsActivity : FragmentDrivenActivity() {

    companion object

    private var userCoinComponentWasVisible: Boolean = true

    private fun onCreateUserCoinsComponent() {
        // The top section is sized to the status bar height plus 6 dp. The safe calls skip the
        // resize if the layout has no top_section or the view has no layout params yet.
        val desiredHeight = ObtaniaViewUtils.getStatusBarHeight() + ObtaniaViewUtils.convertDpToPx(6f).toInt()
        findViewById<View>(R.id.top_section)?.layoutParams?.height = desiredHeight
    }

    override fun getStartupMode() = 2

    override fun getLayoutForActivity() = R.layout.activity_product_details

    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment = ProductDetailsFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Size the top section to the status bar
        onCreateUserCoinsComponent()

        // Add status bar height as top padding of the swipe container
        findViewById<SwipeRefreshLayout>(R.id.swipe_container)?.setPadding(0, ObtaniaViewUtils.getStatusBarHeight(), 0, 0)
    }
}
