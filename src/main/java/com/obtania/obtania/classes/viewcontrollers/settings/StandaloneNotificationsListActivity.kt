/*
 * Opens a screen that hosts NotificationsListFragment, copying every entry of the given bundle
 * into the launch intent's extras before starting it through ObtaniaBaseActivity.startMe. The
 * activity only chooses the fragment; everything else comes from FragmentDrivenActivity.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StandaloneNotificationsListActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return NotificationsListFragment.newInstance()
    }

    companion object {
        fun StartMe(context: Context, launchBundle: Bundle) {
            val intent = Intent(context, StandaloneNotificationsListActivity::class.java)
            intent.putExtras(launchBundle)
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }
}
