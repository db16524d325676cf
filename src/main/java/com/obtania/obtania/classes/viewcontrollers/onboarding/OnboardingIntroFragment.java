/*
 * Builds the intro onboarding screen from three stacked images, a text and a next button that
 * moves on to the channel step. Images are loaded as PNG resources through ObtaniaGlideUtils, and
 * the text is raised above them. The button gets a recoloured background, and the screen view is
 * logged.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

public class OnboardingIntroFragment extends ObtaniaBaseFragment
{
	protected ImageView imageTop;
	protected ImageView imageMid;
	protected ImageView imageBot;
	
	protected ObtaniaTextView textView;
	protected ObtaniaTextView nextButton;
	
	public static OnboardingIntroFragment newInstance()
	{
		return new OnboardingIntroFragment();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		imageTop = view.findViewById(R.id.imageview_top);
		imageMid = view.findViewById(R.id.imageview_mid);
		imageBot = view.findViewById(R.id.imageview_bot);
		
		ObtaniaGlideUtils.INSTANCE.loadPngResource(imageTop, 2131165502, 0, 0, null);
		ObtaniaGlideUtils.INSTANCE.loadPngResource(imageMid, 2131165501, 0, 0, null);
		ObtaniaGlideUtils.INSTANCE.loadPngResource(imageBot, 2131165500, 0, 0, null);
		
		textView = view.findViewById(R.id.textview);
		// bringToFront moves the text to the end of its parent's drawing order, so the images
		// drawn earlier cannot cover it.
		textView.bringToFront();
		
		nextButton = (ObtaniaTextView) view.findViewById(R.id.textview_button_positive);
		ObtaniaViewUtils.modifyBackground(nextButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(2131034203)));
		
		nextButton.setOnClickListener(view1 -> {
			// The channel step starts on a cleared task, which also ends this intro screen and its
			// activity.
			OnboardingChannelActivity.startMe(getActivity());
		});
		
		AnalyticsLibraryManager.INSTANCE.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.Intro);
	}
	
	@Override
	protected int getLayoutForFragment()
	{
		return 2131427465;
	}
}
