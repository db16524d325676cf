/*
 * Logs each FCM token refresh to the debug log, then leaves the token handling to Leanplum's
 * listener service.
 */
package com.obtania.obtania.Networking.Notifications;

import android.util.Log;

import com.leanplum.LeanplumPushFcmListenerService;

public class ObtaniaFirebaseInstanceIdService extends LeanplumPushFcmListenerService {
    @Override
    public void onTokenRefresh() {
        Log.d("devlog", "token refreshed");

        super.onTokenRefresh();
    }
}
