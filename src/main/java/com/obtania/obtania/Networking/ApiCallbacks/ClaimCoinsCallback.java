/*
 * Handles the server's reply to a coin claim. On success it writes the returned coin state onto
 * the matching stored user account, reschedules the claim-coins notification from the returned
 * time remaining, clears the pending claim alert flag and records the claimed amount for
 * analytics. On error it keeps the base handling, with the error toast turned off, and also clears
 * the alert flag for one specific error code.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.LocalUserProfileFragment;
import com.obtania.obtania.Networking.Notifications.ClaimCoinsNotificationManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.Realm;

public class ClaimCoinsCallback extends BaseApiCallback<ObtaniaResponse<Coins>>{
    /**
     * Captured when the callback is built, not when the reply arrives, and passed to setCoins
     * together with the returned coins.
     */
    private final long timestampOfClaim = System.currentTimeMillis();

    protected ClaimCoinsCallback(){
        // Only the toast is turned off; onErrorResult below still runs the base error handling.
        setShowErrorToast(false);
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<Coins> results) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        // The account is matched on the user id carried inside the returned coins. If none is
        // stored, the write is skipped, but the notification, preference and analytics steps below
        // still run.
        UserAccount localUser = realm.where(UserAccount.class).equalTo("identifier",results.results.realmGet$userId()).findFirst();
        if (localUser != null) {
            realm.beginTransaction();
            localUser.setCoins(results.results, timestampOfClaim);
            realm.commitTransaction();
        }
        // Closed before the static calls that follow, none of which use this Realm instance.
        realm.close();

        ClaimCoinsNotificationManager.scheduleClaimCoins(ObtaniaApplication.getStaticContext(), results.results.realmGet$millisecondsRemainingUntilObdaDor());
        AppPrefs.getInstance().setShouldShowClaimCoinAlert(false);
        ClaimCoinsNotificationManager.onSuccessfulClaim();
        AnalyticsLibraryManager.INSTANCE.trackClaimCoins(results.results.realmGet$obdaDorAmountNow());
        ObtaniaBaseActivity activity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
        if(activity != null && activity instanceof HomeActivity){
            ObtaniaBaseFragment fragment = ((HomeActivity) activity).getCurrentObtaniaBaseFragment();
            if(fragment != null && fragment instanceof LocalUserProfileFragment){
                return;
            }
            return;
        }
    }

    @Override
    public void onErrorResult(ObtaniaResponse errorResponseObject) {
        super.onErrorResult(errorResponseObject);
        // Only this error code clears the alert flag, as a success does; any other error leaves
        // the flag unchanged.
        if(errorResponseObject.error.code == -2088){
            AppPrefs.getInstance().setShouldShowClaimCoinAlert(false);
        }
    }
}
