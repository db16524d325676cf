/*
 * Reacts to MQTT client events: on a lost connection it checks the device network, warns the user
 * only when offline, logs the cause and asks the shared MqttManager to reconnect. Each arriving
 * message is republished inside the app twice, as an ordered broadcast whose data URI carries the
 * topic and as an event posted to ApplicationStateHolder. Delivery confirmations are only logged.
 */
package com.obtania.obtania.notifications;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.obtania.obtania.R;
import com.obtania.obtania.app.core.ApplicationStateHolder;
import com.obtania.obtania.core.ApplicationContextHolder;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.network.MqttManager;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ObtaniaMqttCallback implements MqttCallback {

    private static final String TAG = "MQTTCallback";

    private static final String INTENT_ACTION = "MQTT_INTENT_ACTION";
    private static final String EXTRA_TOPIC = "EXTRA_TOPIC";
    private static final String EXTRA_PAYLOAD = "EXTRA_PAYLOAD";

    @Override
    public void connectionLost(Throwable cause) {
        Log.d(TAG, "Connection lost");

        // The toast appears only when there is no active network or it is not connected; a drop
        // while the device is online is logged but shows the user nothing.
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();

        if (nInfo == null || !nInfo.isConnected()) {
            ObtaniaLog.logWithoutCrashlytics(TAG, "Network Connection Lost.");

            ObtaniaToast.show(R.string.please_check_your_internet_connection);
        }
        ObtaniaLog.logWithoutCrashlytics(TAG, "connectionLost");
        // Paho may report the loss without a Throwable, so a null cause is logged as text instead
        // of calling toString on it.
        if (cause == null) {
            ObtaniaLog.logWithoutCrashlytics(TAG, "null cause");
        } else {
            ObtaniaLog.logWithoutCrashlytics(TAG, cause.toString());
        }
        // A reconnect is requested on every loss, whatever the cause or network state, passing 0L
        // to the shared manager instance.
        MqttManager.Companion.getMQTTManagerInstance().reconnect(0L);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        ObtaniaLog.logWithoutCrashlytics(TAG, "deliveryComplete");
        ObtaniaLog.logWithoutCrashlytics(TAG, "Token - " + token.toString());
    }

    @Override
    public void messageArrived(final String topic, MqttMessage message) throws Exception {
        ObtaniaLog.logWithoutCrashlytics(TAG, "messageArrived");
        ObtaniaLog.logWithoutCrashlytics(TAG, "Topic - " + topic + "\n" + "Message - " + message.toString());

        Intent intent = new Intent(INTENT_ACTION);
        // The topic becomes the path of a content URI under the app's authority, so receivers can
        // filter on the intent data by topic as well as by action.
        Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.obtania.obtania")
                .path(topic)
                .build();
        intent.setData(uri);
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_PAYLOAD, message.toString());
        Context context = ApplicationContextHolder.getContext();
        // Restricting the package keeps the broadcast inside this app; the null permission means
        // receivers need no permission, and being ordered, receivers run one after another.
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null);

        // The same topic and payload text reach ApplicationStateHolder directly, whether or not
        // any broadcast receiver handles or aborts the ordered broadcast.
        ApplicationStateHolder.postEvent(topic, message.toString());
    }
}
