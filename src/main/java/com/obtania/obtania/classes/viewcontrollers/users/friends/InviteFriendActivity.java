/*
 * Hosts InviteFriendFragment as a standalone screen, with refreshing turned off in onCreate after
 * the base activity's setup has run. StartMe copies the given extras into the launch intent and
 * starts it through ObtaniaBaseActivity.startMe.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;

public class InviteFriendActivity extends FragmentDrivenActivity
{

	public static void StartMe(Context context, Bundle extras)
	{
		Intent intent = new Intent(context, InviteFriendActivity.class);
		intent.putExtras(extras);
		ObtaniaBaseActivity.startMe(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRefreshEnable(false);
	}

	@Override
	protected ObtaniaBaseRefreshFragment getFragmentNewInstance()
	{
		return InviteFriendFragment.newInstance();
	}
}
