package com.obtania.obtania.Networking.Notifications

import android.annotation.SuppressLint

import com.google.firebase.messaging.RemoteMessage
import com.obtania.obtania.core.ObtaniaApplication

@SuppressLint("Registered")
internal class InAppNotificationService : ObtaniaFirebaseMessagingService() {

    override fun isOkToPresentNotification(message: RemoteMessage?): Boolean {
        // Attaches the application context before presenting when no base context is set yet, so
        // every message is shown from this in-app service.
        if (baseContext == null) {
            attachBaseContext(ObtaniaApplication.getStaticContext())
        }
        return true
    }
}
