/*
 * Sits in the OkHttp chain: for each outgoing request it builds a copy carrying language, country,
 * OS, device, app-version and platform headers plus an Authorization header, then passes the copy
 * on. The token is read from AppPrefs and prefixed with "Bearer ", or replaced by a placeholder
 * when none is stored. addJwt then collapses each header name to a single value and adds
 * Authorization.
 */
package com.obtania.obtania.Networking;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor
{
	/**
	 * Read on every request; when null the default locale supplies the country.
	 */
	public static Locale overrideLocale;

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException
	{
		Request original = chain.request();

		// Taken from the default locale even when overrideLocale is set; for example "en_US".
		String obtaniaLang = Locale.getDefault().toString();

		Locale currentLocale = overrideLocale;
		if (currentLocale == null)
			currentLocale = Locale.getDefault();
		String country = currentLocale.getCountry();

		String sysVer = Build.VERSION.RELEASE;
		String deviceId = ObtaniaApplication.getDeviceId_2();
		String deviceAdId = AppPrefs.getInstance().retrieveAdvertisingId();
		String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
		String deviceName = Build.DEVICE;
		String buildVersion = Integer.toString(10300);
		String jwt = "Bearer No JWT stored.";

		// Allows up to three reads of the token: an empty token ends the loop with the
		// placeholder, a prefixed one ends it at once, and each IllegalArgumentException costs one
		// try before reading again.
		int retryCount = 3;
		while (retryCount > 0)
		{
			jwt = AppPrefs.getInstance().retrieveJwt();
			if (!TextUtils.isEmpty(jwt))
			{
				try
				{
					jwt = "Bearer " + jwt;
					retryCount = 0;
				}
				catch (IllegalArgumentException ile)
				{
					--retryCount;
					Log.d("JWT", "Retrying retrieveJwt()");
				}
			}
			else
			{
				jwt = "Bearer No JWT stored.";
				retryCount = 0;
			}
		}

		Request.Builder requestBuilder = original.newBuilder();
		// header() replaces any earlier value of the same name, and method() keeps the original
		// verb and body.
		addJwt(requestBuilder
					   .header("X-Obtania-Sys-Lang", obtaniaLang)
					   .header("X-Obtania-Country-Code", country)
					   .header("X-Obtania-Sys-Ver", sysVer)
					   .header("X-Dev-Id", deviceId)
					   .header("X-Dev-AdId", deviceAdId)
					   .header("X-Dev-Model-Ver", deviceModel)
					   .header("X-Dev-Name", deviceName)
					   .header("X-Obtania-App-Ver", "01.03.00")
					   .header("X-Obtania-Build", buildVersion)
					   .header("X-Obtania-Platform", "Android")
					   .method(original.method(), original.body()),
				   jwt);

		return chain.proceed(requestBuilder.build());
	}

	private Request.Builder addJwt(Request.Builder requestBuilder, String jwt)
	{
		// Builds a throwaway Request only to read the headers collected so far.
		Request request = requestBuilder.build();
		Map<String, List<String>> multimap = request.headers().toMultimap();

		// Rebuild the headers with only the first value of each, plus the Authorization header
		Map<String, String> headersMap = new HashMap<>();
		// Keeps only the first value of each name; a header sent as "a" and "b" leaves just "a".
		for (Map.Entry<String, List<String>> map : multimap.entrySet())
		{
			String key = map.getKey();
			List<String> values = map.getValue();
			requestBuilder.removeHeader(key);
			headersMap.put(key, values.get(0));
		}

		headersMap.put("Authorization", jwt);

		// Headers.of replaces the builder's whole header set, and because the values come from a
		// HashMap their order is not preserved.
		return requestBuilder.headers(Headers.of(headersMap));
	}

}
