/*
 * Sends one message to a fixed topic, with the payload encoded as UTF-8 and an optional retain
 * flag. The outcome goes to the completion callback once the publish token resolves. A connection
 * is requested first only when both a stored username and a JWT exist.
 */
package com.obtania.obtania.Networking.MQTT.MqttAction;

import android.text.TextUtils;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Publish extends MqttAction {
    final private String topic;
    final private String payload;
    final private boolean retainMessage;

    public Publish(final String topic, final String payload, final boolean retainMessage) {
        this.topic = topic;
        this.payload = payload;
        this.retainMessage = retainMessage;
    }

    @Override
    public void run(MqttManager mqttManager, final MqttManager.OnMqttManagerActionComplete onMqttManagerActionComplete) {
        MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();
        try {
            MqttMessage mqttMessage = new MqttMessage(payload.getBytes("UTF-8"));
            // A retained message is kept by the broker and handed to later subscribers of the
            // topic.
            mqttMessage.setRetained(this.retainMessage);
            IMqttToken publishToken = mqttAndroidClient.publish(topic, mqttMessage);
            publishToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Published:\ntopic - " + Publish.this.topic + "\npayload - " + Publish.this.payload);
                    onMqttManagerActionComplete.run(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Publish Failed!\ntopic - " + Publish.this.topic + "\npayload - " + Publish.this.payload);
                    // Failure reports the inverse of the retain flag: a retained publish passes
                    // false and a non-retained one passes true.
                    onMqttManagerActionComplete.run(!retainMessage);
                }
            });
        } catch (UnsupportedEncodingException | MqttException e) {
            // Encoding errors or synchronous client errors pass false before any token listener
            // exists.
            e.printStackTrace();
            onMqttManagerActionComplete.run(false);
        }
    }

    @Override
    public boolean shouldConnectIfNotConnected() {
        AppPrefs prefs = AppPrefs.getInstance();
        String username = prefs.retrieveLocalUsername();
        String jwt = prefs.retrieveJwt();

        // True only when both credentials are non-empty, the same check Connect makes before it
        // connects.
        return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(jwt));
    }

    @Override
    public String getActionName() {
        return "Publish";
    }
}
