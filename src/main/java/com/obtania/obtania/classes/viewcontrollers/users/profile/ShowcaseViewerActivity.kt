/*
 * Opens the showcase viewer as its own activity, which ProfileMediaViewHolder uses outside
 * HomeActivity. StartMe puts the launch bundle into the intent extras and starts it via startMe,
 * and getFragmentNewInstance returns the hosted ShowcaseViewerFragment.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class ShowcaseViewerActivity : FragmentDrivenActivity() {

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ShowcaseViewerFragment.newInstance()
    }

    companion object {
        fun StartMe(context: Context, fragmentArguments: Bundle) {
            val intent = Intent(context, ShowcaseViewerActivity::class.java)
            intent.putExtras(fragmentArguments)
            startMe(context, intent)
        }
    }
}
