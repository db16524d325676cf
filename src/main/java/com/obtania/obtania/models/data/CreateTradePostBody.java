/*
 * Gson request body for creating a trade post from an item id, free text and the flag sent under
 * "w".
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

public class CreateTradePostBody {

    @SerializedName("w")
    boolean isLookingFor;

    @SerializedName("id-q")
    int obtaniaId;

    @SerializedName("txt")
    String text;

    /**
     * Gson omits a null text by default, so passing null leaves "txt" out of the body.
     */
    public CreateTradePostBody(int obtaniaId, String text, boolean isLookingFor) {
        this.obtaniaId = obtaniaId;
        this.text = text;
        this.isLookingFor = isLookingFor;
    }
}
