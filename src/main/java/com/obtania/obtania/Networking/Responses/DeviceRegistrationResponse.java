/*
 * Maps the "msg" field of a device registration reply to message.
 */
package com.obtania.obtania.Networking.Responses;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationResponse {

    @SerializedName("msg")
    public String message;
}
