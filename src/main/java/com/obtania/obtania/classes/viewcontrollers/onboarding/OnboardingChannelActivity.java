/*
 * Hosts the onboarding channel step as a fullscreen screen that replaces the whole task. startMe
 * clears the existing task. onCreate registers the fullscreen component and may open the birthday
 * picker on top before the base activity's own creation runs. The remaining overrides supply the
 * fragment, layout, startup mode and finish animation the base activity asks for. Back presses and
 * topic subscription are switched off, so the user moves on only through the fragment's own flow.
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
import com.obtania.obtania.R;

public class OnboardingChannelActivity extends ObtaniaBaseActivity
{
	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, OnboardingChannelActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the current task so this screen becomes its
		// root, and no earlier onboarding screen stays behind it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startMe(context, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		addComponent(AppComponentId.Fullscreen, new FullscreenComponent());
		
		// Launched before super.onCreate, so the birthday picker opens above this screen whenever
		// the prefs report that a birthday is still needed.
		if (AppPrefs.getInstance().isBirthdayNeeded())
		{
			CoppaBirthdayPickerActivity.StartMe(this);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	public boolean isObdaDorOn()
	{
		return false;
	}
	
	@Override
	protected Fragment getFragmentForActivity()
	{
		return OnboardingChannelFragment.Companion.newInstance();
	}
	
	@Override
	protected void overrideOnFinishAnimations()
	{
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected int getLayoutForActivity()
	{
		// The older build's layout number names no resource here: the main base activity's layout.
		return R.layout.activity_base;
	}
	
	@Override
	protected int getStartupMode()
	{
		return 2;
	}
	
	/**
	 * Back is swallowed, so this step cannot be dismissed and the user cannot leave onboarding
	 * from here.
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
