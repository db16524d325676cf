/*
 * Supplies the base activity's fragment by building a ProfileStoryboardsFragment from the
 * launching intent's extras.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class ProfileStoryboardActivity : FragmentDrivenActivity() {

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        // The extras Bundle is nullable and is passed on unchanged, even when the intent carries
        // no extras.
        return ProfileStoryboardsFragment.newInstance(intent.extras)
    }

    companion object
}
