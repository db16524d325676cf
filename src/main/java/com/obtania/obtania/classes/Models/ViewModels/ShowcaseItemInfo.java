/*
 * Holds the serialized fields for a showcase item's content, and keeps the text colour as a hex
 * string that is converted to and from an int colour.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

/**
 * Gson model for the content of a showcase item, either a obtania print or a text label.
 */
public class ShowcaseItemInfo
{
    public ShowcaseItemInfo() { }

    @SerializedName("k-prod") public int productType;
    @SerializedName("id-q") public int obtaniaId;

    @SerializedName("img") public String imagename;

    @SerializedName("t") public String text;
    /**
     * Private, so callers go through the colour accessors and the JSON only ever carries the hex
     * string form.
     */
    @SerializedName("color") private String textColorHex;

    @SerializedName("id") public int obtaniaPrintId;
    @SerializedName("e") public int obtaniaPrintEdition;
    @SerializedName("n") public int obtaniaPrintNumber;

    public void setTextColor(int color)
    {
        // The int colour is turned into hex text by ObtaniaUtils.hexColor before it is stored.
        this.textColorHex = ObtaniaUtils.hexColor(color);
    }

    public int getTextColor()
    {
        // Color.WHITE is passed as the default for parseColor, so a text item that has no colour
        // stored gets white text.
        return ObtaniaUtils.parseColor(textColorHex, Color.WHITE);
    }
}
