/*
 * Receives Firebase push messages and decides whether and how to show them. A message is shown
 * only while the app is assumed to be in the background and the user has at least one notification
 * subscription stored in AppPrefs. For admin users, each message and that decision are appended to
 * a JSON log file. The payload's keys then pick an origin: QP2 pushes are built here into a
 * notification that opens a deep link, Leanplum pushes go to the Leanplum base service, and any
 * other push is dropped. The builder defaults are public and static, so other notification code
 * can reuse the same look.
 */
package com.obtania.obtania.Networking.Notifications;



import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.leanplum.LeanplumPushFirebaseMessagingService;
import com.leanplum.fcm.R;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.PushLog.PushLogItem;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.obtania.gson.utils.GsonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

public class ObtaniaFirebaseMessagingService extends LeanplumPushFirebaseMessagingService {


    /**
     * Different origins for push notifications
     */
    public enum PushOrigin {
        QP2("QP2", "alert"),
        Leanplum("Leanplum", "lp_message"),
        Unknown("Unknown");

        public final String displayName;
        /**
         * The payload key that marks a push as this origin. A null key means no payload matches
         * this origin, so it serves only as the fallback.
         */
        public final String requiredKey;

        PushOrigin(String displayName) {
            this(displayName, null);
        }

        PushOrigin(String displayName, String requiredKey) {
            this.displayName = displayName;
            this.requiredKey = requiredKey;

        }

        /**
         * Determines the origin of a push by looking at the payload data keys
         *
         * @param data the payload data
         * @return the determined {@code PushOrigin}
         */
        public static PushOrigin determineOrigin(Map<String, String> data) {

            // Origins are checked in declaration order, so the first key found wins. A payload
            // holding both "alert" and "lp_message" is taken as QP2, and one with neither gives
            // Unknown.
            for (PushOrigin pushOrigin : PushOrigin.values()) {
                if (pushOrigin.requiredKey == null) continue;
                if (data.containsKey(pushOrigin.requiredKey)) {
                    return pushOrigin;
                }
            }

            return Unknown;
        }
    }


    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        // The check runs before the origin is known, so the admin log records every push,
        // including ones dropped later.
        if (!isOkToPresentNotification(remoteMessage)) return;

