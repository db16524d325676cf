/*
 * Holds one marketplace listing as both a Realm record and a Gson payload with short JSON keys.
 * Raw server values are stored as plain numbers and flags. The checks near the end turn them into
 * answers: status goes through ListingStatus, set type is matched against ObtaniaSetType ordinals,
 * and expiry combines the status with the expiration date compared to the current clock.
 * isAvailable builds on the sold-out and expiry checks, so changing either rule changes which
 * listings it reports as available.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.ListingStatus
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Listing : RealmObject {

    /**
     * Property initializers run before this body, so these -1 and 1 values replace the 0 defaults
     * declared below. Gson builds objects through an available no-argument constructor, so a
     * payload missing, say, "id-s" leaves obtaniaSetId at -1 rather than 0.
     */
    constructor(){
        identifier = -1
        obtaniaId = -1
        obtaniaSetId = -1
        obtaniaPrintId = -1
        productType = -1
        status = 1
    }

    @SerializedName("id")
    @PrimaryKey
    @JvmField var identifier: Long = 0

    @Ignore
    @SerializedName("b")
    @JvmField var buyer: User? = null

    @SerializedName("c")
    @JvmField var coins: Long = 0

    @SerializedName("price")
    @JvmField var cashPrice: Double = 0.0

    @SerializedName("e")
    @JvmField var edition: Int = 0

    @SerializedName("ts-x")
    @JvmField var expirationDate: Date? = null

    @SerializedName("ch-t")
    @JvmField var fandomName: String? = null

    @SerializedName("mint")
    @JvmField var isMintable: Boolean = false

    @SerializedName("ni")
    @JvmField var needObtaniaItem: Boolean = false

    /**
     * This field is private, as are productType, obtaniaImageLarge, setType and shinyId, so
     * callers reach these only through the accessor pairs further down.
     */
    @SerializedName("d")
    private var postDuration: Long = 0

    @SerializedName("pt")
    @JvmField var printTotal: Long = 0

    @SerializedName("pn")
    @JvmField var printNumber: Long = 0

    @SerializedName("k-prod")
    private var productType: Int = 0

    @SerializedName("id-q")
    @JvmField var obtaniaId: Int = 0

    @SerializedName("q-img-t")
    @JvmField var obtaniaImageThumbnail: String? = null

    @SerializedName("q-img-l")
    private var obtaniaImageLarge: String? = null

    @SerializedName("t")
    @JvmField var obtaniaName: String? = null

    @SerializedName("id-pr")
    @JvmField var obtaniaPrintId: Long = 0

    @SerializedName("id-s")
    @JvmField var obtaniaSetId: Int = 0

    @SerializedName("s-k")
    private var setType: Int = 0

    @SerializedName("id-shiny")
    private var shinyId: Int = 0

    @SerializedName("st")
    @JvmField var status: Int = 0

    @SerializedName("ts-s")
    @JvmField var timestampSold: Long? = null

    @SerializedName("wish")
    @JvmField var isInWishlist: Boolean = false

    fun getIdentifier(): Long { return identifier }
    fun getBuyer(): User? { return buyer }
    fun getCoins(): Long { return coins }
    fun getCashPrice(): Double { return cashPrice }
    fun getEdition(): Int { return edition }
    fun getExpirationDate(): Date? { return expirationDate }
    fun getFandomName(): String? { return fandomName }
    fun isMintable(): Boolean { return isMintable }
    fun getNeedObtaniaItem(): Boolean { return needObtaniaItem }
    fun getPostDuration(): Long { return postDuration }
    fun getPrintTotal(): Long { return printTotal }
    fun getPrintNumber(): Long { return printNumber }
    fun getProductType(): Int { return productType }
    fun getObtaniaId(): Int { return obtaniaId }
    fun getObtaniaImageThumbnail(): String? { return obtaniaImageThumbnail }
    fun getObtaniaImageLarge(): String? { return obtaniaImageLarge }
    fun getObtaniaName(): String? { return obtaniaName }
    fun getObtaniaPrintId(): Long { return obtaniaPrintId }
    fun getObtaniaSetId(): Int { return obtaniaSetId }
    fun getSetType(): Int { return setType }
    fun getShinyId(): Int { return shinyId }
    fun getStatus(): Int { return status }
    fun getTimestampSold(): Long? { return timestampSold }
    fun isInWishlist(): Boolean { return isInWishlist }

    /**
     * Converts the raw status code through ListingStatus.getStatusById; the status checks below
     * compare against this result rather than against the integer.
     */
    fun getListingStatus(): ListingStatus { return ListingStatus.getStatusById(status) }

    fun setIdentifier(value: Long) { identifier = value }
    fun setBuyer(value: User?) { buyer = value }
    fun setCoins(value: Long) { coins = value }
    fun setCashPrice(value: Double) { cashPrice = value }
    fun setEdition(value: Int) { edition = value }
    fun setExpirationDate(value: Date?) { expirationDate = value }
    fun setFandomName(value: String?) { fandomName = value }
    fun setMintable(value: Boolean) { isMintable = value }
    fun setNeedObtaniaItem(value: Boolean) { needObtaniaItem = value }
    fun setPostDuration(value: Long) { postDuration = value }
    fun setPrintTotal(value: Long) { printTotal = value }
    fun setPrintNumber(value: Long) { printNumber = value }
    fun setProductType(value: Int) { productType = value }
    fun setObtaniaId(value: Int) { obtaniaId = value }
    fun setObtaniaImageThumbnail(value: String?) { obtaniaImageThumbnail = value }
    fun setObtaniaImageLarge(value: String?) { obtaniaImageLarge = value }
    fun setObtaniaName(value: String?) { obtaniaName = value }
    fun setObtaniaPrintId(value: Long) { obtaniaPrintId = value }
    fun setObtaniaSetId(value: Int) { obtaniaSetId = value }
    fun setSetType(value: Int) { setType = value }
    fun setShinyId(value: Int) { shinyId = value }
    fun setStatus(value: Int) { status = value }
    fun setTimestampSold(value: Long?) { timestampSold = value }

    /**
     * Set type is compared against enum ordinals, so reordering ObtaniaSetType changes what these
     * checks match.
     */
    fun isAwardEdition(): Boolean{ return setType == ObtaniaSetType.Award.ordinal }
    fun isCollectorsEdition(): Boolean{ return setType == ObtaniaSetType.Collectors_Edition.ordinal }

    /**
     * True only for Standard sets in edition 1 with at most 5000 prints: printTotal 5000
     * qualifies, 5001 does not, and edition 2 never does.
     */
    fun isInsertEdition(): Boolean{ return setType == ObtaniaSetType.Standard.ordinal && edition == 1 && printTotal <= 5000 }
    /**
     * Either condition is enough. An EXPIRED status counts even with no date, and a date already
     * before the current time counts whatever the status says. With a null date, only the status
     * decides.
     */
    fun isExpired(): Boolean{
        return getListingStatus() == ListingStatus.EXPIRED || (expirationDate != null && expirationDate!!.before(Date()))
    }

    /**
     * A status of UNKNOWN is counted as sold out, so such a listing is never reported as
     * available.
     */
    fun isSoldOut(): Boolean{ return getListingStatus() == ListingStatus.SOLD_OUT || getListingStatus() == ListingStatus.UNKNOWN }

    /**
     * Example: status EXPIRED makes isExpired true and so this false; a listing is available only
     * when it is neither sold out nor expired.
     */
    fun isAvailable(): Boolean{ return !isSoldOut() && !isExpired() }

    /**
     * Zero means no shiny variant; any other id, negative ones included, counts as shiny.
     */
    fun isShinyListing(): Boolean{ return shinyId != 0 }

    /**
     * Only the coin amount decides: coins 0 makes it a cash listing whatever cashPrice holds, and
     * coins 500 makes it a coin listing even when cashPrice is set.
     */
    fun isCashListing(): Boolean{ return coins == 0.toLong() }

}
