/*
 * Abstract home fragment for back-stack screens: pull-to-refresh defaults to on, title clicks do
 * nothing, and both swipe-refresh color overrides return null.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import android.view.View

abstract class BackStackHomeFragment : HomeFragment() {
    open val pullToRefreshEnabled: Boolean get() = true
    open fun onTitleClick(view: View) {
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? {
        return null
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    companion object {
    }
}
