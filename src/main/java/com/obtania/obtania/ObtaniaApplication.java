/*
 * Application subclass that sets up process-wide services at launch and exposes them through
 * static accessors. onCreate stores the instance in a static field, configures the default Realm
 * database and registers the claim-coins receivers. It also starts Crashlytics, Branch, networking
 * and analytics, builds shared number formats, and buffers the stored user's coin MQTT messages.
 * Many static helpers dereference the stored instance, so they must not run before onCreate.
 * Activities report resume and pause through onResumeApplication and onPauseApplication; these
 * track the foreground flag and fire the app-open request after a background gap longer than three
 * seconds. A ViewModelStore owned here keeps view models for the whole process.
 */
package com.obtania.obtania;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.fyber.Fyber;
import com.obtania.obtania.Classes.Components.ViewModels.ObtaniaEventsViewModel;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Database.ObtaniaRealmMigration;
import com.obtania.obtania.Networking.ApiCallbacks.CoinRewardsCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.MQTT.MqttDataHolder;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.Networking.Notifications.ClaimCoinsAlarmReceiver;
import com.obtania.obtania.Networking.Notifications.ClaimCoinsBackgroundReceiver;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AdjustAnalyticsLibrary;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.LeanplumAnalyticsLibrary;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.LocalyticsAnalyticsLibrary;
import com.obtania.obtania.ObtaniaCore.Sources.EventBus.ObtaniaEvent;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.FileUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager.NetworkManager;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;

public class ObtaniaApplication extends MultiDexApplication {
    /**
     * Set in onCreate and null before it, so helpers that dereference it (resources, Branch,
     * Crashlytics, device id, recent activity) would throw if called earlier.
     */
    private static ObtaniaApplication applicationContext;
    public static DecimalFormat decimalNumberFormat;
    public static NumberFormat integerNumberFormat;
    /**
     * Queue of user-coin MQTT messages appended by the handler registered in onCreate; entries
     * stay here until other code removes them.
     */
    public static LinkedList<MqttDataHolder> unhandledMqttDataHolders = new LinkedList<>();

    private static Fyber.Settings fyberSettings;
    /**
     * Zero until the first pause, so the first resume always sees a gap above the threshold and
     * counts as an app open.
     */
    private static long timestampWhenBackgrounded;
    private static boolean isAssumedToBeInForeground;

    private Crashlytics crashlytics = null;
    private Branch branch = null;
    /**
     * Weak so that remembering the last resumed activity does not keep it alive; readers must
     * handle a null referent.
     */
    private WeakReference<ObtaniaBaseActivity> mostRecentlyResumedActivityWeakReference;

