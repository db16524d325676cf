/*
 * Hosts the coin list as a standalone screen: the base FragmentDrivenActivity is handed a fresh
 * CoinListFragment, and the launch helper forwards the caller's bundle to the shared start
 * routine.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinListFragment

class StandaloneCoinListActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseFragment = CoinListFragment.newInstance()

    companion object {
        // Every entry in launchBundle is copied onto the intent as an extra, so whatever the
        // caller packs travels with the started activity.
        fun StartMe(context: Context, launchBundle: Bundle) {
            ObtaniaBaseActivity.startMe(context, Intent(context, StandaloneCoinListActivity::class.java).apply { putExtras(launchBundle) })
        }

    }
}
