/*
 * Shows HistoryFragment on its own screen, creating it through FragmentDrivenActivity's
 * getFragmentNewInstance. StartMe builds an explicit intent for this activity, copies the caller's
 * launch bundle into its extras and hands it to ObtaniaBaseActivity.startMe to launch.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StandaloneHistoryActivity : FragmentDrivenActivity() {

    override fun getFragmentNewInstance(): ObtaniaBaseFragment = HistoryFragment.newInstance()

    //region Static Methods
    companion object {
        fun StartMe(context: Context, launchBundle: Bundle) {
            ObtaniaBaseActivity.startMe(context, Intent(context, StandaloneHistoryActivity::class.java).apply { putExtras(launchBundle) })
        }
    }
    //endregion
}
