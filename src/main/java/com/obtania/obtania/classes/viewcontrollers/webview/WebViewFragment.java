/*
 * Shows one web page inside the app: newInstance stores the URL in the arguments bundle, onCreate
 * copies it into the url field, and onViewCreated sets up the WebView and loads that URL. The load
 * request carries a bearer token from AppPrefs only when UrlHelper.isAppUrl accepts the URL.
 */
package com.obtania.obtania.classes.viewcontrollers.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends ObtaniaBaseFragment {
	@Override
	protected int getLayoutForFragment() {
		return R.layout.fragment_webview;
	}

	/**
	 * Starts empty so that a fragment with no arguments loads nothing; getString can also return
	 * null, which TextUtils.isEmpty treats as empty too.
	 */
	private String url = "";

	/* ==============================================================================================================================
				Static Methods
	 ============================================================================================================================== */
	public static WebViewFragment newInstance(String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		// This key must match the one read back in onCreate.
		args.putString("KEY_WEBVIEW_URL", url);
		fragment.setArguments(args);
		return fragment;
	}

	/* ==============================================================================================================================
				Fragment Life Cycle
	 ============================================================================================================================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();

		// A fragment built without newInstance keeps the empty url and shows a blank view.
		if (arguments == null) {
			return;
		}

		url = arguments.getString("KEY_WEBVIEW_URL");
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		WebView webview = view.findViewById(R.id.webview);

		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A plain WebViewClient keeps link navigation inside this WebView instead of opening
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		if (!TextUtils.isEmpty(url)) {
			Map<String, String> headers = new HashMap<>();
			// The login token goes only to the app's own hosts, never to an outside site.
			if (UrlHelper.isAppUrl(url)) {
				// These headers go only with this first request, not with later page navigations.
				headers.put("Authorization", "Bearer " + AppPrefs.getInstance().retrieveJwt());
			}
			webview.loadUrl(url, headers);
		}
	}
}
