package com.obtania.networking.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response class for user name update API requests.
 */
public class UserNameUpdateResponse {

    /**
     * Gson leaves this false when "valid" is missing from the response.
     */
    @SerializedName("valid")
    public boolean isValid;

    @SerializedName("msg")
    public String message;

    @SerializedName("reason")
    public String reason;
}
