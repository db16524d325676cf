/*
 * Stores the local user's profile from the server. Time values are divided by 1000, the birthday
 * is moved to the start of its day, the stored UserAccount and its user are updated or created in
 * one transaction, and the claim-coins notification is rescheduled. Afterwards the user's id,
 * name, birthday and join date go to app preferences, a birthday-needed flag is derived, and the
 * Leanplum and Fyber user ids are refreshed when the local user changed. The static
 * storeProfileResults does all the work, so code elsewhere in the package can call it without a
 * callback.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import android.text.TextUtils;

import com.fyber.Fyber;
import com.leanplum.Leanplum;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Networking.Notifications.ClaimCoinsNotificationManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.LeanplumAnalyticsLibrary;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.Realm;

import java.util.Calendar;

public class LocalUserProfileResultsApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<LocalUserProfileResults>> {
    /**
     * Taken when the callback is built and passed to setCoins alongside the returned coin values.
     */
    private final long apiCallTimestamp = System.currentTimeMillis();

    public LocalUserProfileResultsApiCallback() {
        // With no interface given, the base class receives null and a request code of -1.
        this(null);
    }

    public LocalUserProfileResultsApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(refreshFragmentApiCallbackInterface, -1);
    }

    public LocalUserProfileResultsApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int requestCode) {
        super(refreshFragmentApiCallbackInterface, requestCode);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<LocalUserProfileResults> result) {
        storeProfileResults(result.results, apiCallTimestamp);
    }

    /**
     * Mutates results in place, so the caller sees the divided and rounded values afterwards.
     */
    static void storeProfileResults(LocalUserProfileResults results, long apiCallTimestamp) {
        // Each of the three time values is divided by 1000 before use; for example, a join
        // timestamp of 5000 becomes 5.
        results.joinDateTimestamp /= 1000L;
        if (results.birthday != null) {
            results.birthday = (results.birthday / 1000L);
            Calendar calendar = Calendar.getInstance();
            // The divided birthday is read as milliseconds, and the Calendar fields for hour of
            // day, minute, second and millisecond are set to zero. Any time within a day therefore
            // maps to that day's start in the default time zone.
            calendar.setTimeInMillis(results.birthday);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            results.birthday = (calendar.getTimeInMillis());
        }
        results.millisecondsRemainingUntilObdaDor /= 1000L;
        Realm realm = ObtaniaApplication.getDefaultRealm();
        UserAccount acct = realm.where(UserAccount.class).equalTo("identifier", results.identifier).findFirst();
        // A new account starts unmanaged and enters Realm only through copyToRealmOrUpdate below.
        // An existing account is managed, which is why the setters run inside the transaction.
        if (acct == null) {
            acct = new UserAccount(results.identifier);
        }
        realm.beginTransaction();
        acct.realmSet$email(results.email);
        acct.realmSet$facebookId(results.facebookId);
        acct.realmSet$countBlockedUsers(results.countBlockedUsers);
        acct.realmSet$isVerified(results.isVerified);
        acct.realmSet$birthday(results.birthday);
        if (results.adminInfo != null) {
            // The admin info is copied into Realm first, and the managed copy returned by that
            // call is what gets linked to the account.
            acct.realmSet$adminInfo(realm.copyToRealmOrUpdate(results.adminInfo));
        }
        acct.realmGet$user().realmSet$username(results.username);
        acct.realmGet$user().realmSet$isBlocked(results.isBlocked);
        acct.realmGet$user().realmSet$countFriends(results.countFriends);
        acct.realmGet$user().realmSet$countPrints(results.countPrints);
        acct.realmGet$user().realmSet$countSetsCompleted(results.countSetsCompleted);
        acct.realmGet$user().realmSet$countTrades(results.countTrades);
        acct.realmGet$user().realmSet$isModerator(results.isModerator);
        acct.realmGet$user().realmSet$isReported(results.isReported);
        acct.realmGet$user().realmSet$joinDateTimestamp(results.joinDateTimestamp);
        acct.realmGet$user().realmSet$blurb(results.blurb);
        acct.realmGet$user().setImageNameProfile(results.imageNameProfile);
        acct.realmGet$user().setImageNameCover(results.imageNameCover);
        acct.setCoins(results.obdaDorAmount, results.coins, results.millisecondsRemainingUntilObdaDor, apiCallTimestamp);
        // Scheduled from the same divided remaining time that was handed to setCoins.
        ClaimCoinsNotificationManager.scheduleClaimCoins(ObtaniaApplication.getStaticContext(), results.millisecondsRemainingUntilObdaDor);
        realm.copyToRealmOrUpdate(acct);
        realm.commitTransaction();
        AppPrefs appPrefs = AppPrefs.getInstance();
        // The previous id, username and email are read before the store calls below overwrite
        // them, because the change checks further down compare against these values.
        int previousUserId = appPrefs.retrieveLocalUserId();
        String previousUsername = appPrefs.retrieveLocalUsername();
        String previousEmail = appPrefs.retrieveEmail();
        appPrefs.storeLocalUsername(results.username);
        appPrefs.storeLocalUserId(results.identifier);
        appPrefs.storeLocalUserBirthday(results.birthday);
        appPrefs.storeLocalUserJoinDate(results.joinDateTimestamp);
        boolean usersBirthdayIsMissing = results.birthday == null;
        boolean userWasAddedAfterBirthdayImplementation = results.joinDateTimestamp > 1488369600000L;
        // The flag is set only when the birthday is missing and the already divided join timestamp
        // is above the fixed threshold; a user who has a birthday never gets the flag.
        appPrefs.setBirthdayNeeded((userWasAddedAfterBirthdayImplementation && usersBirthdayIsMissing));
        // update the analytics user ids when the local user changed
        if (previousUserId != acct.realmGet$identifier() || !TextUtils.equals(acct.realmGet$user().realmGet$username(), previousUsername) || !TextUtils.equals(acct.realmGet$email(), previousEmail)) {
            Leanplum.setUserId(Long.toString(acct.realmGet$identifier()));
            LeanplumAnalyticsLibrary.Companion.setUsernameAndEmail(acct.realmGet$user().realmGet$username(), acct.realmGet$email());
        }
        // Fyber's user id follows the identifier only, so a changed name or email alone does not
        // update it. Nothing happens while the Fyber settings are null.
        if (previousUserId != acct.realmGet$identifier()) {
            Fyber.Settings fyberSettings = ObtaniaApplication.getFyberSettings();
            if (fyberSettings != null) fyberSettings.updateUserId(Integer.toString(acct.realmGet$identifier()));
        }
        // Closed last because acct may be a managed object, and its getters above cannot be used
        // once the Realm is closed.
        realm.close();
    }
}
