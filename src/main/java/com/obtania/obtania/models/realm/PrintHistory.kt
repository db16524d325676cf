package com.obtania.obtania.models.realm

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums
import kotlinx.parcelize.Parcelize

/**
 * One change of a print's owner: how it changed hands, when, for what amount and to whom. The
 * timestamp is in seconds. A null amount means no price is known.
 */
@Parcelize
class PrintHistory(
    @SerializedName("ts") var timestamp: Long = 0,
    @SerializedName("dur") var duration: Long = 0,
    @SerializedName("tt") var transferType: Enums.PrintTransferType = Enums.PrintTransferType.Unknown,
    @SerializedName("cur") var currency: Enums.CurrencyType = Enums.CurrencyType.Unknown,
    @SerializedName("amt") var amount: Double? = null,
    @SerializedName("id-u-to") var userIdTo: Int = 0,
    @SerializedName("u-to") var usernameTo: String? = null,
    @SerializedName("award") var isAward: Boolean = false,
    @SerializedName("n") var countPrints: Int = 0,
) : Parcelable
