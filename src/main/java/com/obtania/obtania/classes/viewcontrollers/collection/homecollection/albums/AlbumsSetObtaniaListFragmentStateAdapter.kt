/*
 * Supplies the pages of a ViewPager2 for one set. Each page is a fresh
 * AlbumQuiddsRecyclerViewFragment configured only through its arguments Bundle: its position, the
 * total page count, the edition count, the set id, the product type and the theme. The page count
 * comes from the edition count.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obtania.obtania.models.realm.ObtaniaThemeColors

/**
 * This is the view pager adapter responsible for creating the AlbumQuiddsRecyclerViewFragment's per obtania set
 */
class AlbumsSetObtaniaListFragmentStateAdapter(fragment: Fragment,
                                             private val setId: Int,
                                             private val editionCounts: Int,
                                             private val productType: Int,
                                             private val theme: ObtaniaThemeColors) : FragmentStateAdapter(fragment) {
    private val totalItems: Int
    init {
        // With editionCounts = 1 there is a single page; with 3 there are 4 pages, one more than
        // the editions. With 0, the else branch gives 1.
        totalItems = if (editionCounts == 1) {
            1
        } else {
            1 + editionCounts
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Arguments are passed in a Bundle rather than the constructor, so the framework can
        // recreate the fragment with the same values after it is destroyed.
        val albumQuiddsRecyclerViewFragment = AlbumQuiddsRecyclerViewFragment()
        val bundle = Bundle()
        bundle.putInt("POSITION", position)
        bundle.putInt("TOTAL_TAB_COUNT", totalItems)
        bundle.putInt("SET_EDITION_COUNT", editionCounts)
        bundle.putInt("OBTANIA_SET_ID", setId)
        bundle.putInt("PRODUCT_TYPE", productType)
        bundle.putParcelable("THEME", theme)

        albumQuiddsRecyclerViewFragment.arguments = bundle

        return albumQuiddsRecyclerViewFragment
    }

    override fun getItemCount(): Int = totalItems
}
