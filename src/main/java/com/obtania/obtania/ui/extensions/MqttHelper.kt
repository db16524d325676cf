/*
 * Builds a friend request or friend acceptance message and publishes it over MQTT to one user's
 * friend topic.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.networking.mqtt.Topic
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.mqtt.FriendMqtt
import com.obtania.obtania.network.MqttManager

object MqttHelper {

    /**
     * Publishes a friend request or friend accept MQTT message to the given user
     */
    @JvmStatic
    fun publishRequestAcceptMqtt(isReq: Boolean, acceptorId: Int) {
        val mqtt = FriendMqtt()

        // Is this request or accept?
        setRequestAcceptText(mqtt, isReq)

        // The topic is built from acceptorId, so only that user's friend topic gets the message;
        // the payload is the FriendMqtt's toMqtt form.
        MqttManager.getMQTTManagerInstance().publish(
            Topic.FriendToUser(acceptorId),
            mqtt.toMqtt()
        )
    }

    private fun setRequestAcceptText(mqtt: FriendMqtt, isReq: Boolean) {
        // For a request, the localized request text comes before the local username. For an
        // accept, the username comes before the accepted text, and the two parts are joined by one
        // space.
        mqtt.text = if (isReq) {
            ObtaniaApplication.getStaticContext().getString(R.string.mqtt_payload_friend_request)
                .plus(" ").plus(AppPrefs.getInstance().retrieveLocalUsername())
        } else {
            AppPrefs.getInstance().retrieveLocalUsername()
                .plus(" ")
                .plus(ObtaniaApplication.getStaticContext().getString(R.string.mqtt_payload_friend_accepted))
        }
    }
}
