/*
 * Generic reply envelope: error holds any API error, and results holds the payload parsed as T.
 */
package com.obtania.obtania.Networking.Responses;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Networking.ApiError;

public class ObtaniaResponse<T> {
    @SerializedName("error")
    public ApiError error;

    //This is the variable that our models are wrapped in.
    @SerializedName("results")
    public T results;
}
