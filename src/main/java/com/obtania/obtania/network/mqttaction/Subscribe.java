/*
 * Subscribes to a topic with a reference count kept in the manager's subscribed-topics map. If the
 * topic already has a count, only the count is raised. Otherwise a broker subscription at
 * at-least-once QoS is requested, and the count is raised only after the broker confirms it.
 */
package com.obtania.obtania.network.mqttaction;

import com.obtania.networking.mqtt.MQTTLogger;
import com.obtania.obtania.network.MqttManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class Subscribe extends MqttAction {
	private String topic;

	public Subscribe(String topic) {
		this.topic = topic;
	}

	@Override
	public String getActionName() {
		return "Subscribe (" + this.topic + ")";
	}

	@Override
	public void run(MqttManager mqttManager) {
		MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();

		Integer numSubscriptions = mqttManager.getSubscribedTopics().get(this.topic);
		// A second Subscribe for an already counted topic sends nothing to the broker and only
		// raises the counter.
		if (numSubscriptions != null) {
			mqttManager.incrementTopic(this.topic);
		} else {
			try {
				IMqttToken token = mqttAndroidClient.subscribe(this.topic, MqttManager.Qos.At_Least_Once.getValue());
				token.setActionCallback(new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						MQTTLogger.log("Subscribed to topic - " + topic);
						// The count is raised only on success. After a failure the topic still has
						// no entry, so the next Subscribe asks the broker again.
						mqttManager.incrementTopic(topic);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						MQTTLogger.log("Subscription failed for topic - " + topic);
					}
				});
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}
}
