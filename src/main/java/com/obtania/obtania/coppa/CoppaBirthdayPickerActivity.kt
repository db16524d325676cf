/*
 * Shows a birthday picker screen and, through getFragmentForActivity, hosts a
 * CoppaBirthdayPickerFragment. StartMe passes the onboarding flag to the fragment as an Intent
 * extra. The back button never closes this screen; it shows a warning instead.
 */
package com.obtania.obtania.coppa

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast

class CoppaBirthdayPickerActivity : ObtaniaBaseActivity() {

    /**
     * Built once per instance, with the localized Send label placed inside the back warning text.
     */
    private val backMessage = ResourceManager.getResourceString(R.string.age_picker_back_warning, ResourceManager.getResourceString(R.string.Send))

    companion object {
        @JvmStatic
        @JvmOverloads
        fun StartMe(context: Context?, showOnboarding: Boolean = false) {
            val intent = Intent(context, CoppaBirthdayPickerActivity::class.java)
            intent.putExtra("KEY_SHOW_ONBOARDING", showOnboarding)
            startMe(context, intent)
        }
    }

    override fun getFragmentForActivity(): Fragment {
        // Defaults to false when the extra is absent, for example when the activity is started
        // without StartMe.
        val showOnboarding = intent.getBooleanExtra("KEY_SHOW_ONBOARDING", false)
        return CoppaBirthdayPickerFragment.newInstance(showOnboarding)
    }

    /**
     * super is not called, so the system back press never finishes this activity.
     */
    override fun onBackPressed() {
        ObtaniaToast.showShort(backMessage)
    }

}
