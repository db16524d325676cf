/*
 * Hosts the forced coin-to-cash conversion screen. On creation it puts a new
 * CoinToCashForcedFragment into the fragment container, and startMe launches it as the root of a
 * fresh task, passing along any extras.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity

class CoinToCashForcedConversionActivity : ObtaniaRootActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction = supportFragmentManager.beginTransaction()

        // The arguments are enter, exit, pop-enter and pop-exit, so this fades in and slides out
        // left. The pop pair only applies when a back-stack entry is popped, and this transaction
        // adds none.
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out
        )
        transaction.replace(
            R.id.fragment_container,
            CoinToCashForcedFragment.newInstance(),
            "ForceCoinToCash"
        )
        transaction.commit()
    }

    companion object {
        fun startMe(context: Context, bundle: Bundle?) {
            val intent = Intent(context, CoinToCashForcedConversionActivity::class.java)
            // NEW_TASK lets a non-activity context start it, and CLEAR_TASK with it clears the
            // current task, so Back cannot return to earlier screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }
}
