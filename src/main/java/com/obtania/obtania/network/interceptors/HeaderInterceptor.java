/*
 * Adds device, locale, app version and authorization headers to each outgoing OkHttp request.
 * Values come from the locale, Build fields, the application's device id, and the advertising id
 * and JWT stored in AppPrefs. The request's own headers are appended after these. The request is
 * then sent on with its original method and body.
 */
package com.obtania.obtania.network.interceptors;

import android.os.Build;

import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

public class HeaderInterceptor implements Interceptor {
	/**
	 * When set, this replaces the default locale only for the country-code header.
	 */
	public static Locale overrideLocale;

	@Override
	public okhttp3.Response intercept(Chain chain) throws IOException {
		AppPrefs appPrefs   = AppPrefs.getInstance();
		Request  request    = chain.request();
		// The language header always uses the default locale, even when an override is set.
		String   localeText = Locale.getDefault().toString();

		Locale   locale     = overrideLocale == null ? Locale.getDefault() : overrideLocale;

		String   countryCode       = locale.getCountry();
		String   osVersion         = Build.VERSION.RELEASE;
		String   oldDeviceId       = ObtaniaApplication.getDeviceId_2();
		String   advertisingId     = appPrefs.retrieveAdvertisingId();
		String deviceModelVer = Build.MANUFACTURER + " " + Build.MODEL;
		String   deviceName        = Build.DEVICE;
		// Fixed build and version strings are sent exactly as written.
		String   buildCode         = Integer.toString(40812);
		String   appVersion        = "04.81.02";
		String   token             = "Bearer " + appPrefs.retrieveJwt();

		// Headers.Builder.add rejects null values, so every value gathered above must be non-null.
		Headers.Builder builder = new Headers.Builder()
			.add("X-Obtania-Sys-Lang", localeText)
			.add("X-Obtania-Country-Code", countryCode)
			.add("X-Obtania-Sys-Ver", osVersion)
			.add("X-Dev-Id", oldDeviceId)
			.add("X-Dev-AdId", advertisingId)
			.add("X-Dev-Model-Ver", deviceModelVer)
			.add("X-Dev-Name", deviceName)
			.add("X-Obtania-App-Ver", appVersion)
			.add("X-Obtania-Build", buildCode)
			.add("X-Obtania-Platform", "Android")
			.add("Content-Type", "application/json")
			.addUnsafeNonAscii("Authorization", token) // Bearer JWT token
			.addAll(request.headers());

		Headers headers = builder.build();

		Request.Builder newRequestBuilder = request.newBuilder().headers(headers);
		return chain.proceed(newRequestBuilder.method(request.method(), request.body()).build());
	}
}
