/*
 * Hosts the notifications onboarding step fullscreen on a fresh task, showing the notifications
 * fragment. onCreate registers the fullscreen component, may open the birthday picker on top, and
 * hides the soft keyboard, all before the base activity's onCreate runs. Back presses and topic
 * subscription are switched off, and finishing fades out.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.coppa.CoppaBirthdayPickerActivity;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.FullscreenComponent;
import com.obtania.obtania.core.prefs.AppPrefs;

public class OnboardingNotificationsActivity extends ObtaniaBaseActivity
{
	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, OnboardingNotificationsActivity.class);
		// NEW_TASK with CLEAR_TASK makes this step the root of a new task, dropping the screens
		// that came before it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startMe(context, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		addComponent(AppComponentId.Fullscreen, new FullscreenComponent());
		
		if (AppPrefs.getInstance().isBirthdayNeeded())
		{
			// Opened before the base creation, so the picker sits above this step whenever the
			// prefs still require a birthday.
			CoppaBirthdayPickerActivity.StartMe(this);
		}

		hideSoftKeyboard();
		
		super.onCreate(savedInstanceState);
	}
	
	public boolean isObdaDorOn()
	{
		return false;
	}
	
	@Override
	protected Fragment getFragmentForActivity()
	{
		return OnboardingNotificationsFragment.newInstance();
	}
	
	@Override
	protected void overrideOnFinishAnimations()
	{
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected int getStartupMode()
	{
		return 2;
	}
	
	/**
	 * Back is ignored, so the fragment's done button is the only way forward.
	 */
	@Override
	public void onBackPressed()
	{
		//Do nothing
	}
	
	@Override
	protected void subscribeToTopics()
	{
		//Do nothing
	}
	
	@Override
	protected void unsubscribeFromTopics()
	{
		//Do nothing
	}
}
