/*
 * Starts ChatListFragment as the only content of a standalone activity through
 * FragmentDrivenActivity, with a launcher that passes along a caller-supplied bundle.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment

class StandaloneChatListActivity: FragmentDrivenActivity()
{
    override fun getFragmentNewInstance(): ObtaniaBaseFragment
    {
        return ChatListFragment.newInstance()
    }

    companion object
    {
        // Every entry in launchBundle is copied into the intent extras.
        fun StartMe(context: Context, launchBundle: Bundle)
        {
            ObtaniaBaseActivity.startMe(context, Intent(context, StandaloneChatListActivity::class.java).apply {
                putExtras(launchBundle)
            })
        }
    }
}
