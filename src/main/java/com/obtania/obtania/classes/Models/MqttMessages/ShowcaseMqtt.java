/*
 * Builds a JSON message about a saved showcase and publishes it over MQTT. publishShowcaseSave
 * copies the showcase's id and image from the ShowcaseBody and the id, username and profile image
 * name from the User into a new instance, serializes it through toMqtt with the shared Gson
 * configuration, and publishes the string on the ShowcaseSaved topic for that user's id.
 */
package com.obtania.obtania.Classes.Models.MqttMessages;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.MqttManager;
import com.obtania.networking.mqtt.Topic;
import com.obtania.obtania.gson.utils.GsonUtils;

@SuppressWarnings("WeakerAccess")
public class ShowcaseMqtt {

    @SerializedName("id-sho")
    public int showcaseIdentifier;

    @SerializedName("img")
    public String imageUrl;

    @SerializedName("id-u")
    public int userIdentifier;

    @SerializedName("username")
    public String username;

    @SerializedName("img-user")
    public String userImage;


    /*-------------------------------------------------------------------------------------------------------------------*/
    /*----------------------------------------------- PUBLISH METHODS -----------------------------------------------------*/
    /*-------------------------------------------------------------------------------------------------------------------*/
    public static void publishShowcaseSave(User user, ShowcaseBody body) {

        // The same user id both selects the topic and fills the message's "id-u" field, so the
        // receiver and the user named in the message are one account.
        int receiverId = user.identifier;
        ShowcaseMqtt model = new ShowcaseMqtt();
        model.showcaseIdentifier = body.getIdentifier();
        model.imageUrl = body.getImage();
        model.userIdentifier = receiverId;
        model.username = user.getUsername();
        model.userImage = user.getImageNameProfile();

        // The topic is derived from the receiver id, so a different user id sends the message to a
        // different topic.
        MqttManager.getMQTTManagerInstance().publish(Topic.INSTANCE.ShowcaseSaved(receiverId), model.toMqtt());
    }


    /*-------------------------------------------------------------------------------------------------------------------*/
    /*------------------------------------------------ ON-GET METHODS -----------------------------------------------------*/
    /*-------------------------------------------------------------------------------------------------------------------*/

    public String toMqtt() {
        // Uses the runtime class so Gson writes this instance's fields under their SerializedName
        // keys, such as "id-sho" and "img-user".
        return GsonUtils.getDefaultGson().toJson(this, this.getClass());
    }
}
