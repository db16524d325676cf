/*
 * Holds one user's ranking row parsed from JSON: the user's id, block flag, profile image and
 * username, a float value, a completion timestamp and a rank.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

public class Rank
{
    @SerializedName("id")
    public int identifier = 0;
    @SerializedName("bl")
    public boolean isBlocked = false;
    @SerializedName("img")
    public String imageNameProfile = "";
    @SerializedName("username")
    public String username = "";
    @SerializedName("val")
    public float val;
    @SerializedName("ts-comp")
    public long completionTimestamp;
    @SerializedName("r")
    public int completionRank;
}
