/*
 * Fills the final onboarding screen with an image, a title, a description and a done button. All
 * content is set in onViewCreated from resource ids, and the button's background is recoloured.
 * The INTERNET permission is requested when it is not granted, and an analytics event records the
 * screen view. A tap on the button starts the home activity and then logs the final-screen OK
 * event.
 */
package com.obtania.obtania.classes.viewcontrollers.onboarding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

public class OnboardingClaimCoinsFragment extends ObtaniaBaseFragment
{
	protected ObtaniaImageView imageView;
	protected ObtaniaTextView titleTextView;
	protected ObtaniaTextView descriptionTextView;
	protected ObtaniaTextView doneButton;
	
	public static OnboardingClaimCoinsFragment newInstance()
	{
		return new OnboardingClaimCoinsFragment();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		imageView = view.findViewById(R.id.imageview);
		
		// 64 dp is converted to pixels and used as top, left and right padding, with none at the
		// bottom, which pushes the image down and inward.
		int padding = (int) (ObtaniaViewUtils.convertDpToPx(64));
		imageView.setPadding(padding, padding, padding, 0);
		
		// Loading with this fragment ties the Glide request to the fragment's lifecycle, so the
		// request is paused and cleared along with it.
		Glide.with(this).load(2131165499).into(imageView);
		
		titleTextView = view.findViewById(R.id.textview_title);
		titleTextView.setText(2131755361);
		
		descriptionTextView = view.findViewById(R.id.textview_description);
		descriptionTextView.setText(2131755351);
		// The notifications step uses the same layout id and leaves this view untouched; this step
		// sets its text and makes it visible.
		descriptionTextView.setVisibility(View.VISIBLE);
		
		doneButton = (ObtaniaTextView) view.findViewById(R.id.textview_button_positive);
		doneButton.setText(2131755122);
		
		ObtaniaViewUtils.modifyBackground(doneButton, new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(2131034203)));
		doneButton.setOnClickListener(v -> {
			// An empty bundle is passed, so the home screen opens with no extras.
			HomeActivity.startMe(getActivity(), new Bundle());
			
			AnalyticsLibraryManager.INSTANCE.trackOnboardingButtonTapped_FinalScreen_Ok();
		});
		
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
		{
			// Asks for the permission with request code 5000 only when the check above finds it
			// not granted.
			ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.INTERNET }, 5000);
		}
		
		AnalyticsLibraryManager.INSTANCE.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.Final);
	}
	
	@Override
	protected int getLayoutForFragment()
	{
		// Same layout id as the notifications step's fragment.
		return 2131427464;
	}
}
