/*
 * Holds a challenge response: an optional id, type and ChallengeParameters, compared and hashed by
 * all three.
 */
package com.velvefen.passbase_sdk.model

internal class GetChallengeResponse(
    val id: String?,
    private val type: String?,
    val parameters: ChallengeParameters?
) {
    override fun equals(other: Any?): Boolean {
        return other is GetChallengeResponse
                && id == other.id
                && type == other.type
                && parameters == other.parameters
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, and parameters delegates to ChallengeParameters.hashCode, so
        // equal responses hash alike.
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + parameters.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetChallengeResponse(id=$id, type=$type, parameters=$parameters)"
    }
}
