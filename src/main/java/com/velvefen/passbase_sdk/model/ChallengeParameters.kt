/*
 * Holds a challenge's distance, timeout and validation duration, each of which may be null.
 */
package com.velvefen.passbase_sdk.model

internal class ChallengeParameters(
    val distance: String?,
    val timeout: Int?,
    val validationDuration: Double?
) {
    /**
     * True only when all three are present; a zero timeout or duration still counts as valid.
     */
    fun isValid(): Boolean {
        return distance != null && timeout != null && validationDuration != null
    }

    override fun toString(): String {
        return "distance:$distance timeout:$timeout validationDuration:$validationDuration"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            (other is ChallengeParameters
                    && distance == other.distance
                    && timeout == other.timeout
                    && validationDuration == other.validationDuration)
        }
    }

    override fun hashCode(): Int {
        // hashCode on a null value gives 0, so an instance with all three null hashes to 0.
        var result = distance.hashCode()
        result = 31 * result + timeout.hashCode()
        result = 31 * result + validationDuration.hashCode()
        return result
    }
}
