package com.obtania.obtania.enums

/**
 * serializedName is the short restriction key, unrelated to Gson annotations.
 */
public enum class Restriction(
    public var serializedName: String
) {
    UploadPhotos("pup"),
    Comment("pcom"),
    BlurbAndUserName("pcub"),
    PrivateChat("pc"),
    LinkOutsideApp("plo"),
    InAppPurchase("pp"),
    AgeRating("ar")
}
