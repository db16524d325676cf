/*
 * startMe launches this activity with the checklist definition id stored under
 * CHECKLIST_DEFINITION_ID. onCreate passes the whole extras bundle to
 * ChecklistRankFragment.newInstance and places the result in fragment_container under the tag
 * ChecklistRankFrag. If the intent carries no extras, onCreate throws IllegalStateException.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaRootActivity

class ChecklistRankActivity : ObtaniaRootActivity(){


    companion object {
        fun startMe(context: Context, checklistDefinitionId: Int) {
            context.startActivity(Intent(context, ChecklistRankActivity::class.java).apply {
                putExtra("CHECKLIST_DEFINITION_ID", checklistDefinitionId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let { bundle ->
            supportFragmentManager.beginTransaction().apply {
                // The arguments are the enter, exit, pop-enter and pop-exit animations, in that
                // order.
                setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
                replace(R.id.fragment_container, ChecklistRankFragment.newInstance(bundle), "ChecklistRankFrag")
            }.commit()
        } ?: throw IllegalStateException("Please give me an intent")
    }
}
