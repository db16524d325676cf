/*
 * Gson-mapped sign-up response: a JWT, the user's profile, a token, an identity id and a ttl
 * value.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * This class is a holder for authenticated user data
 */

public class SignupResults {
    @SerializedName("jwt")
    public String jwt;

    @SerializedName("user")
    public LocalUserProfileResults profileResults;

    @SerializedName("token")
    public String developerCognitoToken;

    @SerializedName("id-identity")
    public String serverId;

    /**
     * Filled from the "ttl" key and stored without conversion.
     */
    @SerializedName("ttl")
    public long timestamp;
}
