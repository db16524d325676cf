/*
 * Wraps EditBlurbFragment in its own activity: the base class hosts the fragment returned by
 * getFragmentNewInstance, and StartMe launches it through ObtaniaBaseActivity.startMe.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StandaloneEditBlurbActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment = EditBlurbFragment.newInstance()

    companion object {
        // The caller's bundle is copied onto the intent as extras before launch.
        fun StartMe(context: Context, launchBundle: Bundle) {
            ObtaniaBaseActivity.startMe(context, Intent(context, StandaloneEditBlurbActivity::class.java).apply { putExtras(launchBundle) })
        }

    }
}
