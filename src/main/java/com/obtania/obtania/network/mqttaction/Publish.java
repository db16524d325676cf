/*
 * Publishes a text payload to one topic through the manager's Paho Android client. The payload is
 * encoded as UTF-8, and the outcome is logged asynchronously through MQTTLogger.
 */
package com.obtania.obtania.network.mqttaction;

import com.obtania.networking.mqtt.MQTTLogger;
import com.obtania.obtania.network.MqttManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Publish extends MqttAction {
	private String topic;
	private String payload;

	public Publish(String topic, String payload) {
		this.topic = topic;
		this.payload = payload;
	}

	@Override
	public String getActionName() {
		return "Publish";
	}

	@Override
	public void run(MqttManager mqttManager) {
		MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();
		try {
			// UTF-8 is a charset that Java always supports, so this encoding step does not fail in
			// practice.
			byte[]parsedMessage           = payload.getBytes("UTF-8");
			MqttMessage message           = new MqttMessage(parsedMessage);
			// publish returns without waiting for delivery. The result arrives later through the
			// listener attached to the returned token.
			IMqttDeliveryToken token = mqttAndroidClient.publish(this.topic, message);
			token.setActionCallback(new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken asyncActionToken) {
					// Runs on the client's callback thread once delivery completes, and logs the
					// topic and payload.
					MQTTLogger.log("Published:\ntopic - " + topic + "\npayload - " + payload);
				}

				@Override
				public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
					MQTTLogger.log("Publish Failed!\ntopic - " + topic + "\npayload - " + payload);
				}
			});
		} catch (UnsupportedEncodingException | MqttException e) {
			// Errors thrown before the listener is attached are only printed, and nothing is
			// written through MQTTLogger for them.
			e.printStackTrace();
		}
	}
}
