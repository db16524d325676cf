// Stand-in for Leanplum 4.x's LeanplumPushFcmListenerService (com.leanplum:leanplum-fcm 4.x, not served; 5.x has
// none): the service told when the FCM token changes. No token changes here.
package com.leanplum;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LeanplumPushFcmListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
