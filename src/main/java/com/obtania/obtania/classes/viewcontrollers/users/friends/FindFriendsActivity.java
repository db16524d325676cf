/*
 * Hosts FindFriendsFragment as its own screen. StartMe copies the caller's bundle into the
 * intent's extras and launches through ObtaniaBaseActivity.startMe, and getFragmentNewInstance
 * supplies a new fragment each time it is asked.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;

public class FindFriendsActivity extends FragmentDrivenActivity
{
	public static void StartMe(Context context, Bundle bundle)
	{
		Intent intent = new Intent(context, FindFriendsActivity.class);
		intent.putExtras(bundle);
		ObtaniaBaseActivity.startMe(context, intent);
	}
	
	@Override
	protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
	{
		return FindFriendsFragment.newInstance();
	}
}
