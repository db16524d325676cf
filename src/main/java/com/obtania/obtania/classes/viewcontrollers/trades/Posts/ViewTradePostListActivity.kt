/*
 * Opens a screen that hosts the trade post list fragment. StartMe builds an explicit intent,
 * copies in any optional extras and hands the intent to the shared base launcher. Every later
 * startActivity call from this screen first sets a slide-left transition.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.Classes.ViewControllers.Trades.ViewTradePostListFragment

class ViewTradePostListActivity : FragmentDrivenActivity() {

    companion object {
        fun StartMe(context: Context, bundle: Bundle?) {
            val intent = Intent(context, ViewTradePostListActivity::class.java)
            // A null bundle just means the list opens with no extras.
            if (bundle != null) {
                intent.putExtras(bundle)
            }

            ObtaniaBaseActivity.startMe(context, intent)
        }
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        return ViewTradePostListFragment.newInstance()
    }

    /**
     * Both animation ids are set on each call, before the superclass starts the intent.
     */
    override fun startActivity(intent: Intent) {
        startEnterAnimId = R.anim.slide_in_right
        startExitAnimId = R.anim.slide_out_left
        super.startActivity(intent)
    }
}
