/*
 * Builds and publishes a friend-request reply over MQTT. publishRequestAcceptMqtt creates an empty
 * instance, fills the inherited text field with a localized phrase joined to the local username,
 * turns it into JSON with toMqtt and publishes that string on the topic built from the receiver's
 * id.
 */
package com.obtania.obtania.Classes.Models.MqttMessages;

import com.obtania.obtania.Networking.MQTT.MqttManager;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.R;

@SuppressWarnings("WeakerAccess")
public class FriendMqtt extends DeepLinkMqtt {

    public static void publishRequestAcceptMqtt(boolean accept, int receiverId) {
        FriendMqtt model = new FriendMqtt();
        model.setRequestAcceptText(accept);
        MqttManager.getInstance().publish(Topic.FriendToUser(receiverId), model.toMqtt());
    }

    @Override
    public String getText() {
        return text;
    }

    public String toMqtt() {
        // Serializes with the runtime class, so an instance is written with the fields of its
        // actual type under their SerializedName keys.
        return GsonUtils.GetDefaultGson().toJson(this, this.getClass());
    }

    private void setRequestAcceptText(boolean accept) {
        // Word order differs between the cases: acceptance puts the localized phrase first and
        // then the username, while the other case puts the username first, each separated by one
        // space.
        if (accept) {
            text = ObtaniaApplication.getStaticContext().getString(R.string.accepted_friend_request) + " " + AppPrefs.getInstance().retrieveLocalUsername();
        } else {
            text = AppPrefs.getInstance().retrieveLocalUsername() + " " + ObtaniaApplication.getStaticContext().getString(R.string.sent_friend_request);
        }
    }
}
