/*
 * Carries a device registration request: the caller supplies endpoint, token, user id and device
 * name, while the platform and OS keys are always sent as "android".
 */
package com.obtania.obtania.Networking.CustomBodies;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationBody {
    @SerializedName("ep") String endpointArn;
    @SerializedName("tk") String deviceToken;
    @SerializedName("id-u") int userId;
    /**
     * Gson still serializes final fields that have initializers.
     */
    @SerializedName("pf") final String phoneType = "android";
    @SerializedName("os") final String osType = "android";
    @SerializedName("nm") String deviceName;

    public DeviceRegistrationBody(String endpointArn, String deviceToken, int userId, String deviceName) {
        this.endpointArn = endpointArn;
        this.deviceToken = deviceToken;
        this.userId = userId;
        this.deviceName = deviceName;
    }
}
