package com.obtania.obtania.models.mqtt

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.LedgerType
import com.obtania.obtania.models.realm.UserInteraction

class CoinMqtt {

    @SerializedName("coins")
    var coins: Int = 0
        private set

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

    companion object {
        /**
         * The coin message a successful claim stands for, built on the device for the coin
         * balance component as if it had come over MQTT: the new balance, and a free-coins ledger
         * entry of the claimed amount at the claim time. The time until the next claim is not part
         * of a coin message; the claim alarm is scheduled from it separately.
         */
        @JvmStatic
        fun fakeForCoinBalanceComponent(
            coinBalance: Int,
            timestampOfClaim: Long,
            obdaDorAmount: Int,
            millisecondsUntilNextClaim: Long
        ): CoinMqtt = CoinMqtt().apply {
            coins = coinBalance
            fakeObdaDorAmount = obdaDorAmount
            userInteraction = UserInteraction.local(obdaDorAmount.toLong(), LedgerType.FreeObdaDor, timestampOfClaim)
        }
    }
}
