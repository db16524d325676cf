/*
 * Builds non-dismissible free-coin Offers from MQTT coin events. The MqttDataHolder overload
 * parses the JSON payload into a CoinMqtt and passes it to the CoinMqtt overload, which fills the
 * texts from string resources and keeps the event as offerExtras.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.networking.mqtt.MqttDataHolder
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.mqtt.CoinMqtt
import com.obtania.obtania.models.realm.Offer

fun Offer.Companion.buildFrom(coinMqtt: CoinMqtt): Offer {
    return Offer().apply {
        title = asString(R.string.Free_Coins)
        description = asString(
            R.string.x_coins_are_ready_for_youBang,
            asCommaString(coinMqtt.userInteraction.coinDelta)
        )
        buttonText = asString(R.string.Claim_Now)
        offerExtras = coinMqtt
        isDismissible = false
    }
}

fun Offer.Companion.buildFrom(mqttDataHolder: MqttDataHolder): Offer? {
    val coinMqtt: CoinMqtt? = GsonUtils.fromJson(mqttDataHolder.payload, CoinMqtt::class.java)

    // Yields null when parsing gives no CoinMqtt, so callers must handle a missing offer.
    return coinMqtt?.let { it ->
        buildFrom(it)
    }
}
