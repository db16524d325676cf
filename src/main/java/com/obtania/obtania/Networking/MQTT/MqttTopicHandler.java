/*
 * Callback that MqttTopicBroadcastReceiver calls with the received topic, payload and extras.
 */
package com.obtania.obtania.Networking.MQTT;

import android.os.Bundle;

public interface MqttTopicHandler {
    public void handle(String topic, String payload, Bundle bundle);
}
