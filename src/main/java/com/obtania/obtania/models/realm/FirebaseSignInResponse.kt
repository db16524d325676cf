/*
 * Carries five nullable sign-in values (auth token, new-user flag, provider id, Firebase token,
 * inviter id), with value equality, a matching hash and a toString that lists every field.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class FirebaseSignInResponse(
    @SerializedName("access_token") private val authToken: String? = null,
    private val isNewFirebaseUser: Boolean? = null,
    private val providerId: String? = null,
    private val firebaseToken: String?,
    @SerializedName("id-inv") private val inviterId: Int? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseSignInResponse) return false

        if (authToken != other.authToken) return false
        if (isNewFirebaseUser != other.isNewFirebaseUser) return false
        if (providerId != other.providerId) return false
        if (firebaseToken != other.firebaseToken) return false
        if (inviterId != other.inviterId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so a response with every field null hashes to 0.
        var result = authToken?.hashCode() ?: 0
        result = 31 * result + (isNewFirebaseUser?.hashCode() ?: 0)
        result = 31 * result + (providerId?.hashCode() ?: 0)
        result = 31 * result + (firebaseToken?.hashCode() ?: 0)
        result = 31 * result + (inviterId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseSignInResponse(authToken=$authToken, isNewFirebaseUser=$isNewFirebaseUser, providerId=$providerId, firebaseToken=$firebaseToken, inviterId=$inviterId)"
    }
}
