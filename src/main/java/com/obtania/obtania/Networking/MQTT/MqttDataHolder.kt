/*
 * Bundles an MQTT topic and payload string with a private Bundle of extras.
 */
package com.obtania.obtania.Networking.MQTT

import android.os.Bundle

class MqttDataHolder(val topic: String,
                                                    val payload: String,
                                                    private val extras: Bundle) {

}
