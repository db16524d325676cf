/*
 * Handles trade requests whose response body is not needed: requiresResultsObject is turned off
 * and success does nothing. On error it reacts only to the trade-partner restriction code, showing
 * the restricted-user dialog on the most recently resumed screen.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiError;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

public class TradeApiCallbackWhichExpectsSuccessOrFailureOnly extends BaseApiCallback<ObtaniaResponse<Trade>> {
    public TradeApiCallbackWhichExpectsSuccessOrFailureOnly() {
        super();
        this.requiresResultsObject = false;
    }

    @Override
    public void onErrorResult(ObtaniaResponse obtaniaResponse) {
        // The trade partner is restricted from trading, so tell the user
        if (obtaniaResponse != null && obtaniaResponse.error != null && obtaniaResponse.error.code == ApiError.ApiErrorCode.TradePartnerNotAcceptingObtania.getCode()) {
            ObtaniaCoppaManager.ShowOtherUserRestrictedDialog(ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity(), ApiError.ApiErrorCode.TradePartnerNotAcceptingObtania.getMessage());
        }
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<Trade> tradeObtaniaResponse) {
    }
}
