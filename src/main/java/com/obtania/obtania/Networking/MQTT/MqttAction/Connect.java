/*
 * Opens the MQTT session for the manager's client by reading the stored login from app preferences
 * and building connect options. The options carry the user id and JWT as credentials, a TLS socket
 * factory and an optional protocol pin, and then an asynchronous connect is started. Missing
 * credentials, success, broker failure and a thrown MqttException each end by calling the
 * completion callback with true.
 */
package com.obtania.obtania.Networking.MQTT.MqttAction;

import android.text.TextUtils;
import android.util.Log;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.networking.mqtt.SslUtil;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.log.ObtaniaLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class Connect extends MqttAction {
    @Override
    public void run(MqttManager mqttManager, final MqttManager.OnMqttManagerActionComplete onMqttManagerActionComplete) {
        ObtaniaLog.logWithoutCrashlytics("MQTT", "... Trying to connect.");

        MqttAndroidClient mqttAndroidClient = mqttManager.getMqttAndroidClient();
        MqttConnectOptions options = new MqttConnectOptions();
        final AppPrefs prefs = AppPrefs.getInstance();
        String username = prefs.retrieveLocalUsername();
        String jwt = prefs.retrieveJwt();
        // Both values must be non-empty. Without them no connect is attempted and the action
        // reports completion at once.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(jwt)) {
            onMqttManagerActionComplete.run(true);
            return;
        }

        // The broker login is the numeric local user id as text, so id 42 becomes "42", not the
        // stored username, which only gates the attempt. The JWT serves as the password.
        options.setUserName(Integer.toString(prefs.retrieveLocalUserId()));
        options.setPassword(jwt.toCharArray());
        // Keep-alive is in seconds, so the client pings the broker after 30 s of idle time.
        options.setKeepAliveInterval(30);
        try {
            // Raw resource holding the broker's CA certificate
            options.setSocketFactory(SslUtil.getSocketFactory(2131689477));
        } catch (Exception e) {
            ObtaniaLog.log(Log.ERROR, "MQTT Connect failure", e.toString());
        }
        // When the manager has flagged that 3.1.1 should not be tried, the session is pinned to
        // 3.1. Otherwise Paho's default version negotiation stays in place.
        if (mqttManager.isDontTryVersion3_1_1()) {
            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        }

        IMqttToken connectToken = null;
        try {
            connectToken = mqttAndroidClient.connect(options);
            // The callback runs when the asynchronous connect resolves. A failure is logged but
            // still reported as true.
            connectToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Connection successful.");
                    onMqttManagerActionComplete.run(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ObtaniaLog.logWithoutCrashlytics("MQTT", "Connection failure!");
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
        return "Connect";
    }

    @Override
    public boolean shouldConnectIfNotConnected() {
        // Obviously we shouldn't auto-connect if we are trying to connect....
        return false;
    }
}
