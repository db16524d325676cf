/*
 * Gson-mapped permission flags and an age rating. Field initializers run through the implicit
 * constructor, so every flag defaults to true and a missing key leaves the permission granted.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.Rating;

public class CoppaRestrictionsResults {
    @SerializedName("pup")
    public boolean puploadPhotos = true;

    @SerializedName("pcom")
    public boolean comment = true;

    @SerializedName("pcub")
    public boolean blurbAndUserName = true;

    @SerializedName("pc")
    public boolean privateChat = true;

    @SerializedName("plo")
    public boolean linkOutsideApp = true;

    @SerializedName("pp")
    public boolean inAppPurchase = true;

    /**
     * Without an "ar" key the rating is the age of the maximum rating value.
     */
    @SerializedName("ar")
    public int ageRating = Enums.Rating.MaxValue.getAge();
}
