package com.obtania.networking.mqtt;

import android.os.Bundle;

/**
 * Interface for handling MQTT messages received from specific topics.
 */
public interface MqttTopicHandler {

    /**
     * Handle a received MQTT message.
     *
     * @param topic   The MQTT topic on which the message was received
     * @param message The message payload
     * @param extras  Additional data passed along with the message
     */
    void handle(String topic, String message, Bundle extras);
}
