package com.obtania.obtania.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNotificationForegroundReceiver extends BroadcastReceiver
{

	/**
	 * This can only cancel delivery when the broadcast was sent as an ordered broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//Consume the ordered broadcast so it is not passed on to further receivers
		abortBroadcast();
	}

}
