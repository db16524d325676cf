/*
 * Hosts the global search screen as a single fragment. StartMe copies the given bundle into the
 * launch intent's extras and starts it through the shared base-activity helper, and
 * getFragmentNewInstance supplies a new GlobalSearchFragment.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class GlobalSearchActivity : FragmentDrivenActivity() {

    override fun getFragmentNewInstance(): ObtaniaBaseFragment = GlobalSearchFragment.newInstance()

    companion object {
        fun StartMe(context: Context?, fragmentArguments: Bundle) {
            val intent = Intent(context, GlobalSearchActivity::class.java)
            intent.putExtras(fragmentArguments)
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }
}
