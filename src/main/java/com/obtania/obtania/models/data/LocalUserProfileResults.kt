/*
 * Adds account fields to those inherited from RemoteUserProfileResults: email, Facebook id,
 * birthday, coins and KYC state. Most setters are private; birthday and
 * millisecondsRemainingUntilObdaDor stay writable from outside.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class LocalUserProfileResults : RemoteUserProfileResults() {

    @SerializedName("email")
    var email: String = ""
        private set

    @SerializedName("id-fb")
    var facebookId: String? = null
        private set

    @SerializedName("bday")
    var birthday: Long? = null

    @SerializedName("cb")
    var countBlockedUsers: Int = 0
        private set

    @SerializedName("kyc")
    var kycState: Int = 0
        private set

    @SerializedName("c")
    var coins: Long = 0
        private set

    @SerializedName("ts-ccl")
    var millisecondsRemainingUntilObdaDor: Long = 0

    @SerializedName("ccl")
    private var obdaDorAmount = 0f

}
