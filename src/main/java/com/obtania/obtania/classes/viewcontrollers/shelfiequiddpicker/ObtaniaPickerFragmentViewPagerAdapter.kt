/*
 * Creates one list fragment per entry in pages, in list order, and passes every page the same
 * listing flag.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ObtaniaPickerFragmentViewPagerAdapter(
    fragment: Fragment,
    private val isUserCreatingListing: Boolean,
    private val pages: List<ObtaniaPickerPages>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): Fragment {
        // Builds a new instance on each call.
        return ObtaniaPickerRecyclerViewFragment.newInstance(pages[position], isUserCreatingListing)
    }

}
