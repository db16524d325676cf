/*
 * Maps a JSON message about a set onto public fields: a user's id and name, the set's id, image
 * file name and title, a number under key "n" and a product-type ordinal under key "k".
 * fromJsonString builds an instance with the shared Gson configuration, and getProductType turns
 * the stored ordinal into an enum value.
 */
package com.obtania.obtania.Classes.Models.MqttMessages;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

public class ObtaniaSetCompleteMqtt {

    @SerializedName("id")
    public int identifier;

    @SerializedName("id-u")
    public int userId;

    @SerializedName("un")
    public String userName;

    @SerializedName("id-s")
    public int obtaniaSetId;

    @SerializedName("img-s")
    public String obtaniaSetImageFileName;

    @SerializedName("t-s")
    public String obtaniaSetTitle;

    @SerializedName("n")
    public int positionInChannel;

    /**
     * Kept private as a raw number; callers read it through getProductType.
     */
    @SerializedName("k")
    private int productTypeOrdinal;


    /*-------------------------------------------------------------------------------------------------------------------*/
    /*------------------------------------------------ ON-GET METHODS -----------------------------------------------------*/
    /*-------------------------------------------------------------------------------------------------------------------*/

    public Enums.ObtaniaProductType getProductType() {
        // The ordinal is mapped again on every call; nothing is cached.
        return Enums.ObtaniaProductType.getProductTypeByOrdinal(productTypeOrdinal);
    }


    // Pass a JSON string. Get a Java object
    public static ObtaniaSetCompleteMqtt fromJsonString(String jsonString) {
        return GsonUtils.GetDefaultGson().fromJson(jsonString, ObtaniaSetCompleteMqtt.class);
    }
}
