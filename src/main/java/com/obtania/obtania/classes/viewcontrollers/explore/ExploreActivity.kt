/*
 * Supplies a new ExploreFragment each time the FragmentDrivenActivity base calls
 * getFragmentNewInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.explore

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class ExploreActivity : FragmentDrivenActivity() {
    companion object {}

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ExploreFragment()
    }
}
