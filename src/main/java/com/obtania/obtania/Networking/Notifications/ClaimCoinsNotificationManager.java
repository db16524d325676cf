/*
 * Coordinates claiming free coins. scheduleClaimCoins sets a wakeup alarm. The receivers call
 * ShowClaimCoinsDialog, which stores the screen's coin component in shared static state. It then
 * tries a network claim whose success callback refreshes that component. onSuccessfulClaim shows
 * an in-app message and plays a sound on the most recently resumed activity. getClaimMessage
 * builds the text used both there and in the system notification.
 */
package com.obtania.obtania.Networking.Notifications;



import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.mqtt.DeepLinkMqtt;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.network.callbacks.ClaimCoinsCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.obtania.network.MqttManager;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.UserCoinComponent;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils;

import java.lang.ref.WeakReference;

public class ClaimCoinsNotificationManager {

    /**
     * Shared by every caller: each ShowClaimCoinsDialog call overwrites it, so a claim callback
     * refreshes whichever component was stored most recently.
     */
    private static WeakReference<UserCoinComponent> userCoinComponentWeakReference;

    public static void scheduleClaimCoins(Context applicationContext, long milliSecondsFromNow) {
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager == null) {
            return;
        }
        // The trigger is measured on the since-boot clock. For example, 60000 ms from now with
        // elapsedRealtime at 3600000 gives a trigger at 3660000.
        long timeFromBootSnooze = milliSecondsFromNow + SystemClock.elapsedRealtime();
        Intent claimToastIntent = new Intent("CLAIM_COINS_ALARM_BROADCAST");
        int requestCode = 1000;
        // FLAG_CANCEL_CURRENT with fixed request code 1000 cancels any earlier matching pending
        // intent, so rescheduling replaces the previous alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, requestCode, claimToastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeFromBootSnooze, pendingIntent);
    }

    /**
     * Stores the activity's coin component for the later success callback, then runs the claim
     * attempt.
     */
    public static void ShowClaimCoinsDialog(ObtaniaBaseActivity obtaniaBaseActivity) {
        // 101 is the UserCoinComponent tag
        ClaimCoinsNotificationManager.userCoinComponentWeakReference = new WeakReference<>((UserCoinComponent) obtaniaBaseActivity.findComponent(101));

        showClaimCoinsPopUp();
    }

    /**
     * Package-private fragment variant, used by the foreground receiver; it stores the fragment's
     * component with the same tag.
     */
    static void ShowClaimCoinsDialog(ObtaniaBaseFragment obtaniaBaseFragment) {
        ClaimCoinsNotificationManager.userCoinComponentWeakReference = new WeakReference<>((UserCoinComponent) obtaniaBaseFragment.findComponent(101));
        showClaimCoinsPopUp();
    }

    /**
     * Despite its name, this shows no dialog itself. It stops if a deep link is pending. It clears
     * the alert flag and stops when there is no local account. Offline, it defers to a back-online
     * listener. Otherwise it sends the claim request only when the most recently resumed activity
     * reports isObdaDorOn.
     */
    private static void showClaimCoinsPopUp() {
        // If we are forcing a deeplink, don't show this pop up.
        if(DeepLinker.isDeeplinkTargetSet()) {
            return;
        }

        AppPrefs appPrefs = AppPrefs.getInstance();
        UserAccount localUserAccount = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance());
        if(localUserAccount == null) {
            // Only this path clears the alert flag here; the other early exits leave it as it was.
            appPrefs.setShouldShowClaimCoinAlert(false);
            return;
        }

        if(!NetworkManager.Companion.isNetworkOnline()) {
            // When offline, retries once the network returns against whichever activity was most
            // recently resumed at that time, if any.
            NetworkManager.Companion.registerBackOnlineListener(() -> {
                ObtaniaBaseActivity resumedActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
                if(resumedActivity != null) {
                    ClaimCoinsNotificationManager.ShowClaimCoinsDialog(resumedActivity);
                }
            });
            return;
        }
        ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();

        // With no resumed activity, or with isObdaDorOn false, no claim is sent and nothing else
        // happens.
        if(obtaniaBaseActivity != null && obtaniaBaseActivity.isObdaDorOn()) {

            ClaimCoinsCallback callback = new ClaimCoinsCallback() {
                @Override
                public void onSuccessResult(ObtaniaResponse<Coins> response) {
                    super.onSuccessResult(response);
                    // Both checks are needed: the reference is unset until a ShowClaimCoinsDialog
                    // call, and its component may already be collected.
                    if(ClaimCoinsNotificationManager.userCoinComponentWeakReference != null && ClaimCoinsNotificationManager.userCoinComponentWeakReference.get() != null) {
                        ClaimCoinsNotificationManager.userCoinComponentWeakReference.get().updateUi();
                    }

                }
            };

            NetworkHelper.ClaimCoins(callback);
        }
    }

    /**
     * Returns silently when no activity is resumed or it has no root view; otherwise shows the
     * claim message as an in-app dialog with no target location and plays the claim sound.
     */
    public static void onSuccessfulClaim() {
        ObtaniaBaseActivity obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity();
        if(obtaniaBaseActivity == null) {
            return;
        }

        ViewGroup rootView = obtaniaBaseActivity.getRootViewGroup();
        if(rootView == null) {
            return;
        }


        DeepLinkMqtt deepLinkMqtt = new DeepLinkMqtt();
        deepLinkMqtt.text = getClaimMessage();
        MqttManager.ShowMqttInAppDialog(rootView,"",Enums.DeepLinkLocationType.Nowhere,null, deepLinkMqtt);

        SoundUtils.play("coin_claim.mp3");
        // Only refresh-capable activities that actually host the coin component, tag 101, are
        // refreshed.
        if(obtaniaBaseActivity instanceof ObtaniaBaseRefreshActivity && obtaniaBaseActivity.findComponent(101) != null) {
            ((ObtaniaBaseRefreshActivity)obtaniaBaseActivity).onRefresh();
        }
    }

    /**
     * Priority 1 puts this receiver ahead of receivers left at the default priority 0 for the same
     * ordered broadcast. The activity holds the registration and must unregister it itself.
     */
    public static void RegisterForegroundReceiver(ObtaniaBaseActivity obtaniaBaseActivity, ClaimCoinsForegroundReceiver claimCoinsForegroundReceiver) {
        IntentFilter intentFilter = new IntentFilter("CLAIM_COINS_BROADCAST");
        intentFilter.setPriority(1);
        obtaniaBaseActivity.registerReceiver(claimCoinsForegroundReceiver, intentFilter);
    }

    static String getClaimMessage() {
        UserAccount userAccount = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance());
        if(userAccount == null) {
            // Without a local account, a fixed resource string is used instead of an amount.
            return ResourceManager.getResourceString(2131755917);
        }
        // The account's current amount is formatted with the shared integer number format and
        // inserted into the message resource.
        return ResourceManager.getResourceString(2131755466, ObtaniaApplication.integerNumberFormat.format(userAccount.getCoins().getObdaDorAmountNow()));
    }

}
