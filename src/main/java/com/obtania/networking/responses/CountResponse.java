/*
 * Standard response envelope that also carries a count read from the "ct" key.
 */
package com.obtania.networking.responses;

import com.google.gson.annotations.SerializedName;

public class CountResponse<T> extends ObtaniaResponse<T> {

    @SerializedName("ct")
    public int count;
}
