/*
 * Shows the address a verification email was sent to, read from AppPrefs when the view is created,
 * and offers a resend button and a change-email button. Each tap is forwarded to a listener set
 * through setResendVerificationEmailFragmentInterface and held in a weak reference; if none is set
 * or it has been collected, the tap is ignored. The fragment sends nothing itself, so what resend
 * and change actually do is up to that listener, usually the hosting screen.
 */
package com.obtania.obtania.Classes.ViewControllers.Welcome.EmailVerification;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

public class ResendVerificationEmailFragment extends ObtaniaBaseFragment
{
	/**
	 * Read again each time the view is created, so it reflects whatever address is stored at that
	 * moment rather than one passed in as an argument.
	 */
	String email;

	TextView descriptionTextView;
	TextView resendEmailTextViewButton;
	TextView changeEmailTextViewButton;

	WeakReference<ResendVerificationEmailFragmentInterface> resendVerificationEmailFragmentInterfaceWeakReference;

	public static ResendVerificationEmailFragment newInstance()
	{
		return new ResendVerificationEmailFragment();
	}

	public ResendVerificationEmailFragment()
	{
		//default constructor
	}

	@Override
	public int highlightColor()
	{
		return ObtaniaApplication.getResourceColor(R.color.colorObtaniaRaspberry);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		email = AppPrefs.getInstance().retrieveEmail();

		descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
		// Formats the stored address into the description string resource.
		descriptionTextView.setText(getString(R.string.text_email_verify_sent, email));

		resendEmailTextViewButton = (TextView) view.findViewById(R.id.buttonRight);
		// Same multiply tint as the send button of the change-email fragment; the left button
		// below gets no tint.
		resendEmailTextViewButton.getBackground().setColorFilter(new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY));

		resendEmailTextViewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (resendEmailTextViewButton == null)
				{
					return;
				}

				// Two-stage guard: no listener registered yet, or a registered one that has been
				// garbage collected, both end the tap silently.
				if (resendVerificationEmailFragmentInterfaceWeakReference == null)
				{
					return;
				}

				final ResendVerificationEmailFragmentInterface resendVerificationEmailFragmentInterface = resendVerificationEmailFragmentInterfaceWeakReference.get();

				if (resendVerificationEmailFragmentInterface == null)
				{
					return;
				}

				resendVerificationEmailFragmentInterface.onResendClicked();
			}
		});

		// Unlike the resend button, this one is left with its default background.
		changeEmailTextViewButton = (TextView) view.findViewById(R.id.buttonLeft);
		changeEmailTextViewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (resendVerificationEmailFragmentInterfaceWeakReference == null)
				{
					return;
				}

				final ResendVerificationEmailFragmentInterface resendVerificationEmailFragmentInterface = resendVerificationEmailFragmentInterfaceWeakReference.get();

				if (resendVerificationEmailFragmentInterface == null)
				{
					return;
				}

				// Only signals the request; the listener is expected to show a way to enter a new
				// address.
				resendVerificationEmailFragmentInterface.onChangeClicked();
			}
		});
	}

	//region // Setters

	public void setResendVerificationEmailFragmentInterface(ResendVerificationEmailFragmentInterface resendVerificationEmailFragmentInterface)
	{
		// store reference to the 'activity' in a weak reference
		resendVerificationEmailFragmentInterfaceWeakReference = new WeakReference<>(resendVerificationEmailFragmentInterface);
	}

	//endregion

	//region // Abstract Function Handling

	@Override
	protected int getLayoutForFragment()
	{
		return R.layout.fragment_verify_email;
	}

	//endregion

	public interface ResendVerificationEmailFragmentInterface
	{
		/**
		 * Called on each resend tap while a listener is still reachable.
		 */
		void onResendClicked();

		/**
		 * Called on each change-email tap while a listener is still reachable.
		 */
		void onChangeClicked();
	}
}
