/*
 * Gives ViewPager2 one AlbumSetsRecyclerViewFragment for each entry in pageList. Each fragment
 * gets the same channel id and theme, plus its own tab, through its arguments bundle.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obtania.obtania.models.realm.ObtaniaThemeColors

class AlbumChannelSetsListFragmentStateAdapter(
    fragment: Fragment,
    private val pageList: List<AlbumPageTab>,
    private val channelId: Int,
    private val theme: ObtaniaThemeColors
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pageList.size
    override fun createFragment(position: Int): Fragment =
        AlbumSetsRecyclerViewFragment().also {
            it.arguments = Bundle().apply {
                // The page receives the tab's ordinal rather than the pager position, so the tabs
                // can be reordered in pageList.
                putInt("POSITION", pageList[position].ordinal)
                putInt("CHANNEL_ID", channelId)
                putParcelable("THEME", theme)
            }
        }

}
