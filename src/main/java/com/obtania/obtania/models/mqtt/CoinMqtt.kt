package com.obtania.obtania.models.mqtt

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.UserInteraction

class CoinMqtt {

    @SerializedName("coins")
    private var coins: Int = 0

    @SerializedName(value = "l")
    lateinit var userInteraction: UserInteraction
        private set

    /**
     * Carries no SerializedName, so its value is not tied to a wire key.
     */
    private var fakeObdaDorAmount = 3000


    override fun toString(): String {
        return "CoinMqtt(coins=$coins, userInteraction=$userInteraction)"
    }

    companion object
}
