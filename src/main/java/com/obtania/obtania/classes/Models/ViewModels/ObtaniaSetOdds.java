package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

/**
 * Odds of getting a obtania set from a bundle. obtaniaSet is filled in later and is not part of the
 * JSON.
 */
public class ObtaniaSetOdds
{
    @SerializedName("id")
    public int      identifier;
    @SerializedName("n")
    public int      sortNumber;
    @SerializedName("t")
    public String   title;
    @SerializedName("o")
    public double   odds;
    @SerializedName("img-t")
    public String   imageNameThumbnail;

    public ObtaniaSet obtaniaSet;
    public boolean  attemptedFetchObtaniaSet;
}
