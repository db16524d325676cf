/*
 * Gson request body that registers this device under a user id with its endpoint, token and name.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationBody {
    @SerializedName("ep")
    String endpointArn;

    @SerializedName("tk")
    String deviceToken;

    @SerializedName("pf")
    final String phoneType;

    @SerializedName("os")
    final String osType;

    @SerializedName("nm")
    String deviceName;

    @SerializedName("id-u")
    int userId;

    public DeviceRegistrationBody(String ep, String tk, int userId, String name) {
        // Both platform fields are final and set to "android" here for every instance, so callers
        // cannot change them.
        phoneType = "android";
        osType = "android";
        endpointArn = ep;
        deviceToken = tk;
        this.userId = userId;
        deviceName = name;
    }
}
