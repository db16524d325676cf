/*
 * Supplies the tab fragments of the item details pager. createFragment maps positions 0 to 4 to a
 * new fragment, each given the same extras bundle, and getItemCount fixes the count at five. Tab
 * titles elsewhere must follow this position order.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation.PrintCirculationFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format.PrintFormatFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info.ItemDetailsInfoFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner.ItemHistoryFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller.ObtaniaSalesFragment

/**
 * The five tabs of the item details screen, in the order of the tab titles: info, circulation,
 * sales, history and format. Each tab gets the screen's arguments (obtania_id, print_id, edition,
 * basic_post_id).
 */
class ItemDetailsFragmentStateAdapter(
    fragment: Fragment,
    private val extras: Bundle
) : FragmentStateAdapter(fragment) {

    /**
     * Must match the when branches below; a larger count would reach the else branch and throw.
     */
    override fun getItemCount(): Int = 5

    /**
     * FragmentStateAdapter may call this again for a position whose fragment was destroyed, so
     * each call builds a new instance.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ItemDetailsInfoFragment.newInstance(extras)
            1 -> PrintCirculationFragment.newInstance(extras)
            2 -> ObtaniaSalesFragment.newInstance(extras)
            3 -> ItemHistoryFragment.newInstance(extras)
            4 -> PrintFormatFragment.newInstance(extras)
            else -> throw IllegalArgumentException("No tab at position $position")
        }
    }
}
