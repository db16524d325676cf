package com.obtania.networking.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response class for device registration API requests.
 */
public class DeviceRegistrationResponse {

    /**
     * Free-text message returned by the server after registration.
     */
    @SerializedName("msg")
    public String message;
}
