/*
 * Shows toast messages from a string or a string resource id, with the one-argument forms using
 * the long duration and showShort using the short one. Every public method funnels into the
 * private show. On the main thread it shows the toast directly. On any other thread it posts the
 * toast to the UI thread of the most recently resumed activity, and drops the message when that
 * weak reference has been cleared.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.os.Looper;
import android.widget.Toast;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.ObtaniaApplication;

public class ObtaniaToast
{
	public static void show(int resourceId)
	{
		show(ObtaniaApplication.getStaticContext().getString(resourceId));
	}

	public static void showShort(int resourceId)
	{
		showShort(ObtaniaApplication.getStaticContext().getString(resourceId));
	}

	public static void show(final String message)
	{
		show(message, Toast.LENGTH_LONG);
	}

	public static void showShort(final String message)
	{
		show(message, Toast.LENGTH_SHORT);
	}

	private static void show(final String message, final int duration)
	{
		// Comparing the main looper with the calling thread's looper tells whether this call is
		// already on the main thread.
		if (Looper.getMainLooper() != Looper.myLooper())
		{
			// The cast fails if the most recent activity is not a ObtaniaBaseActivity.
			ObtaniaBaseActivity activity = (ObtaniaBaseActivity) ObtaniaApplication.getMostRecentlyResumedActivityWeakReference().get();
			// With no live activity there is nothing to post to, and the toast is silently
			// skipped.
			if(activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(ObtaniaApplication.getStaticContext(), message, duration).show();
					}
				});
			}
		}
		else
		{
			Toast.makeText(ObtaniaApplication.getStaticContext(), message, duration).show();
		}
	}
}
