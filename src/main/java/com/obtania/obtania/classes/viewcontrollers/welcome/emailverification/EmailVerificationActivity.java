/*
 * Lets the user confirm or change the email on their account. The screen opens on a resend
 * fragment and can swap to a change-email fragment, and both send the address to the server
 * through the same handler. Once the address is stored locally and the server accepts it, a dialog
 * shows the server's reply, and dismissing that dialog closes the activity. The toolbar is set up
 * in onCreate before the shared startup runs.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.emailverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;

public class EmailVerificationActivity extends ObtaniaBaseActivity implements
		ResendVerificationEmailFragment.ResendVerificationEmailFragmentInterface,
		ChangeEmailFragment.ChangeEmailFragmentInterface {

	@Deprecated
	public static void StartMe(Context context) {
		Intent intent = new Intent(context, EmailVerificationActivity.class);
		ObtaniaBaseActivity.startMe(context, intent);
	}

	/**
	 * Runs the listener when the local account's email is verified; otherwise opens this screen.
	 */
	public static void checkEmailAndStartMe(Context context, Listener listener) {
		UserAccount account = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance());
		// A missing local account counts as unverified and opens this screen.
		if (account != null && account.isVerified) {
			listener.onCheckEmailSuccess();
		} else {
			StartMe(context);
		}
	}

	public interface Listener {
		void onCheckEmailSuccess();
	}

	@Override
	protected Fragment getFragmentForActivity() {
		ResendVerificationEmailFragment fragment = ResendVerificationEmailFragment.newInstance();
		// The activity is the fragment's callback target, so the fragment's resend and change
		// clicks arrive in onResendClicked and onChangeClicked.
		fragment.setResendVerificationEmailFragmentInterface(this);
		return fragment;
	}

	@Override
	public void onChangeClicked() {
		ChangeEmailFragment changeEmailFragment = ChangeEmailFragment.newInstance();
		changeEmailFragment.setChangeEmailFragmentInterface(this);
		// The replacement fragment reports back through onSendClicked with the newly typed
		// address.
		replaceFragment(changeEmailFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.toolbar);
		ToolbarComponent component = new ToolbarComponent(this, getResources().getColor(R.color.barColorListing));
		// The component is put in the components map before startupSetup runs below.
		components.put(AppComponentId.Toolbar, component);
		component.setTitle(ResourceManager.getResourceString(R.string.email_verification_title));
		component.setToolbar(toolbar);

		startupSetup();
	}

	@Override
	protected int getLayoutForActivity() {
		return R.layout.activity_toolbar;
	}

	@Override
	protected int getStartupMode() {
		return 4;
	}

	@Override
	public void onResendClicked() {
		// Resends to the locally stored address, going through the same path as a newly entered
		// one.
		onSendClicked(AppPrefs.getInstance().retrieveEmail());
	}

	@Override
	public void onSendClicked(String email) {
		hideSoftKeyboard();
		// The address is saved before the request, so it is kept even if the server call does not
		// succeed.
		AppPrefs.getInstance().storeEmail(email);
		NetworkHelper.SetUserEmail(email, new BaseApiCallback<ObtaniaResponse<String>>() {
			@Override
			public void onSuccessResult(ObtaniaResponse<String> obtaniaResponse) {
				// The title is empty; the message body is the text the server returned in results.
				BaseDialog dialog = new ConfirmationDialog("", obtaniaResponse.results)
						                    .setDeclineText(R.string.OK)
						                    .hideAcceptButton()
						                    .setOnDismissCallback(() -> {
							                    // Closing the dialog ends the verification flow by
							                    // finishing this activity.
							                    finish();
						                    });
				FloatingViewManager.addDialog(EmailVerificationActivity.this, dialog);
			}
		});
	}
}
