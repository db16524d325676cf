/*
 * Shows an email field with a tinted send button and hands the typed address to a listener when
 * that button is tapped. The listener is registered through setChangeEmailFragmentInterface and
 * held only weakly, so a tap does nothing if none was set or it has since been collected. The
 * layout id reaches the base class through getLayoutForFragment, and the click handler is attached
 * in onViewCreated.
 */
package com.obtania.obtania.Classes.ViewControllers.Welcome.EmailVerification;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

public class ChangeEmailFragment extends ObtaniaBaseFragment
{
	TextView sendEmailTextViewButton;
	EditText emailEditText;

	/**
	 * Null until the setter runs; being weak, it does not keep the listener alive on its own.
	 */
	WeakReference<ChangeEmailFragmentInterface> changeEmailFragmentInterfaceWeakReference;

	public static ChangeEmailFragment newInstance()
	{
		return new ChangeEmailFragment();
	}

	public ChangeEmailFragment()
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

		emailEditText = (EditText) view.findViewById(R.id.emailEditText);

		sendEmailTextViewButton = (TextView) view.findViewById(R.id.buttonRight);
		// Tints the button background by multiplying it with highlightColor.
		sendEmailTextViewButton.getBackground().setColorFilter(new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.MULTIPLY));

		sendEmailTextViewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both checks are needed: the setter may never have been called, and a listener
				// that was set may have been cleared by the garbage collector.
				if (changeEmailFragmentInterfaceWeakReference == null)
				{
					return;
				}

				final ChangeEmailFragmentInterface changeEmailFragmentInterface = changeEmailFragmentInterfaceWeakReference.get();

				if (changeEmailFragmentInterface == null)
				{
					return;
				}

				// Passes the raw field text, which may be empty; no trimming or format check
				// happens here.
				changeEmailFragmentInterface.onSendClicked(ChangeEmailFragment.this.emailEditText.getText().toString());
			}
		});
	}

	//region // Setters

	public void setChangeEmailFragmentInterface(ChangeEmailFragmentInterface changeEmailFragmentInterface)
	{
		// store reference to the 'activity' in a weak reference
		changeEmailFragmentInterfaceWeakReference = new WeakReference<>(changeEmailFragmentInterface);
	}

	//endregion

	//region // Abstract Function Handling

	@Override
	protected int getLayoutForFragment()
	{
		return R.layout.fragment_change_email;
	}

	//endregion

	interface ChangeEmailFragmentInterface
	{
		/**
		 * Called on each accepted send tap with the current text of the email field.
		 */
		void onSendClicked(String email);
	}
}
