/*
 * Supplies ViewPager2 with one page per PageWrapper, building each fragment through its factory.
 * getFragment finds the live fragment for a position by the tag FragmentStateAdapter gives it in
 * the host fragment's child FragmentManager.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeMultiPageFragmentStateAdapter(
    private val fragment: Fragment,
    private val pages: List<HomeMultiPageFragment.Companion.PageWrapper>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return pages[position].fragmentPageCreator.invoke()
    }

    // FragmentStateAdapter tags its page fragments as "f" followed by the item id
    fun getFragment(position: Int): Fragment? {
        // With default item ids equal to positions, page 2 is found as "f2", and the result is
        // null until that page has been created.
        return this.fragment.childFragmentManager.findFragmentByTag("f${this.getItemId(position)}")
    }

    override fun getItemCount(): Int {
        return this.pages.size
    }
}
