/*
 * Posts a system notification about claimable coins when the claim broadcast reaches this
 * receiver. Nothing is posted unless a subscription token for the "freecoins" topic is stored.
 * Tapping the notification opens the profile page of the home screen when a local username is
 * stored, and otherwise opens the welcome screen. The message text comes from
 * ClaimCoinsNotificationManager.getClaimMessage, so it reflects the stored account's current
 * amount.
 */
package com.obtania.obtania.Networking.Notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.leanplum.fcm.R;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.Welcome.WelcomeScreenActivity;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

public class ClaimCoinsBackgroundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ObtaniaLog.logWithoutCrashlytics(this.getClass().getSimpleName(), "Received Claim Coin Broadcast Background.");

        AppPrefs appPrefs = AppPrefs.getInstance();
        String subscriptionToken = appPrefs.getPushNotificationSubscriptionForTopic("freecoins");
        // An empty token means the user has no subscription to the free-coins topic, so the
        // broadcast is ignored and no notification is posted.
        if(subscriptionToken.isEmpty()) {
            return;
        }

        Intent appIntent;
        // Being logged in is judged only by whether a local username is stored, not by any server
        // check.
        boolean isLoggedIn = !appPrefs.retrieveLocalUsername().isEmpty();
        if(isLoggedIn) {
            appIntent = new Intent(context, HomeActivity.class);
            // The extra carries the enum constant's name, which tells the home screen to open the
            // Profile page instead of its default page.
            appIntent.putExtra("LINK_FROM_OUTSIDE", HomeActivity.HomePage.Profile.name());
        } else {
            appIntent = new Intent(context, WelcomeScreenActivity.class);
        }

        String packageName = context.getPackageName();
        int requestCode = 1000;
        // With a fixed request code and FLAG_UPDATE_CURRENT, a matching pending intent that
        // already exists is reused and gets this intent's extras, instead of a second one being
        // created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131558400))
                .setSmallIcon(2131165550)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(ClaimCoinsNotificationManager.getClaimMessage())
                .setAutoCancel(true)

                .setVibrate(new long[]{500,500,500,500,500})
                .setLights(0xff0000ff, 1, 1)
                .setSound(Uri.parse("android.resource://" + packageName+ "/" + 2131689491))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always zero, so each new claim notification replaces the one already shown
        // rather than stacking beside it.
        int nextId = 0;

        notificationManager.notify(nextId, notificationBuilder.build());
    }

}
