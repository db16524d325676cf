/*
 * Gson model for one item placed on a showcase, holding its placement (centre, scale, rotation,
 * layer, transform values) and its content in obtaniaInfo or textInfo.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowcaseItem
{
    public ShowcaseItem() { }

    @SerializedName("t") public ArrayList<Float> transform;
    @SerializedName("x") public float centerX;
    @SerializedName("y") public float centerY;

    @SerializedName("s") public float scale;
    @SerializedName("r") public float rotation;
    @SerializedName("l") public float layer;

    @SerializedName("q") public ShowcaseItemInfo obtaniaInfo;

    @SerializedName("txt") public ShowcaseItemInfo textInfo;
}
