/*
 * Opens the parent screen, showing ParentCenterFragment when
 * ObtaniaCoppaManager.IsUserOldEnough(17) is true and ParentGateFragment otherwise. The StartMe
 * overloads all end in the one that copies a launch bundle into the intent extras. The same check
 * is run again when the activity asks for its fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorInt
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor

class ParentCenterActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        val isOldEnough = ObtaniaCoppaManager.IsUserOldEnough(17)
        return if (isOldEnough) ParentCenterFragment.newInstance() else ParentGateFragment.newInstance()
    }

    companion object {
        fun StartMe(context: Context, @ColorInt actionBarColor: Int = R.color.barColorProfile.asColor()) {
            val isOldEnough = ObtaniaCoppaManager.IsUserOldEnough(17)
            // Both getLaunchBundle methods store the color under the same key, so either branch
            // yields the same bundle.
            val launchBundle = if (isOldEnough) ParentCenterFragment.getLaunchBundle(actionBarColor) else ParentGateFragment.getLaunchBundle(actionBarColor)
            StartMe(context, launchBundle)
        }

        fun StartMe(activity: ObtaniaBaseActivity) {
            // Passes the caller's toolbar color so the new screen's bar matches it.
            StartMe(activity, activity.getToolbarColor())
        }

        fun StartMe(context: Context, fragmentArguments: Bundle) {
            val intent = Intent(context, ParentCenterActivity::class.java)
            intent.putExtras(fragmentArguments)
            ObtaniaBaseActivity.startMe(context, intent)
        }
    }
}
