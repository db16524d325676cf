/*
 * Base for queued MQTT operations; subclasses ask for an automatic connection by default unless
 * they override shouldConnectIfNotConnected.
 */
package com.obtania.obtania.Networking.MQTT.MqttAction;

import com.obtania.obtania.Networking.MQTT.MqttManager;

public abstract class MqttAction {
    public abstract void run(MqttManager mqttManager, MqttManager.OnMqttManagerActionComplete onMqttManagerActionComplete);
    public abstract String getActionName();

    public boolean shouldConnectIfNotConnected() {
        return true;
    }
}
