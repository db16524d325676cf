package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Unknown is declared last but has code -1, so ordinal does not match queryValue.
 */
public enum class ObtaniaSetType(
    public var queryValue: Int
) {
    @SerializedName("0")
    Standard(0),

    @SerializedName("1")
    Award(1),

    @SerializedName("2")
    Collectors_Edition(2),

    @SerializedName("-1")
    Unknown(-1);

    companion object {
        /**
         * "k" is the query key for sets, while listing filters use "s-k" for the same values.
         */
        public var queryKey: String = "k"

        public var listingSortAndFilterQueryKey: String = "s-k"
    }
}
