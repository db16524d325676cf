/*
 * Hosts the blocked-user list as a standalone screen. StartMe copies the launch bundle into an
 * intent for this activity and hands it to the base activity's starter. The fragment-driven base
 * then takes its content from getFragmentNewInstance, which returns a new BlockedUserListFragment
 * on each call.
 */
package com.obtania.obtania.classes.viewcontrollers.users.blockedusers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;

public class BlockedUserListActivity extends FragmentDrivenActivity {
    public static void StartMe(Context context, Bundle launchBundle) {
        Intent intent = new Intent(context, BlockedUserListActivity.class);
        intent.putExtras(launchBundle);
        ObtaniaBaseActivity.startMe(context, intent);
    }

    @Override
    protected ObtaniaBaseRefreshFragment getFragmentNewInstance() {
        return BlockedUserListFragment.newInstance();
    }
}
