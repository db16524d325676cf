/*
 * Holds one received MQTT message: its topic, its payload and the extras bundle that came with it.
 */
package com.obtania.networking.mqtt

import android.os.Bundle

data class MqttDataHolder(
	val topic: String,
	val payload: String,
	private val extras: Bundle) {

}
