/*
 * Handles trade calls whose response body is not needed: success does nothing, and an error
 * carrying the other-user-lacks-permission subcode opens the restricted-user dialog on the most
 * recently resumed activity.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.networking.ApiErrorCodes;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.network.callbacks.BaseApiCallback;

public class TradeApiCallbackWhichExpectsSuccessOrFailureOnly extends BaseApiCallback<ObtaniaResponse<Trade>>
{
	public TradeApiCallbackWhichExpectsSuccessOrFailureOnly()
	{
		super();
		setRequiresResultsObject(false);
	}
	
	@Override
	public void onSuccessResult(ObtaniaResponse<Trade> result)
	{

	}

	@Override
	public void onErrorResult(ObtaniaResponse result)
	{
		// A null result or error falls through silently, and any other error code gets no dialog
		// here.
		if(result != null && result.error != null && result.error.getCode() == ApiErrorCodes.ERROR_SUBCODE_OTHER_USER_LACKS_PERMISSION.getCode())
		{
			ObtaniaCoppaManager.ShowOtherUserRestrictedDialog(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity(), ApiErrorCodes.ERROR_SUBCODE_OTHER_USER_LACKS_PERMISSION.getMessage());
		}
	}
}
