/*
 * Holds one roadmap reward that Gson fills from short JSON keys; the private setters stop other
 * code from changing it, while Gson writes the backing fields directly by reflection. equals and
 * hashCode both cover all fifteen fields, including publishedStatus, which has no public accessor,
 * and toString prints them all. isDiscount and isBoost classify the reward by rewardType alone.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class RoadmapReward {

    @SerializedName("id")
    var identifier: Int = 0
        private set

    @SerializedName("k")
    lateinit var rewardType: RewardType
        private set

    @SerializedName("t")
    lateinit var rewardText: String
        private set

    @SerializedName("txt")
    lateinit var rewardSubtext: String
        private set

    @SerializedName("img")
    lateinit var imageUrl: String
        private set

    @SerializedName("c")
    var coins: Int = 0
        private set

    @SerializedName("l")
    var level: Int = 0
        private set

    @SerializedName("tr")
    var tier: Int = 0
        private set

    @SerializedName("n")
    var order: Int = 0
        private set

    /**
     * Read only inside this class, by equals, hashCode and toString.
     */
    @SerializedName("st")
    private var publishedStatus: Int = 0

    @SerializedName("b")
    var bundle: ObtaniaBundle? = null
        private set

    @SerializedName("c-u")
    var totalUses: Int = 0
        private set

    /**
     * Nullable so a missing "pt" stays null rather than 0; hashCode then adds 0 for it.
     */
    @SerializedName("pt")
    var printTotal: Int? = null
        private set

    @SerializedName("q-t")
    var obtaniaTitle: String? = null
        private set

    @SerializedName("f")
    var factor: Float = 0.toFloat()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoadmapReward) return false

        if (identifier != other.identifier) return false
        if (rewardType != other.rewardType) return false
        if (rewardText != other.rewardText) return false
        if (rewardSubtext != other.rewardSubtext) return false
        if (imageUrl != other.imageUrl) return false
        if (coins != other.coins) return false
        if (level != other.level) return false
        if (tier != other.tier) return false
        if (order != other.order) return false
        if (bundle != other.bundle) return false
        if (publishedStatus != other.publishedStatus) return false
        if (totalUses != other.totalUses) return false
        if (printTotal != other.printTotal) return false
        if (obtaniaTitle != other.obtaniaTitle) return false
        return factor.equals(other.factor)
    }

    /**
     * Folds the fields in the same order equals checks them, multiplying the running value by 31
     * before each one; Int overflow just wraps and null nullable fields add 0. For example, with
     * identifier 2 the second step yields 62 plus rewardType's hash.
     */
    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + rewardType.hashCode()
        result = 31 * result + rewardText.hashCode()
        result = 31 * result + rewardSubtext.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + coins
        result = 31 * result + level
        result = 31 * result + tier
        result = 31 * result + order
        result = 31 * result + (bundle?.hashCode() ?: 0)
        result = 31 * result + publishedStatus
        result = 31 * result + totalUses
        result = 31 * result + (printTotal?.hashCode() ?: 0)
        result = 31 * result + (obtaniaTitle?.hashCode() ?: 0)
        result = 31 * result + factor.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoadmapReward(identifier=$identifier, rewardType=$rewardType, rewardText=$rewardText, rewardSubtext=$rewardSubtext, imageUrl=$imageUrl, coins=$coins, level=$level, tier=$tier, order=$order, bundle=$bundle, publishedStatus=$publishedStatus, totalUses=$totalUses, printTotal=$printTotal, obtaniaTitle=$obtaniaTitle, factor=$factor)"
    }

    /**
     * Gson matches the JSON "k" value against these names, so "2" becomes Discount and "4" becomes
     * Bundle.
     */
    enum class RewardType {
        @SerializedName("-1")
        Unknown,
        @SerializedName("0")
        ComingSoon,
        @SerializedName("1")
        Coins,
        @SerializedName("2")
        Discount,
        @SerializedName("3")
        BetterOdds,
        @SerializedName("4")
        Bundle
    }

    fun isDiscount(): Boolean {
        return rewardType == RewardType.Discount
    }

    /**
     * True for BetterOdds and Discount, so every discount reward is also a boost; the other four
     * types return false.
     */
    fun isBoost(): Boolean {
        return rewardType == RewardType.BetterOdds || rewardType == RewardType.Discount
    }
}
