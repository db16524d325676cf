/*
 * Opens a web address either inside the app, in a WebViewFragment hosted by this activity, or in
 * an outside handler, always after checking the COPPA link restriction. The URL travels as the
 * KEY_WEBVIEW_URL intent extra and is read back when the base activity asks for its fragment.
 */
package com.obtania.obtania.classes.viewcontrollers.webview;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.core.managers.IntentManager;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.Restriction;
import com.obtania.obtania.enums.Enums.RestrictionDialogType;

public class WebViewActivity extends ObtaniaBaseActivity {

	/**
	 * Defaults to showing the page inside the app.
	 */
	public static void StartMe(Context context, String webUrl) {
		WebViewActivity.StartMe(context, webUrl, false);
	}

	@Override
	protected Fragment getFragmentForActivity() {
		// The key must match the extra written in StartMe.
		return WebViewFragment.newInstance(getIntent().getStringExtra("KEY_WEBVIEW_URL"));
	}

	@Override
	protected int getStartupMode() {
		return 2;
	}

	@Override
	protected void subscribeToTopics() { }

	@Override
	protected void unsubscribeFromTopics() { }

	public static void StartMe(Context context, String webUrl, Boolean shouldOpenExternally) {
		// The restriction check runs first, so a blocked user gets the dialog and nothing opens,
		// either in-app or externally.
		if (!ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.LinkOutsideApp)) {
			ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.LinkOutsideApp, context);
			return;
		}

		// The flag is unboxed here, so callers must pass a non-null value.
		if(shouldOpenExternally) {
			IntentManager.INSTANCE.launchWebUrl(context, webUrl);
			return;
		}

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("KEY_WEBVIEW_URL", webUrl);
		ObtaniaBaseActivity.startMe(context, intent);
	}

	public static void StartMe(Context context, int titleId) {
		// Resolves the string resource and opens its text as the address, inside the app.
		WebViewActivity.StartMe(context, context.getResources().getString(titleId));
	}
}
