/*
 * Saves the coin reward for inviting a user from the server response into app preferences, storing
 * 0 when the response or its results are missing.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.obtania.obtania.Classes.Models.ViewModels.CoinRewards
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.network.callbacks.BaseApiCallback

class CoinRewardsCallback : BaseApiCallback<ObtaniaResponse<CoinRewards>>() {
    override fun onSuccessResult(responseBody: ObtaniaResponse<CoinRewards>) {
        AppPrefs.getInstance().storeRewardForInvitingAUser(responseBody?.results?.invitingAUser ?: 0)
    }
}
