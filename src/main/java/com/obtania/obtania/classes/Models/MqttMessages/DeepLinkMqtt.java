/*
 * Gson-mapped message with a link under JSON key "url" and text under key "t", both fields
 * reachable from subclasses.
 */
package com.obtania.obtania.Classes.Models.MqttMessages;

import com.google.gson.annotations.SerializedName;

public class DeepLinkMqtt {

    @SerializedName("url")
    protected String url;

    @SerializedName("t")
    public String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
