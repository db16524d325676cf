/*
 * Defines one MQTT operation with a display name, run against an MqttManager.
 */
package com.obtania.obtania.network.mqttaction;

import com.obtania.obtania.network.MqttManager;

public abstract class MqttAction {

	public abstract String getActionName();
	public abstract void run(MqttManager mqttManager);
}
