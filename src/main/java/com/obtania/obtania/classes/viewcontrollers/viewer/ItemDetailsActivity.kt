/*
 * Shows the details of one item by putting a fragment, built from the launching intent's extras,
 * into the activity's container. Both companion starters build the same intent with four extras,
 * passing -1 for any id or edition the caller leaves out; one starts it directly, the other
 * through a result launcher. onCreate needs those extras and throws without them.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity

class ItemDetailsActivity : ObtaniaRootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val safeIntent = intent
        // A missing intent is treated the same as an intent with no extras.
        val extras = if (safeIntent != null) safeIntent.extras else null
        if (extras != null) {
            val fragmentTransaction =
                supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                android.R.anim.fade_in, R.anim.slide_out_full_to_left,
                R.anim.slide_in_full_from_left, android.R.anim.fade_out
            )

            fragmentTransaction.replace(
                R.id.fragment_container,
                ItemDetailsFragment.newInstance(extras),
                "PrintDetailsFrg"
            )
            fragmentTransaction.commit()
        } else {
            // Only reachable when launched with a bare intent, since both starters always add
            // extras.
            throw IllegalStateException("Please give me an intent")
        }
    }

    companion object {

        fun startMe(context: Context, obtaniaId: Int, printId: Long = -1, edition: Int = -1, basicPostId: Int = -1) {
            val starter = Intent(context, ItemDetailsActivity::class.java)
            starter.putExtra("obtania_id", obtaniaId)
            starter.putExtra("basic_post_id", basicPostId)
            starter.putExtra("edition", edition)
            starter.putExtra("print_id", printId)
            context.startActivity(starter)
        }

        /**
         * Same extras as startMe; the launcher's callback receives whatever result this activity
         * sets.
         */
        fun startMeWithLauncher(context: Context, activityLauncher: ActivityResultLauncher<Intent>, obtaniaId: Int, printId: Long = -1, edition: Int = -1, basicPostId: Int = -1) {
            val starter = Intent(context, ItemDetailsActivity::class.java)
            starter.putExtra("obtania_id", obtaniaId)
            starter.putExtra("basic_post_id", basicPostId)
            starter.putExtra("edition", edition)
            starter.putExtra("print_id", printId)
            activityLauncher.launch(starter)
        }
    }
}
