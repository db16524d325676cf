package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * id mirrors the serialized code so getStatusById and Gson agree.
 */
public enum class ListingStatus(public var id: Int) {
    @SerializedName("0")
    UNKNOWN(0),

    @SerializedName("1")
    AVAILABLE(1),

    @SerializedName("2")
    SOLD_OUT(2),

    @SerializedName("3")
    EXPIRED(3);

    companion object {
        /**
         * Any unmatched id, including a negative one, returns UNKNOWN.
         */
        fun getStatusById(statusId: Int): ListingStatus {
            for (status in values()) {
                if (status.id == statusId) {
                    return status
                }
            }

            return UNKNOWN
        }
    }
}