        PushOrigin origin = PushOrigin.determineOrigin(remoteMessage.getData());
        // Unknown has no case, so such a push is neither shown nor passed to Leanplum.
        switch (origin) {
            case QP2:
                showQp2Notification(remoteMessage);
                break;
            case Leanplum:
                showLeanplumNotification(remoteMessage);
                break;
        }
    }

    /**
     * Determines if presenting a push notification is allowed or not.
     */
    boolean isOkToPresentNotification(RemoteMessage remoteMessage) {

        // Both parts must hold. A push that arrives while the app is assumed to be in the
        // foreground is never shown here, whatever the settings.
        boolean okToPresent = !ObtaniaApplication.isAssumedToBeInForeground() && haveAtLeastOneNotificationEnabled();


        saveToLogFile(remoteMessage, okToPresent);

        return okToPresent;
    }

    /**
     * Shows a Leanplum specific push notification
     * @param remoteMessage the payload
     */
    void showLeanplumNotification(RemoteMessage remoteMessage) {
        // Only this path reaches the Leanplum base handler, because onMessageReceived overrides
        // it.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Shows a QP2 specific push notification
     *
     * @param remoteMessage the payload
     */
    void showQp2Notification(RemoteMessage remoteMessage) {
        Context ctx = ObtaniaApplication.getStaticContext();
        long[] mVibratePattern = {500, 500, 500, 500, 500};
        int mColorDefaultNotification = ResourceManager.getResourceColor(2131034310);

        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. The channel is created on every QP2 push, and its
        // id must match the one given to the builder below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "com.obtania.obtania.notification_channel_id_01";
            String channelName = ctx.getString(R.string.app_name);
            String channelDescription = "Notifications from Obtania";
            //TODO: experiment with importance levels
            int importance = NotificationManager.IMPORTANCE_HIGH; //IMPORTANCE_NONE IMPORTANCE_MIN IMPORTANCE_LOW IMPORTANCE_DEFAULT IMPORTANCE_HIGH IMPORTANCE_MAX
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel.
            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(mColorDefaultNotification);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(mVibratePattern);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Map<String, String> data = remoteMessage.getData();
        // Key "k" holds the deep link as a JSON string and "s" holds the push id. Both go to
        // DeepLinker to build the Intent that the notification opens.
        String jsonStringDeeplink = data.get("k");
        String pushNotificationId = data.get("s");
        Intent intent = DeepLinker.INSTANCE.GetPushNotificationDeepLinkIntent(jsonStringDeeplink, pushNotificationId, ctx);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new QP2 push
        // replaces the extras of the previous push's intent.
        PendingIntent resultIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, "com.obtania.obtania.notification_channel_id_01");

        setNotificationBuilderDefaults(mBuilder);

        // The text is the "alert" value, the same key that made determineOrigin choose QP2.
        mBuilder.setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(data.get("alert"))
                .setAutoCancel(true)
                .setContentIntent(resultIntent);

        // The fixed notification id 0 means each QP2 push replaces the notification already shown
        // instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Utility function to provide common default appearances for push notifications
     *
     * @param mBuilder builder to decorate
     */
    public static void setNotificationBuilderDefaults(NotificationCompat.Builder mBuilder) {
        // Reads the application context statically, so it can decorate any builder without a
        // service instance.
        Context ctx = ObtaniaApplication.getStaticContext();
        long[] mVibratePattern = {500, 500, 500, 500, 500};
        int mColorDefaultNotification = ResourceManager.getResourceColor(2131034310);
        // The vibration pattern waits 500 ms, then alternates 500 ms on and off. setLights takes
        // on and off times in milliseconds, here 1 and 1.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), 2131558401))
                .setSmallIcon(2131165550)
                .setVibrate(mVibratePattern)
                .setLights(mColorDefaultNotification, 1, 1);

        // The sound is addressed as an android.resource URI built from the package name and a raw
        // resource id.
        Uri notificationSound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + 2131689491);
        mBuilder.setSound(notificationSound);

    }

    /**
     * Scans every key in AppPrefs. Any key containing "channels_", "alldevices" or "freecoins"
     * with a non-empty stored string counts as a subscription, and the first one found ends the
     * scan; for example "channels_12" holding "true" returns true.
     */
    private boolean haveAtLeastOneNotificationEnabled() {

        AppPrefs prefs = AppPrefs.getInstance();
        Map<String, ?> keys = prefs.getAll();
        for (String keyName : keys.keySet()) {

            if ((keyName.contains("channels_") || keyName.contains("alldevices") || keyName.contains("freecoins"))) {

                //get value associated with key
                String value = prefs.getStringForCompleteKey(keyName);

                //if value was empty string then there was no local boolean value written to shared pref for that key
                if (!value.isEmpty()) {
                    //this notification sub is on
                    return true;
                }
            }
        }

        return false;
    }

    private void saveToLogFile(RemoteMessage message, boolean presented) {
        UserAccount user = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance());

        if (user == null || !user.isAdmin())
            return; // only log for admins

        PushLogItem logItem = new PushLogItem(System.currentTimeMillis(), presented, message);

        // Appends one JSON line per push to pushlog.txt in the app's external documents folder, so
        // the file grows across pushes and sessions.
        File path = ObtaniaApplication.getStaticContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(path, "pushlog.txt");

        Gson gson = GsonUtils.getDefaultGson();
        String jsonstr = gson.toJson(logItem);

        // Any write failure is swallowed, so logging never stops the push from being handled.
        try {
            FileOutputStream fOut = new FileOutputStream(file, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            BufferedWriter writer = new BufferedWriter(myOutWriter);
            writer.write(jsonstr, 0, jsonstr.length());
            writer.newLine();

            writer.close();
            myOutWriter.close();
            fOut.close();
        } catch (Exception ignore) {
        }
    }

    /**
     * Manually force the notification test for this app
     * Surprisingly convenient for simulating how notifications will behave when the app is in the :
     * background or foreground
     *
     * @param payload an example push notification payload
     */
    public static void forceNotification(RemoteMessage payload) {
        new InAppNotificationService().onMessageReceived(payload);
    }
}
