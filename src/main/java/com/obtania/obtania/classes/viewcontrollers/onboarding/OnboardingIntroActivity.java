/*
 * Opens onboarding as the first screen on a fresh task and shows the intro fragment fullscreen.
 * Before the base activity's onCreate, it may launch the birthday picker on top and stores the
 * post-onboarding default as the current home page in the prefs. Back presses and topic
 * subscription are disabled, and finishing fades out.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.coppa.CoppaBirthdayPickerActivity;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.FullscreenComponent;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;

public class OnboardingIntroActivity extends ObtaniaBaseActivity
{
	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, OnboardingIntroActivity.class);
		// Clearing the task makes this intro screen the root, so nothing opened before onboarding
		// stays behind it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startMe(context, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		addComponent(AppComponentId.Fullscreen, new FullscreenComponent());
		if (AppPrefs.getInstance().isBirthdayNeeded())
		{
			// Started ahead of super.onCreate, so the picker opens above the intro screen whenever
			// the prefs still need a birthday.
			CoppaBirthdayPickerActivity.StartMe(this);
		}
		// Written each time this screen is created, replacing any home page stored earlier.
		AppPrefsExtKt.storeCurrentHomePage(AppPrefs.getInstance(), HomeActivity.HomePage.DefaultPagePostOnboarding());
		super.onCreate(savedInstanceState);
	}
	
	public boolean isObdaDorOn()
	{
		return false;
	}
	
	@Override
	protected Fragment getFragmentForActivity()
	{
		return OnboardingIntroFragment.newInstance();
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
