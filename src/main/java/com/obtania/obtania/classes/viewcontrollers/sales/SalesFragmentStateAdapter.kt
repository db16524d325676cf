/*
 * Supplies the four pages of a ViewPager2 sales screen and passes the same bundle of extras to
 * each page's newInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner.ItemHistoryFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller.ObtaniaSalesFragment

class SalesFragmentStateAdapter(
    fragment: Fragment,
    private val bundle: Bundle
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 4

    /**
     * Positions 0, 1 and 2 give the wishlist, listing and sales pages; every other position, in
     * practice only 3, gives the item history page.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SalesWishlistFragment.newInstance(bundle)
            1 -> SalesListingFragment.newInstance(bundle)
            2 -> ObtaniaSalesFragment.newInstance(bundle)
            else -> ItemHistoryFragment.newInstance(bundle)
        }
    }
}
