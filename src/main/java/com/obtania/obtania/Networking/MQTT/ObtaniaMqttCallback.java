/*
 * Receives the Paho client's connection, message and delivery events. When the connection is lost,
 * it shows a network toast if the device is offline and always schedules a new Connect on a
 * background task. Each incoming message is sent out twice: as an ordered broadcast limited to the
 * app's own package, and as an application event keyed by topic.
 */
package com.obtania.obtania.Networking.MQTT;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.obtania.obtania.Networking.MQTT.MqttAction.Connect;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class ObtaniaMqttCallback implements MqttCallback {
    @Override
    public void connectionLost(Throwable cause) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ObtaniaApplication.getStaticContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // The toast appears only when there is no active network or it is not connected; the
        // reconnect below runs either way.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            ObtaniaLog.logWithoutCrashlytics("MQTT", "Network Connection Lost.");
            ObtaniaToast.show("Please Check Your Internet Connection.");
        }

        ObtaniaLog.logWithoutCrashlytics("MQTT", "connectionLost");
        ObtaniaLog.logWithoutCrashlytics("MQTT", cause.toString());
        new ObtaniaMqttAsyncTask().execute();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        ObtaniaLog.logWithoutCrashlytics("MQTT", "messageArrived");
        ObtaniaLog.logWithoutCrashlytics("MQTT", "Topic - " + topic + "\nMessage - " + message.toString());

        Intent intent = new Intent("MQTT_INTENT_ACTION");
        intent.setPackage(ObtaniaApplication.getStaticContext().getPackageName());
        // The topic becomes the URI path under authority com.obtania.obtania, so an intent filter
        // can select topics by path pattern as well as read the extras.
        intent.setData(new Uri.Builder().scheme("content").authority("com.obtania.obtania").path(topic).build());
        intent.putExtra("EXTRA_TOPIC", topic);
        intent.putExtra("EXTRA_PAYLOAD", message.toString());

        // A null permission means receivers need no permission; the package set above limits
        // delivery to this app.
        ObtaniaApplication.getStaticContext().sendOrderedBroadcast(intent, null);
        ObtaniaApplication.postEvent(topic, message.toString());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

        ObtaniaLog.logWithoutCrashlytics("MQTT", "deliveryComplete");
        ObtaniaLog.logWithoutCrashlytics("MQTT", "Token - " + token.toString());
    }


    private static class ObtaniaMqttAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The reconnect runs on a background thread and reports to
            // MqttManager.OnConnectActionComplete instead of a caller-supplied callback.
            new Connect().run(MqttManager.getInstance(), new MqttManager.OnConnectActionComplete());
            return null;
        }
    }
}
