/*
 * Models an error reported by the server, whose code and message Gson fills from the JSON fields
 * "code" and "message". The nested enum ties each known server code to a string resource. A static
 * SparseArray, built once when the class loads, indexes those constants by code so toast() can
 * find one in a single lookup. toast() then picks the message to show, or shows none.
 */
package com.obtania.networking;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.ui.ObtaniaToast;

public class ApiError
{
	public enum ApiErrorCode
	{
		GeneralServerError(-1000, 2131755735),
		SignUpErrorNameTaken(-2002, 2131755909),
		SignUpErrorNameLength(-2003, 2131755908),
		SignUpErrorNameFormat(-2004, 2131755907),
		SignUpErrorEmailTaken(-2005, 2131755906),
		SignUpErrorEmailFormat(-2006, 2131755905),
		SignUpErrorPasswordLength(-2007, 2131755911),
		SignUpErrorPasswordFormat(-2008, 2131755910),
		SignInErrorInvalidCredentials(-2009, 2131755902),
		JwtErrorInvalidToken(-2012, 2131755902),
		JwtErrorEmptyToken(-2013, 2131755902),
		NeedUserConsent(-2015, 2131755733),
		NetworkErrorAppVersionDeprecated(-2030, 2131755735),
		NetworkErrorUserNoLongerFriend(-2501, 2131755736),
		NetworkErrorNotEnoughCoins(-2086, 2131755734),
		PurchaseInProgress(-2056, 2131755371),
		PurchaseOtherInProgress(-2057, 2131755019),
		PurchaseAlreadyClaimed(-2710, 2131755202),
		PurchaseAlreadyCancelled(-2721, 2131755359),
		PurchaseTimedOut(-2722, 2131755187),
		TradeCannotStartWithUnverifiedUser(-2161, 2131755300),
		TradePartnerNotAcceptingObtania(-2802, 2131755310);

		/**
		 * Package-visible so the static initializer below can read it directly as the map key.
		 */
		int code;
		int messageResId;

		ApiErrorCode(int code, int res)
		{
			this.code = code;
			// The resource of the same code in ApiErrorCodes: the numbers above belong to an older resource table.
			for (ApiErrorCodes c : ApiErrorCodes.values()) if (c.getCode() == code) { messageResId = c.getMessageResId(); break; }
		}

		public int getCode()
		{
			return code;
		}

		public String getMessage()
		{
			return ResourceManager.getResourceString(messageResId);
		}
	}

	@SerializedName("code")
	public int code = -1;

	@SerializedName("message")
	public String message;

	/**
	 * Every enum code is distinct, so each constant gets its own entry.
	 */
	private static SparseArray<ApiErrorCode> apiErrorCodes;
	static
	{
		apiErrorCodes = new SparseArray<>();
		for (ApiErrorCode apiErrorCode : ApiErrorCode.values())
			apiErrorCodes.put(apiErrorCode.code, apiErrorCode);
	}

	public ApiError()
	{
		// Only the message is set; code keeps its default of -1.
		this(ApiErrorCodes.ERROR_SUBCODE_UNDEFINED.getMessage());
	}

	public ApiError(String message)
	{
		this.message = message;
	}

	public ApiError(String message, int code)
	{
		this.message = message;
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public void toast()
	{
		toast(false);
	}

	public void toast(boolean showGeneralServerError)
	{
		// SparseArray.get returns null for a code with no entry, which selects the unknown-code
		// branch below.
		ApiErrorCode apiErrorCode = apiErrorCodes.get(code);
		if (!showGeneralServerError && apiErrorCode == ApiErrorCode.GeneralServerError)
			return;

		// No toast for a deprecated app version
		if (apiErrorCode == ApiErrorCode.NetworkErrorAppVersionDeprecated)
			return;

		// Unknown code: show the server message, or the default string if the message is blank
		if (apiErrorCode == null)
		{
			// A message such as "   " trims to length 0, so the general server error string is
			// shown instead.
			if (!TextUtils.isEmpty(message) && message.trim().length() != 0)
				ObtaniaToast.show(message);
			else
				ObtaniaToast.show(ApiErrorCode.GeneralServerError.messageResId);
		}
		else
			ObtaniaToast.show(apiErrorCode.messageResId);

		// Reached only when a toast was shown, since both early returns skip it.
		ObtaniaLog.log("ApiError", this.message);
	}

	public static boolean isAppVersionDeprecatedError(ApiError apiError)
	{
		// apiError must be non-null; reading a field of null throws NullPointerException.
		return apiError.code == ApiError.ApiErrorCode.NetworkErrorAppVersionDeprecated.getCode();
	}
}
