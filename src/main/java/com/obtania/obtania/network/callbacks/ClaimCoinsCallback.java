/*
 * Handles the answer to a coin-claim request. The constructor records when the request was made
 * and turns off the error toast. On success it passes a pending coin update to the coin balance
 * component, schedules the next claim alarm from the remaining milliseconds, clears the claim
 * alert flag, and informs the notification manager and analytics. On error, one specific code also
 * clears the alert flag.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.mqtt.CoinMqtt;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.notifications.ObtaniaNotificationManager;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.CoinBalanceComponent;

public class ClaimCoinsCallback extends BaseApiCallback<ObtaniaResponse<Coins>> {

    /**
     * Taken when the callback is built, so it records when the request was made, not when the
     * answer arrived.
     */
    private final long timestampOfClaim;

    public ClaimCoinsCallback() {
        timestampOfClaim = System.currentTimeMillis();
        setShowErrorToast(false);
    }

    @Override
    public void onErrorResult(ObtaniaResponse result) {
        super.onErrorResult(result);

        // The user cannot claim coins right now, so the alert should not be shown.
        if (result.error.getCode() == -2088) {
            AppPrefs.getInstance().setShouldShowClaimCoinAlert(false);
        }
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<Coins> result) {
        // Set up the pending coin mqtt update for the coin balance component.
        CoinMqtt coinMqtt = CoinMqtt.Companion.fakeForCoinBalanceComponent((int) result.results.getCoinBalance(),
                timestampOfClaim,
                result.results.obdaDorAmount,
                result.results.millisecondsRemainingUntilObdaDor);

        CoinBalanceComponent.Companion.setPendingCoinMqttUpdate(coinMqtt);


        // Schedule the next alarm from the "millisecondsRemainingUntilObdaDor" field.
        ObtaniaNotificationManager.scheduleClaimCoins(ObtaniaApplication.getStaticContext(), result.results.millisecondsRemainingUntilObdaDor);
        // Cleared after a claim; ClaimCoinsAlarmReceiver sets it back to true when the next alarm
        // fires.
        AppPrefs.getInstance().setShouldShowClaimCoinAlert(false);


        ObtaniaNotificationManager.onSuccessfulClaim(result.results);
        AnalyticsLibraryManager.INSTANCE.trackClaimCoins(result.results.obdaDorAmountNow);
    }
}
