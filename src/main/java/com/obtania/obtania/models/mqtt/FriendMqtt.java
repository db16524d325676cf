/*
 * Reuses the deep-link text and url fields unchanged and serializes itself to JSON with the
 * default Gson for MQTT.
 */
package com.obtania.obtania.models.mqtt;

import com.obtania.obtania.gson.utils.GsonUtils;

public class FriendMqtt extends DeepLinkMqtt {

    @Override
    public String getText() {
        return text;
    }

    public String toMqtt() {
        return GsonUtils.getDefaultGson().toJson(this, getClass());
    }
}
