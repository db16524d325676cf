/*
 * Hosts the birthday picker as a screen the back button cannot close. StartMe puts the
 * showOnboarding flag into the launch intent; getFragmentForActivity reads it back with a false
 * default and hands it to the fragment, which finishes this activity after a successful save.
 */
package com.obtania.obtania.Coppa;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.R;

public class CoppaBirthdayPickerActivity extends ObtaniaBaseActivity
{
	//region // Private Members

	private final String backMessage =
			ObtaniaApplication.getResourceString(R.string.error_backbutton_pressed, ObtaniaApplication.getResourceString(R.string.address));

	//endregion

	//region // Factory Methods

	public static void StartMe(Context context)
	{
		// The one-argument form never starts onboarding afterwards.
		CoppaBirthdayPickerActivity.StartMe(context, false);
	}

	public static void StartMe(Context context, boolean showOnboarding)
	{
		// build intent
		Intent intent = new Intent(context, CoppaBirthdayPickerActivity.class);
		intent.putExtra(CoppaBirthdayPickerFragment.KEY_SHOW_ONBOARDING, showOnboarding);

		// fire intent
		startMe(context, intent);
	}

	//endregion

	//region // Abstract Function Handling

	@Override
	protected Fragment getFragmentForActivity()
	{
		// A missing extra yields false, matching the one-argument StartMe.
		return CoppaBirthdayPickerFragment.newInstance(getIntent().getBooleanExtra(CoppaBirthdayPickerFragment.KEY_SHOW_ONBOARDING, false));
	}

	//endregion

	@Override
	public boolean isObdaDorOn()
	{
		return false;
	}

	/**
	 * super is not called, so back only shows backMessage as a toast.
	 */
	@Override
	public void onBackPressed()
	{
		// can't hit back
		ObtaniaToast.showShort(backMessage);
	}
}
