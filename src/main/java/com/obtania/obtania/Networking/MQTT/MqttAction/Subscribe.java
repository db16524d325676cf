/*
 * Subscribes to one topic with at-least-once delivery and keeps a per-topic count in the manager's
 * subscribed-topics map, so several callers share one broker subscription. Only a caller that
 * finds no count for the topic reaches the broker; later callers just raise the count. Broker
 * failures and exceptions pass false to the completion callback.
 */
package com.obtania.obtania.Networking.MQTT.MqttAction;

import android.text.TextUtils;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class Subscribe extends MqttAction {
    final private String topic;

    public Subscribe(final String topic) {
        this.topic = topic;
    }

    @Override
    public void run(final MqttManager mqttManager, final MqttManager.OnMqttManagerActionComplete onMqttManagerActionComplete) {
        MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();
        // A non-null count means a broker subscription already exists. For example, a second
        // caller on a topic at count 1 raises it to 2 and completes with true without any network
        // call.
        if (mqttManager.getSubscribedTopics().get(this.topic) != null) {
            // Already subscribed, just increment
            mqttManager.incrementTopic(this.topic);
            onMqttManagerActionComplete.run(true);
            return;
        }

        try {
            IMqttToken subToken = mqttAndroidClient.subscribe(this.topic, MqttManager.Qos.At_Least_Once.getValue());
            subToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Subscribed to topic - " + Subscribe.this.topic);
                    // The count is created or raised only after the broker confirms, so a failed
                    // subscribe leaves the map unchanged.
                    mqttManager.incrementTopic(Subscribe.this.topic);
                    onMqttManagerActionComplete.run(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Subscription failed for topic - " + Subscribe.this.topic);
                    onMqttManagerActionComplete.run(false);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            onMqttManagerActionComplete.run(false);
        }
    }

    @Override
    public String getActionName() {
        return "Subscribe (" + topic + ")";
    }

    @Override
    public boolean shouldConnectIfNotConnected() {
        AppPrefs prefs = AppPrefs.getInstance();
        String username = prefs.retrieveLocalUsername();
        String jwt = prefs.retrieveJwt();

        // A stored username and JWT are both required before a connection is attempted for this
        // action.
        return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(jwt));
    }
}
