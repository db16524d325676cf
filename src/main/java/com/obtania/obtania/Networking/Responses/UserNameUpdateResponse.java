/*
 * Reads the "valid" flag of a username update reply into isValid.
 */
package com.obtania.obtania.Networking.Responses;

import com.google.gson.annotations.SerializedName;

public class UserNameUpdateResponse {

    @SerializedName("valid")
    public boolean isValid;
}
