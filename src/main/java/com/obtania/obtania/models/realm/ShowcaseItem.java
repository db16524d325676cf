/*
 * Describes one item placed in a showcase, as parsed by Gson: its center point, scale, rotation,
 * layer and a transform list of floats, plus the info objects that say what the item shows.
 */
package com.obtania.obtania.models.realm;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowcaseItem
{
    @SerializedName("x") public float            centerX;
    @SerializedName("y") public float            centerY;
    @SerializedName("s") public float            scale;
    @SerializedName("r") public float            rotation;
    @SerializedName("l") public float            layer;
    @SerializedName("t") public ArrayList<Float> transform;
    /**
     * Holds obtania details, while textInfo holds text details. Either may be null.
     */
    @SerializedName("q") public ShowcaseItemInfo obtaniaInfo;
    @SerializedName("txt") public ShowcaseItemInfo textInfo;
}
