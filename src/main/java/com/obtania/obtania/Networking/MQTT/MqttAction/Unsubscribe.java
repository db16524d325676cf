/*
 * Releases one caller's hold on a topic, mirroring Subscribe's reference count, so the broker
 * unsubscribe happens only for the last holder. Every path reports true to the completion
 * callback, including broker failures and exceptions.
 */
package com.obtania.obtania.Networking.MQTT.MqttAction;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class Unsubscribe extends MqttAction {
    final private String topic;

    public Unsubscribe(final String topic) {
        this.topic = topic;
    }

    @Override
    public void run(final MqttManager mqttManager, final MqttManager.OnMqttManagerActionComplete onMqttManagerActionComplete) {
        MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();
        Integer count = mqttManager.getSubscribedTopics().get(this.topic);
        // A count above 1 means other holders remain, so 3 becomes 2 locally with no broker call.
        // A count of exactly 1, or a missing entry, falls through to the broker unsubscribe.
        if (count != null && count > 1) {
            // Still other listeners on this topic, just decrement
            mqttManager.decrementTopic(this.topic);
            onMqttManagerActionComplete.run(true);
            return;
        }

        try {
            IMqttToken subToken = mqttAndroidClient.unsubscribe(this.topic);
            subToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Unsubscribed from topic - " + Unsubscribe.this.topic);
                    // The last count is decremented only once the broker confirms; on failure the
                    // map keeps its entry.
                    mqttManager.decrementTopic(Unsubscribe.this.topic);
                    onMqttManagerActionComplete.run(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Unsubscribe failed for topic - " + Unsubscribe.this.topic);
                    onMqttManagerActionComplete.run(true);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            onMqttManagerActionComplete.run(true);
        }
    }

    @Override
    public String getActionName() {
        return "Unsubscribe (" + topic + ")";
    }

    @Override
    public boolean shouldConnectIfNotConnected() {
        // No connection is opened just to unsubscribe.
        return false;
    }
}
