/*
 * Models a purchasable product read by Gson, optionally paired with store SkuDetails attached
 * after creation, and passes it between Android components as a Parcelable. Equality goes through
 * hasTheSameData over identity, text fields, status, coin count and SkuDetails, while hashCode
 * uses only the identifier. The companion's price helper and three nested comparators order
 * products by store price, by expiration, or by special status, and each treats products without
 * SkuDetails in its own way.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.android.billingclient.api.SkuDetails
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.utils.EqualityUtils
import com.obtania.obtania.interfaces.DiffUtilComparable
import java.util.Comparator
import java.util.Locale

class InAppProduct(
    @SerializedName("id") val identifier: Long,
    @SerializedName("cod") @JvmField var productIdentifier: String,
    @SerializedName("t") val title: String,
    @SerializedName("txt") val text: String?,
    @SerializedName("img") val ifn: String?,
    @SerializedName("st") private var status: Int,
    @SerializedName("price") @JvmField var cashPrice: Double,
    @SerializedName("c") val coinsAwarded: Int,
    @SerializedName("ts-x") private val expirationTimestamp: Long,
    @SerializedName("so") val isSpecialProductOffer: Boolean
) : DiffUtilComparable<InAppProduct?>, Parcelable {

    /**
     * Set after construction and left out of writeToParcel, so a product rebuilt by CREATOR starts
     * with null skuDetails.
     */
    var skuDetails: SkuDetails? = null

    val expirationTimestampInMillis: Long
        get() = expirationTimestamp / 1000

    /**
     * cashPrice, expirationTimestamp and isSpecialProductOffer are not compared, so products that
     * differ only in those fields count as equal.
     */
    override fun hasTheSameData(other: InAppProduct?): Boolean {
        return other != null &&
                identifier == other.identifier &&
                EqualityUtils.stringsAreEqual(productIdentifier, other.productIdentifier) &&
                EqualityUtils.stringsAreEqual(title, other.title) &&
                EqualityUtils.stringsAreEqual(text, other.text) &&
                EqualityUtils.stringsAreEqual(ifn, other.ifn) &&
                status == other.status &&
                coinsAwarded == other.coinsAwarded &&
                EqualityUtils.objectsAreEqual(skuDetails, other.skuDetails)
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is InAppProduct && hasTheSameData(other)
    }

    override fun hashCode(): Int {
        // Equal products share an identifier, which keeps hashCode consistent with equals.
        return identifier.hashCode()
    }

    val isSpecial: Boolean
        get() {
            // True when text contains "special" in any letter case, e.g. "Special Offer"; null or
            // empty text gives false.
            return !TextUtils.isEmpty(text) && text!!.lowercase(Locale.ROOT).contains("special")
        }

    override fun toString(): String {
        return "InAppProduct{" +
                "identifier=" + identifier +
                ", productIdentifier='" + productIdentifier + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", ifn='" + ifn + '\'' +
                ", status=" + status +
                ", coinsAwarded=" + coinsAwarded +
                ", skuDetails=" + skuDetails +
                '}'
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The field order here must match the read order in createFromParcel exactly; the boolean
        // is written as 1 or 0.
        parcel.writeLong(identifier)
        parcel.writeString(productIdentifier)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(ifn)
        parcel.writeInt(status)
        parcel.writeDouble(cashPrice)
        parcel.writeInt(coinsAwarded)
        parcel.writeLong(expirationTimestamp)
        parcel.writeInt(if (isSpecialProductOffer) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppProduct> = object : Parcelable.Creator<InAppProduct> {

            override fun createFromParcel(inAppProductParcel: Parcel): InAppProduct {
                return InAppProduct(
                    inAppProductParcel.readLong(),
                    inAppProductParcel.readString()!!,
                    inAppProductParcel.readString()!!,
                    inAppProductParcel.readString(),
                    inAppProductParcel.readString(),
                    inAppProductParcel.readInt(),
                    inAppProductParcel.readDouble(),
                    inAppProductParcel.readInt(),
                    inAppProductParcel.readLong(),
                    inAppProductParcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InAppProduct?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Helper methods
         */
        fun getPriceForInAppProduct(inAppProduct: InAppProduct?): Long {
            // A null product, or one without skuDetails, gets Long.MAX_VALUE, so it sorts after
            // every priced product in ascending order.
            return if (inAppProduct?.skuDetails == null) {
                Long.MAX_VALUE
            } else {
                inAppProduct.skuDetails!!.priceAmountMicros
            }
        }
    }

    class ComparatorPrice : Comparator<InAppProduct?> {
        override fun compare(inAppProduct: InAppProduct?, otherInAppProduct: InAppProduct?): Int {
            val inAppProductPrice = getPriceForInAppProduct(inAppProduct)
            val otherInAppProductPrice = getPriceForInAppProduct(otherInAppProduct)
            // Sorts in ascending price order in micros, e.g. 990000 before 1990000, with products
            // lacking SkuDetails last.
            return inAppProductPrice.compareTo(otherInAppProductPrice)
        }
    }

    class ComparatorNearestToExpiration : Comparator<InAppProduct> {
        override fun compare(inAppProduct: InAppProduct, otherInAppProduct: InAppProduct): Int {
            // Puts the smallest expiration timestamp first.
            return inAppProduct.expirationTimestamp.compareTo(otherInAppProduct.expirationTimestamp)
        }
    }

    class ComparatorSpecialThenPrice : Comparator<InAppProduct> {
        override fun compare(productOne: InAppProduct, productTwo: InAppProduct): Int {
            val productOneIsSpecial = productOne.isSpecial
            val productTwoIsSpecial = productTwo.isSpecial
            // Missing SkuDetails counts as -1 micros, which places such products after priced ones
            // within the same special group.
            val productOneAmount = if (productOne.skuDetails != null) productOne.skuDetails!!.priceAmountMicros else -1
            val productTwoAmount = if (productTwo.skuDetails != null) productTwo.skuDetails!!.priceAmountMicros else -1
            // Special products come first; within the same group higher prices come first, e.g.
            // 4990000 micros before 990000.
            return if (productOneIsSpecial && !productTwoIsSpecial) {
                -1
            } else if (!productOneIsSpecial && productTwoIsSpecial) {
                1
            } else {
                if (productOneAmount > productTwoAmount) {
                    return -1
                }
                if (productOneAmount < productTwoAmount) {
                    return 1
                }
                return 0
            }
        }
    }
}
