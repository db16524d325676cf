/*
 * Hosts the friend list screen as a standalone activity: StartMe launches it with the caller's
 * extras, and the base activity builds its content from the fragment that getFragmentNewInstance
 * supplies.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.Classes.ViewControllers.FragmentDrivenActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;

public class FriendListActivity extends FragmentDrivenActivity
{

	public static void StartMe(final Context context, final Bundle extras)
	{
		Intent starter = new Intent(context, FriendListActivity.class);
		starter.putExtras(extras);
		startMe(context, starter);
	}


	@Override protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
	{
		return FriendListFragment.newInstance();
	}
}
