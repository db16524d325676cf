package com.obtania.obtania.enums

/**
 * Other is last and covers cases without their own dialog type.
 */
public enum class RestrictionDialogType {
    Channel,
    ObtaniaSet,
    ObtaniaBundlePurchase,
    SetFavorite,
    AddObtaniaPrintToTrade,
    EditUsername,
    EditBlurb,
    Commenting,
    UploadPhoto,
    PrivateChat,
    LinkOutsideApp,
    InAppPurchase,
    ViewingObtaniaDetailsOrTimeline,
    Other
}
