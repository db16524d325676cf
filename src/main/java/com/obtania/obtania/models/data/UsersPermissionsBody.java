/*
 * Gson body that maps short JSON keys to a user's permission settings: an integer age rating and
 * six boolean flags, which are false unless set.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

public class UsersPermissionsBody {

    @SerializedName("ar")
    public int ageRating;

    @SerializedName("pc")
    public boolean privateChat;

    @SerializedName("pcom")
    public boolean comment;

    @SerializedName("pcub")
    public boolean blurbAndUserName;

    @SerializedName("pup")
    public boolean puploadPhotos;

    @SerializedName("plo")
    public boolean linkOutsideApp;

    @SerializedName("pp")
    public boolean inAppPurchase;
}
