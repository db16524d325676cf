/*
 * Hosts the screen that lists all checklist rewards. StartMe builds the launch intent, and the
 * fragment-driven base activity calls getFragmentNewInstance to get the single fragment it shows.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.content.Context
import android.content.Intent

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class ChecklistAllRewardsActivity : FragmentDrivenActivity() {

    companion object {
        fun StartMe(context: Context) {
            val startIntent = Intent(context, ChecklistAllRewardsActivity::class.java)
            // The launch goes through the shared ObtaniaBaseActivity helper rather than calling
            // context.startActivity directly.
            ObtaniaBaseActivity.startMe(context, startIntent)
        }

    }
    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ChecklistAllRewardsFragment.newInstance()
    }
}
