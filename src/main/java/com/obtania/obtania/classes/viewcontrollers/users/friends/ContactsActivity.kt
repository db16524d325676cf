/*
 * Hosts the contacts screen as a stand-alone activity. FragmentDrivenActivity gets the
 * ContactsFragment to show from getFragmentNewInstance, onCreate turns refresh off, and StartMe
 * launches it with the fragment's launch bundle as intent extras.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class ContactsActivity : FragmentDrivenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes after super.onCreate. The fragment also reports pullToRefreshEnabled as false.
        setRefreshEnable(false)
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ContactsFragment.newInstance()
    }

    companion object {
        /**
         * ContactsFragment.StartMe uses this when the caller is not a HomeActivity, passing the
         * bundle from ContactsFragment.getLaunchBundle.
         */
        fun StartMe(context: Context, fragmentArguments: Bundle) {
            val starter = Intent(context, ContactsActivity::class.java)
            starter.putExtras(fragmentArguments)
            ObtaniaBaseActivity.startMe(context, starter)
        }
    }
}
