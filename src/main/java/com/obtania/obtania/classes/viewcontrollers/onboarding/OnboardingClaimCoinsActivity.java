/*
 * Hosts the final onboarding step, the claim-coins fragment, as a fullscreen screen started on a
 * fresh task. The fullscreen component is registered ahead of the base activity's onCreate. Back
 * presses are ignored, topic subscription is disabled, and finishing fades out.
 */
package com.obtania.obtania.classes.viewcontrollers.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.FullscreenComponent;

public class OnboardingClaimCoinsActivity extends ObtaniaBaseActivity
{
	public static void startMe(Context context)
	{
		Intent intent = new Intent(context, OnboardingClaimCoinsActivity.class);
		// Clearing the task leaves this screen as the only one, so the earlier onboarding steps
		// are gone from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startMe(context, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		addComponent(AppComponentId.Fullscreen, new FullscreenComponent());
		super.onCreate(savedInstanceState);
	}
	
	public boolean isObdaDorOn()
	{
		return false;
	}
	
	@Override
	protected Fragment getFragmentForActivity()
	{
		return OnboardingClaimCoinsFragment.newInstance();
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
	 * With back ignored, the user leaves only through the fragment's done button, which opens the
	 * home screen.
	 */
	@Override
	public void onBackPressed()
	{
		// Do nothing.
	}
	
	@Override
	protected void subscribeToTopics()
	{
		//do nothing
	}
	
	@Override
	protected void unsubscribeFromTopics()
	{
		//do nothing
	}
}
