/*
 * Keeps one ViewModelStore for the whole app process and acts as its owner, so
 * getApplicationViewModel hands out ViewModels that outlive any single screen until onTerminate
 * clears the store. Static helpers reach the running Application through ApplicationContextHolder
 * to supply a context, resource URIs, the device's ANDROID_ID and the Crashlytics user id.
 * onPauseApplication and onResumeApplication keep a static foreground flag and a background
 * timestamp that other code reads.
 */
package com.obtania.obtania.core;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.core.prefs.AppPrefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ObtaniaApplication extends Application implements ViewModelStoreOwner {
    private ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * ViewModels obtained here are cached in viewModelStore by class, so asking twice for the same
     * class returns the same instance until the store is cleared.
     */
    private ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(this));
    public static NumberFormat integerNumberFormat;
    public static DecimalFormat decimalNumberFormat;

    /**
     * Starts false and stays false until onResumeApplication is first called.
     */
    private static boolean isAssumedToBeInForeground;

    // read by the older push service (Networking.Notifications.ObtaniaFirebaseMessagingService)
    public static boolean isAssumedToBeInForeground() { return isAssumedToBeInForeground; }
    /**
     * Epoch milliseconds of the last onPauseApplication call; 0 until the first one.
     */
    private static long timestampWhenBackgrounded;

    public ObtaniaApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        NetworkManager.Companion.getInstance().stop();
        // Clearing the store calls onCleared on every ViewModel created through viewModelProvider.
        viewModelStore.clear();
        super.onTerminate();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public static <T extends ViewModel> T getApplicationViewModel(Class<T> view_model_class) {
        return ApplicationContextHolder.getApplication().viewModelProvider.get(view_model_class);
    }

    public static void initCrashlytics() {
        // The stored integer id becomes a decimal string, for example 42 gives "42".
        FirebaseCrashlytics.getInstance().setUserId(Integer.toString(AppPrefs.getInstance().retrieveLocalUserId()));
    }

    public static Context getStaticContext() {
        return ApplicationContextHolder.getApplication();
    }

    // The older onboarding slide show plays its raw videos through this.
    public static android.net.Uri getResourceUri(int resourceId) {
        return android.net.Uri.parse("android.resource://" + getStaticContext().getPackageName() + "/" + resourceId);
    }

    public static String getDeviceId_2() {
        Context context = ApplicationContextHolder.getApplication();
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static void exportDatabase(Context context) {
        android.app.Activity activity = null;

        // Only an Activity, or a ContextThemeWrapper around one, reaches the export; any other
        // context returns at once.
        if (context instanceof android.app.Activity) {
            activity = (android.app.Activity)context;
        } else if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper c = (ContextThemeWrapper)context;
            // The cast assumes the wrapper's base is an Activity; any other base throws
            // ClassCastException.
            activity = (android.app.Activity)c.getBaseContext();
        } else {
            return;
        }

        exportDatabase(activity);
    }

    private static void exportDatabase(android.app.Activity activity) {
    }

    public static void onPauseApplication() {
        isAssumedToBeInForeground = false;
        timestampWhenBackgrounded = System.currentTimeMillis();
    }

    public static void onResumeApplication() {
        isAssumedToBeInForeground = true;
    }

    public static long getTimestampWhenBackgrounded() {
        return timestampWhenBackgrounded;
    }
}
