/*
 * Hosts the product timeline screen. The FragmentDrivenActivity base is given the product details
 * layout, startup mode 2 and a fresh ProductTimelineFragment, and onCreate hides the current-coins
 * section once the base onCreate has run.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.ui.extensions.gone

class ProductTimelineActivity: FragmentDrivenActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentCoinsSection = findViewById<View>(R.id.current_coins_section)
        currentCoinsSection.gone()
    }

    override fun getStartupMode(): Int {
        return 2
    }

    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment {
        return ProductTimelineFragment.newInstance()
    }

    @LayoutRes
    override fun getLayoutForActivity(): Int {
        return R.layout.activity_product_details
    }
}
