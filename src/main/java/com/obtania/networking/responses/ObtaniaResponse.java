/*
 * Generic API response envelope that Gson fills from the results, warning, error and extras keys,
 * and toString prints all four fields.
 */
package com.obtania.networking.responses;

import com.google.gson.annotations.SerializedName;
import com.obtania.networking.ApiError;
import com.obtania.networking.ApiWarning;
import com.obtania.obtania.models.realm.Offer;

public class ObtaniaResponse<T> {

    @SerializedName("results")
    public T results;

    @SerializedName("warning")
    public ApiWarning warning;

    @SerializedName("error")
    public ApiError error;

    /**
     * The JSON key is "extras", but its value is read as an Offer.
     */
    @SerializedName("extras")
    public Offer offer;

    public ObtaniaResponse() {}

    /**
     * Wraps locally built results and leaves warning, error and offer null.
     */
    public ObtaniaResponse(T results) {
        this.results = results;
        this.warning = null;
        this.error = null;
        this.offer = null;
    }

    @Override
    public String toString() {
        return "ObtaniaResponse{" +
                "results=" + results +
                ", warning=" + warning +
                ", error=" + error +
                ", offer=" + offer +
                '}';
    }
}
