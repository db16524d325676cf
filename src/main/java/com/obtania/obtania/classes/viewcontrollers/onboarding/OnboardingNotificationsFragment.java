/*
 * Builds the notifications onboarding screen from an image, a title and a done button, using the
 * same layout id as the claim-coins step. The image is loaded as a PNG resource, the title is set
 * from a string resource, and the button is recoloured. The screen view is logged as the push
 * notifications step. A tap on the button moves on to the claim-coins step.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.onboarding.OnboardingClaimCoinsActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

public class OnboardingNotificationsFragment extends ObtaniaBaseFragment
{
	protected ImageView imageView;
	protected ObtaniaTextView textView;
	protected ObtaniaTextView doneButton;
	
	public static OnboardingNotificationsFragment newInstance()
	{
		return new OnboardingNotificationsFragment();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		imageView = view.findViewById(R.id.imageview);
		// The trailing zeros and null are passed the same way as in the intro screen's image
		// loads.
		ObtaniaGlideUtils.INSTANCE.loadPngResource(imageView, 2131165498, 0, 0, null);
		
		textView = view.findViewById(R.id.textview_title);
		textView.setText(2131755771);
		
		doneButton = (ObtaniaTextView) view.findViewById(R.id.textview_button_positive);
		
		ObtaniaViewUtils.modifyBackground(doneButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(2131034203)));
		doneButton.setOnClickListener(view1 -> {
			// The claim-coins activity starts on a cleared task, which finishes this screen along
			// with the rest of the task.
			OnboardingClaimCoinsActivity.startMe(getActivity());
		});
		
		AnalyticsLibraryManager.INSTANCE.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.PushNotifications);
	}
	
	@Override
	protected int getLayoutForFragment()
	{
		// This layout id is shared with the claim-coins fragment, which fills the description view
		// that this step leaves as the layout sets it.
		return 2131427464;
	}
}
