/*
 * Gson maps a coin message onto this class: the count under JSON key "coins" and a UserInteraction
 * under key "l", which only getters expose.
 */
package com.obtania.obtania.Classes.Models.MqttMessages;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.ViewModels.UserInteraction;

@SuppressWarnings("WeakerAccess")
public class CoinMqtt {

    @SerializedName("coins")
    private int coins;

    @SerializedName("l")
    private UserInteraction userInteraction;

    public int getCoins() {
        return coins;
    }

    public UserInteraction getUserInteraction() {
        return userInteraction;
    }
}
