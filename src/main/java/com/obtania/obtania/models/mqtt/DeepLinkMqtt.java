package com.obtania.obtania.models.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a link sent over MQTT; the JSON key for the text is "t".
 */
public class DeepLinkMqtt {

    /**
     * Text to display as link
     */
    @SerializedName("t")
    public String text;

    /**
     * Url to open when clicking on link
     */
    @SerializedName("url")
    public String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
