/*
 * Hosts FriendListFragment as a stand-alone screen. FragmentDrivenActivity creates it through
 * getFragmentNewInstance, and the companion object declares nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment

class FriendListActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment {
        return FriendListFragment.newInstance()
    }

    companion object
}