    /**
     * Owned by the application, so view models from getViewModel are shared app-wide and cleared
     * only in onTerminate.
     */
    private ViewModelStore viewModelStore = new ViewModelStore();
    private ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(this));

    //region App life cycle
    @Override
    public void onCreate() {
        super.onCreate();

        ObtaniaApplication.applicationContext = this;

        Realm.init(this);
        // Whenever the Realm schema changes, the schema version must go up and ObtaniaRealmMigration
        // must handle the step. Otherwise opening an existing database fails.
        Realm.setDefaultConfiguration(
                new RealmConfiguration.Builder().name("obtania.realm")
                        .schemaVersion(42)
                        .migration(new ObtaniaRealmMigration())
                .build()
        );

        // Registered on the application context, so these receivers live as long as the process
        // rather than one activity.
        registerReceiver(new ClaimCoinsAlarmReceiver(), new IntentFilter("CLAIM_COINS_ALARM_BROADCAST"));

        IntentFilter receiverFilter = new IntentFilter("CLAIM_COINS_BROADCAST");
        // Priority orders receivers of ordered broadcasts; 0 is the default, so any receiver with
        // a higher priority gets the broadcast first.
        receiverFilter.setPriority(0);
        registerReceiver(new ClaimCoinsBackgroundReceiver(), receiverFilter);

        // initCrashlytics and initBranch create their instances only when none exists, so later
        // calls reuse them.
        initCrashlytics();
        initBranch();
        NetworkManager.Companion.start();
        AnalyticsLibraryManager.INSTANCE.registerAnalyticsLibraries(this, new LocalyticsAnalyticsLibrary(), new LeanplumAnalyticsLibrary(), new AdjustAnalyticsLibrary());

        ObtaniaApplication.integerNumberFormat = NumberFormat.getIntegerInstance();

        ObtaniaApplication.decimalNumberFormat = (DecimalFormat)NumberFormat.getInstance();

        // In an English locale, 1234.5 formats as 1,234.500: digits are grouped by thousands, the
        // pattern caps fraction digits at three, and the minimum pads to three.
        decimalNumberFormat.applyPattern("###,###.###");
        decimalNumberFormat.setMinimumFractionDigits(3);

        ApiRequest.init();

        ObtaniaCoppaManager.SetRestrictionsMap();

        // The MQTT listener is set up only when a user is stored locally; without one, no coin
        // messages are collected at launch.
        final User localUser = AppPrefs.getLocalUser();
        if (localUser != null) {
            MqttTopicBroadcastReceiver topicReceiver = new MqttTopicBroadcastReceiver(0);
            // Every message on the user's coin topic is wrapped and appended to
            // unhandledMqttDataHolders rather than processed here.
            topicReceiver.addTopicHandler(
                    (topic, from, bundle) -> unhandledMqttDataHolders.add(new MqttDataHolder(topic, from, bundle)),
                    new Pair<>(
                            Topic.UserCoins(localUser.realmGet$identifier()),
                            Topic.UserCoins(localUser.realmGet$identifier())
                    )
            );
            topicReceiver.register();
        }
        AppPrefs.getInstance().resetTradePostTimestampsIfThisFunctionHasNeverBeenCalledBefore();
    }

    @Override
    public void onTerminate() {
        // Stops networking, then clears the store, which calls onCleared on each view model it
        // holds.
        NetworkManager.Companion.stop();
        viewModelStore.clear();
        super.onTerminate();
    }
    //endregion

    public static Context getStaticContext() {
        return ObtaniaApplication.applicationContext;
    }

    //region Realm
    public static Realm getDefaultRealm() {
        // Each call returns a Realm instance that the caller must close; exportDatabase closes its
        // own.
        return Realm.getDefaultInstance();
    }
    //endregion

    //region Branch
    public static Branch getDefaultBranch() {
        // Creates Branch lazily if it does not exist yet; this still needs applicationContext to
        // be set.
        if (ObtaniaApplication.applicationContext.branch == null) {
            initBranch();
        }
        return ObtaniaApplication.applicationContext.branch;
    }
    //endregion

    //region Realm sharing
    public static void exportDatabase(Activity activity) {
        Realm realm = getDefaultRealm();

        File file = FileUtils.CreateTempDataFile("Obtania", ".realm");

        // The temp file is deleted first because Realm's writeCopyTo fails when the target file
        // already exists.
        file.delete();

        // The copy is written before close, which releases the instance opened by getDefaultRealm.
        realm.writeCopyTo(file);
        realm.close();

        String message;
        final String realmFileName = "obtania.realm";

        message = "Environment: Prod\nUsername: " + AppPrefs.getInstance().retrieveLocalUsername();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("plain/text");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, realmFileName);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.GetFileUri(file));

        activity.startActivity(Intent.createChooser(sharingIntent, "Choose your mail app"));
    }
    //endregion

    //region Android Device Id
    public static String getDeviceId_2() {
        // Returns the platform's ANDROID_ID setting for this device as a string.
        return Settings.Secure.getString(applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    //endregion

    //region Resources
    public static Uri getResourceUri(int resourceId) {
        return Uri.parse("android.resource://" + applicationContext.getPackageName() + "/" + resourceId);
    }

    public static String getResourceString(int resourceId) {
        // Any lookup failure, such as an unknown id, gives an empty string instead of an
        // exception; the varargs overload below has no such catch.
        try {
            return applicationContext.getString(resourceId);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResourceString(int resourceId, Object... args) {
        return applicationContext.getString(resourceId, args);
    }

    public static String getResourceQuantity(int pluralResourceId, int amount) {
        // amount serves both as the quantity that picks the plural form and as the single format
        // argument. 0 is the zero-amount resource, so amount 0 returns getResourceString(0), which
        // is empty if that lookup throws.
        return getResourceQuantity(pluralResourceId, 0, amount, amount);
    }

    public static String getResourceQuantity(int pluralResourceId, int stringNullValueResourceId, int amount, Object... args) {
        // Zero is handled before the plural lookup, so no plural form is used for it. For example,
        // amount 0 gives the plain string, while amount 1 gives the "one" form in English.
        if (amount == 0) {
            return getResourceString(stringNullValueResourceId);
        }
        return applicationContext.getResources().getQuantityString(pluralResourceId, amount, args);
    }

    public static int getResourceColor(int resourceId) {
        return ContextCompat.getColor(applicationContext, resourceId);
    }

    public static Drawable getResourceDrawable(int resourceId) {
        return ContextCompat.getDrawable(applicationContext, resourceId);
    }

    public static Drawable getMutatedResourceDrawable(int resourceId) {
        Drawable d = getResourceDrawable(resourceId);
        if(d == null)
            return null;
        // mutate gives this drawable its own state, so tinting or alpha changes do not spread to
        // other drawables loaded from the same resource.
        return d.mutate();
    }

    public static float getResourceDimension(int dimensionResourceId) {
        return applicationContext.getResources().getDimension(dimensionResourceId);
    }
    //endregion

    //region Crashlytics
    public static void initCrashlytics() {
        // Crashlytics and Fabric are set up only once, while the user fields below are refreshed
        // on every call.
        if (applicationContext.crashlytics == null) {
            applicationContext.crashlytics = new Crashlytics();
            Crashlytics crashlytics = applicationContext.crashlytics;
            Fabric.with(ObtaniaApplication.applicationContext, crashlytics);
        }

        final AppPrefs appPrefs = AppPrefs.getInstance();
        final String username = appPrefs.retrieveLocalUsername();
        // User fields are set only when a username is stored, so a launch with no stored username
        // reports no user.
        if (!TextUtils.isEmpty(username)) {
            applicationContext.crashlytics.core.setUserName(username);
            applicationContext.crashlytics.core.setUserIdentifier(Integer.toString(appPrefs.retrieveLocalUserId()));
            applicationContext.crashlytics.core.setUserEmail(appPrefs.retrieveEmail());
        }
    }

    public static Crashlytics getCrashlytics() {
        return applicationContext.crashlytics;
    }
    //endregion

    //region Branch
    public static void initBranch() {
        // Repeated calls keep the first instance, which makes this usable from both onCreate and
        // getDefaultBranch.
        if (applicationContext.branch == null) {
            applicationContext.branch = Branch.getAutoInstance(applicationContext);
        }
    }
    //endregion

    public static void initFyber(ObtaniaBaseActivity activityContext){
        // GDPR consent is set before Fyber starts. The user id is the stored local id as text, and
        // the resulting settings are kept for getFyberSettings.
        com.fyber.user.User.setGdprConsent(true,activityContext);
        fyberSettings = Fyber.with(ObtaniaApplication.getResourceString(R.string.fyber_app_id),activityContext)
                .withUserId(String.valueOf(AppPrefs.getLocalUserId()))
                .withSecurityToken(ObtaniaApplication.getResourceString(R.string.fyber_secret_token))
                .start();
    }

    public static Fyber.Settings getFyberSettings() {
        return fyberSettings;
    }

    //region Most recently resumed activity
    public static void setMostRecentlyResumedActivity(ObtaniaBaseActivity activity) {
        applicationContext.mostRecentlyResumedActivityWeakReference = new WeakReference<>(activity);
    }

    public static WeakReference<ObtaniaBaseActivity> getMostRecentlyResumedActivityWeakReference() {
        return applicationContext.mostRecentlyResumedActivityWeakReference;
    }

    public static ObtaniaBaseActivity getMostRecentlyResumedObtaniaBaseActivity() {
        // Null before any activity has resumed; after that, get() can still return null once the
        // activity is collected.
        if (applicationContext.mostRecentlyResumedActivityWeakReference == null) {
            return null;
        }
        return applicationContext.mostRecentlyResumedActivityWeakReference.get();
    }
    //endregion

    //region Foreground
    public static void onResumeApplication(ObtaniaBaseActivity activity) {
        isAssumedToBeInForeground = true;
        // Example: paused at 10,000 ms and resumed at 12,000 gives 2,000, so no app open. Resumed
        // at 14,000 gives 4,000, so rewards are requested and the activity's onAppOpen runs; abs
        // also covers a clock set backwards.
        if (Math.abs(System.currentTimeMillis() - timestampWhenBackgrounded) > 3000) {
            onAppOpen();
            if (activity != null) {
                activity.onAppOpen();
            }
        }
    }

    public static void onPauseApplication() {
        isAssumedToBeInForeground = false;
        // Recorded on every pause so the next resume can measure how long the app was in the
        // background.
        timestampWhenBackgrounded = System.currentTimeMillis();
    }

    private static void onAppOpen() {
        ApiRequest.GetCoinRewards(new CoinRewardsCallback());
    }

    public static boolean isAssumedToBeInForeground() {
        return isAssumedToBeInForeground;
    }
    //endregion

    //region View Model
    public static <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Returns null before onCreate instead of throwing; postEvent relies on this check.
        if (applicationContext == null) {
            return null;
        }
        // The provider returns the stored instance for this class if one exists, so all callers
        // share one view model per class.
        return applicationContext.viewModelProvider.get(modelClass);
    }
    //endregion

    //region Events
    public static void postEvent(String eventType, String value) {
        ObtaniaEventsViewModel eventViewModel = getViewModel(ObtaniaEventsViewModel.class);
        if (eventViewModel != null) {
            // Each event is stamped with the current time; with no view model, the event is
            // dropped without notice.
            eventViewModel.postObtaniaEvent(new ObtaniaEvent(eventType, value, System.currentTimeMillis()));
        }
    }
    //endregion
}
