/*
 * Adds the "ct" count to the standard envelope of error and results.
 */
package com.obtania.obtania.Networking.Responses;

import com.google.gson.annotations.SerializedName;

/**
 * Just a wrapper for {@code ObtaniaResponse} that adds a {@code count} field
 */
public class CountResponse<T> extends ObtaniaResponse<T> {
    @SerializedName("ct")
    public int count;
}
