/*
 * Opens a fragment-hosting screen for one channel's free bundles. The channel id travels as an int
 * extra and is read back when the hosted fragment is created. A deep-link launch from the splash
 * or welcome screen goes through a built back stack with the home screen beneath it. Every other
 * launch goes through the base activity's start routine.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity;

public class FreeBundlesActivity extends FragmentDrivenActivity {

	public static void StartMe(Context context, int channelId){
		FreeBundlesActivity.StartMe(context, channelId, false);
	}

	public static void StartMe(Context context, int channelId, boolean deeplinkStart) {
		Intent intent = new Intent(context, FreeBundlesActivity.class);
		intent.putExtra("KEY_CHANNEL_ID", channelId);

		// Only deep links from the two entry screens get the synthetic stack, so pressing Back
		// from the bundles screen lands on the home screen.
		if (deeplinkStart && (context instanceof SplashScreenActivity || context instanceof WelcomeScreenActivity)) {
			final PendingIntent pIntent = TaskStackBuilder.create(context)
					.addNextIntent(HomeActivity.getIntent(context, null))
					.addNextIntent(intent)
					.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			try {
				// If the pending intent was cancelled, the error is only logged and the screen
				// does not open.
				pIntent.send(context, 0, new Intent());
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		} else {
			ObtaniaBaseActivity.startMe(context, intent);
		}
	}

	@Override
	protected ObtaniaBaseFragment getFragmentNewInstance() {
		// Yields -1 when the activity was started without the channel extra.
		int channelId = getIntent().getIntExtra("KEY_CHANNEL_ID", -1);
		return FreeBundlesFragment.newInstance(channelId);
	}
}
