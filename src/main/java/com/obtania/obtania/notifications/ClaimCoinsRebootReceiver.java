/*
 * Responds to each broadcast it receives by requesting the local user's profile, handing the
 * result to a profile callback constructed with a null argument.
 */
package com.obtania.obtania.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback;

public class ClaimCoinsRebootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NetworkHelper.FetchUser(new LocalUserProfileResultsApiCallback(null));
	}
}
