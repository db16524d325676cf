/*
 * Returns the fragment's parent fragment on every call; throws IllegalStateException when there is
 * none.
 */
package com.obtania.obtania.quiddcore.sources

import androidx.fragment.app.Fragment


class ParentFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
