/*
 * Gson reads the cc key into countryCode; the check calls equals on the literal, so a null or
 * absent code gives false.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * Where the server places the caller's connection. Only the country code is read: "CN" means
 * mainland China, where Facebook login is turned off.
 */
class ObtaniaLocale {

    @SerializedName("cc")
    var countryCode: String? = null

    val isMainlandChinaLocale: Boolean
        get() = "CN".equals(countryCode, ignoreCase = true)
}
