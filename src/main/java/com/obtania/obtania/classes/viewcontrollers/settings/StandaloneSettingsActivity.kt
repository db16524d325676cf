/*
 * Shows the settings screen in its own activity. The fragment-driven base asks for its fragment
 * and gets a fresh SettingsFragment. StartMe copies the caller's launch bundle into the intent
 * extras and launches through the base activity's helper.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StandaloneSettingsActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment? {
        return SettingsFragment.newInstance()
    }

    companion object {
        fun StartMe(context: Context, launchBundle: Bundle) {
            val intent = Intent(context, StandaloneSettingsActivity::class.java)
            intent.putExtras(launchBundle)
            ObtaniaBaseActivity.Companion.startMe(context, intent)
        }
    }
}
