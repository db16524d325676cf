package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 14 and 20 have no constant, so Gson yields null for them, not Unknown.
 */
public enum class LedgerType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    FreeObdaDor,
    @SerializedName("2")
    CoinPurchase,
    @SerializedName("3")
    AdminAdjustment,
    @SerializedName("4")
    UserGift,
    @SerializedName("5")
    BundlePurchase,
    @SerializedName("6")
    Tapjoy,
    @SerializedName("7")
    InitialSignup,
    @SerializedName("8")
    RewardInviter,
    @SerializedName("9")
    RewardInvitee,
    @SerializedName("10")
    RewardFacebookAdded,
    @SerializedName("11")
    VipReward,
    @SerializedName("12")
    BundleAward,
    @SerializedName("13")
    Fyber,
    @SerializedName("15")
    ChallengeAward,
    @SerializedName("16")
    ListingSale,
    @SerializedName("17")
    ListingPurchase,
    @SerializedName("18")
    ListingCommission,
    @SerializedName("19")
    RoadmapRewardCoin,
    @SerializedName("21")
    PurchaseRefund;

    public companion object
}
