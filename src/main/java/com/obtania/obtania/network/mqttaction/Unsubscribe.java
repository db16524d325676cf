/*
 * Releases one reference to a topic. While the count is above one, only the count is lowered.
 * Otherwise it asks the broker to unsubscribe and lowers the count once the broker confirms.
 */
package com.obtania.obtania.network.mqttaction;

import com.obtania.networking.mqtt.MQTTLogger;
import com.obtania.obtania.network.MqttManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class Unsubscribe extends MqttAction {
	private String topic;

	public Unsubscribe(String topic) {
		this.topic = topic;
	}

	@Override
	public String getActionName() {
		return "Unsubscribe (" + this.topic + ")";
	}

	@Override
	public void run(MqttManager mqttManager) {
		MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();

		Integer numSubscriptions = mqttManager.getSubscribedTopics().get(this.topic);
		// With a count of 3 the count is only lowered to 2. With a count of 1, or no entry at all,
		// the broker unsubscribe is sent.
		if (numSubscriptions != null && numSubscriptions > 1) {
			mqttManager.decrementTopic(this.topic);
		} else {
			try {
				IMqttToken token = mqttAndroidClient.unsubscribe(this.topic);
				token.setActionCallback(new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						MQTTLogger.log("Unsubscribed from topic - " + topic);
						// The count is lowered only on success. After a failure it stays
						// unchanged, so the topic still appears subscribed.
						mqttManager.decrementTopic(topic);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						MQTTLogger.log("Unsubscribe failed for topic - " + topic);
					}
				});
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}
}
