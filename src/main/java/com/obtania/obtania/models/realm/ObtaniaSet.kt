/*
 * Defines a set record that is stored in Realm, filled by Gson and passed through Parcels, and it
 * carries its own obtania list. It parses its display colors from hex strings on demand and keeps
 * aftermarket restriction checks and comparators for sorting sets. Each color getter parses its
 * hex once and caches the result in a nullable field, and the matching public setter clears that
 * cache so the next read parses again. writeToParcel and CREATOR handle fields in the same fixed
 * order as the constructor parameters, so the three must change together. The companion's store
 * functions take each incoming set and keep the stored obtania list for any identifier already
 * saved, then write the batch with copyToRealmOrUpdate.
 */
package com.obtania.obtania.models.realm

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.core.graphics.ColorUtils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.extensions.nullableCompareTo
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.interfaces.DiffUtilComparable
import com.obtania.obtania.models.realm.managers.RealmManager

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.ArrayList
import java.util.Comparator
import java.util.Date

/**
 * Constructor parameters double as Realm fields and Gson keys. The three color parameters carry no
 * annotation because they only seed the color properties in the body, which callers change through
 * the public set functions.
 */
open class ObtaniaSet(
    @PrimaryKey
    @SerializedName("id")
    var identifier: Int = 0,

    @SerializedName("t")
    var title: String? = null,

    @SerializedName("txt")
    var text: String? = null,

    @SerializedName("id-ch")
    var channelId: Int = 0,

    @SerializedName("img-t")
    var imageNameThumbnail: String? = null,

    @SerializedName("img-h")
    var imageNameHeader : String? = null,

    @SerializedName("ts-p")
    var timestampPublished: Long = 0,

    @SerializedName("cq")
    var countQuidds : Int = 0,

    @SerializedName("cqo")
    var countQuiddsOwned: Int = 0,

    @SerializedName("e")
    var edition : Int = 0,

    @SerializedName("k-prod")
    var productTypeOrdinal: Int = 0,

    @SerializedName("k")
    var setType: Int = Enums.ObtaniaSetType.Standard.ordinal,

    @SerializedName("st")
    var statusOrdinal : Int = 0,

    colorHexBackground : String? = null,

    colorHexHighlight: String? = null,

    colorHexText: String? = null,

    @SerializedName("n")
    var positionInChannel : Int = 0,

    @SerializedName("ch")
    var channel: Channel? = null,

    @SerializedName("l")
    var difficultyLevel: Int = 0,

    @SerializedName("df")
    var difficultyValue: Float = 0f,

    @SerializedName("ts-comp")
    var timestampCompleted: Long = 0,

    @SerializedName("r-comp")
    var rankCompleted: Int = 0,

    @SerializedName("r-val")
    var rankValue: Int = 0,

    @SerializedName("val")
    var value: Float = 0f,

    @SerializedName("ar")
    var ageRating: Int = 0,

    @SerializedName("r")
    var restrictedSet: Boolean = false,

    @SerializedName("id-pln")
    var productLineId: Int = 0,

    @SerializedName("pln")
    var productLine: ProductLine? = null,

    @SerializedName("ts-rel")
    var bundleReleaseDate: Date? = null,

    @SerializedName("ts-ps")
    var bundlePresaleDate: Date? = null,

    @SerializedName("ra")
    var isRestrictedForAftermarket: Boolean = false,

    @SerializedName("ts-ra")
    var aftermarketRestrictionExpirationTimestamp: Long = 0L,

    @SerializedName("cv")
    var estimatedValue: Double? = 0.0,

    @SerializedName("cpp")
    var countPendingPlacement: Int? = null,

    @SerializedName("alb")
    var isInUserAlbum: Boolean? = null,

    @SerializedName("ra-cash")
    var isCashRestrictedForAftermarket: Boolean = false,

    @SerializedName("ts-ra-cash")
    var aftermarketRestrictionExpirationTimestampCash: Long = 0L,

    @SerializedName("mint")
    var isMintable: Boolean = false,

    @SerializedName("st-rel")
    private var releaseStatusOrdinal: Int = Enums.ObtaniaSetReleaseStatus.None.ordinal
) : RealmObject(),
    DiffUtilComparable<ObtaniaSet>,
    Parcelable {

    // The annotation sits on the body property rather than on the plain constructor parameter,
    // because only a property has a field Gson can fill. Outside writes go through
    // setColorHexBackground so the cached bgColor is reset.
    @SerializedName("color-bg")
    var colorHexBackground: String? = colorHexBackground
        private set

    @SerializedName("color-hl")
    var colorHexHighlight: String? = colorHexHighlight
        private set

    @SerializedName("color-txt")
    var colorHexText: String? = colorHexText
        private set

    // Resolved from releaseStatusOrdinal on first read and then kept, so a later change to that
    // ordinal is not seen here. Transient keeps the lazy delegate out of Gson's field mapping.
    @delegate:Transient
    val releaseStatus: Enums.ObtaniaSetReleaseStatus by lazy(LazyThreadSafetyMode.NONE) {
        val values = Enums.ObtaniaSetReleaseStatus.values()
        // For example, with four enum values lastIndex is 3, so ordinal 3 maps to values[3], while
        // 4 or -1 fall back to None.
        return@lazy if (releaseStatusOrdinal >= 0 && releaseStatusOrdinal <= values.lastIndex){
            values[releaseStatusOrdinal]
        } else {
            Enums.ObtaniaSetReleaseStatus.None
        }
    }

    @SerializedName("q")
    var quidds: RealmList<Obtania>? = null

    // Cache for getHighlightColor, where null means not yet parsed. JvmField exposes it as a plain
    // field, so Java callers need getHighlightColor to get a parsed value.
    @JvmField var highlightColor : Int? = null

    // A null or empty hex gives black without parsing. Otherwise CoreColorUtils.parseColor gets
    // white and an error message naming this set, and whatever comes back is cached until
    // setColorHexHighlight clears it.
    fun getHighlightColor(): Int {
        if (highlightColor == null) highlightColor = if (TextUtils.isEmpty(colorHexHighlight))
            Color.BLACK
        else
            CoreColorUtils.parseColor(
                colorHexHighlight,
                Color.WHITE,
                colorParsingErrorMessage(colorHexHighlight)
            )
        return highlightColor!!
    }
    // Same caching pattern as the highlight color, but black is both the empty-hex result and the
    // value passed to parseColor.
    val backgroundColor : Int
        get() {
            if (bgColor == null) bgColor = if (TextUtils.isEmpty(colorHexBackground))
                Color.BLACK
            else
                CoreColorUtils.parseColor(
                    colorHexBackground,
                    Color.BLACK,
                    colorParsingErrorMessage(colorHexBackground)
                )
            return bgColor!!
        }
    private var bgColor: Int? = null
    // An empty hex gives black, while gray is the value handed to parseColor, so the two paths can
    // give different colors.
    val textColor : Int
        get() {
            if (txtColor == null) txtColor = if (TextUtils.isEmpty(colorHexText))
                Color.BLACK
            else
                CoreColorUtils.parseColor(
                    colorHexText,
                    Color.GRAY,
                    colorParsingErrorMessage(colorHexText)
                )
            return txtColor!!
        }
    private var txtColor: Int? = null
    // Derived from textColor rather than from a hex of its own, so it is cached separately and
    // must be cleared whenever the text color changes.
    val dimTextColor: Int
        get() {
            if (dimTxtColor == null) dimTxtColor = ColorUtils.setAlphaComponent(textColor, 103) //40% opacity
            return dimTxtColor!!
        }
    private var dimTxtColor: Int? = null

    // Storing the hex and clearing bgColor together keeps backgroundColor from returning a color
    // parsed from the previous hex.
    fun setColorHexBackground(colorHexBackground: String) {
        this.colorHexBackground = colorHexBackground
        bgColor = null
    }

    fun setColorHexHighlight(colorHexHighlight: String) {
        this.colorHexHighlight = colorHexHighlight
        highlightColor = null
    }

    // Also clears dimTxtColor, since it is built from textColor; leaving it would keep the old
    // text color's faded variant.
    fun setColorHexText(colorHexText: String) {
        this.colorHexText = colorHexText
        txtColor = null
        dimTxtColor = null
    }

    // Returns false without adding when a obtania with the same identifier is already present.
    // countQuidds only grows here, up to the list size, and never shrinks. For example, with
    // countQuidds 10 and 3 quidds, adding a fourth leaves countQuidds at 10.
    fun addObtania(obtania: Obtania): Boolean {
        // A null list is created on demand so the duplicate scan below always has a list to walk.
        if (quidds == null) quidds = RealmList()

        // Linear scan by identifier, so adding n obtania one by one costs time quadratic in the
        // list size.
        for (i in quidds!!) {
            if (i.identifier == obtania.identifier){
                return false
            }
        }

        quidds!!.add(obtania)

         if (countQuidds < quidds!!.size) {
             countQuidds = quidds!!.size
         }

        return true
    }

    // Both branches leave quidds as an empty, non-null list, so callers can rely on a list being
    // present afterwards.
    fun clearQuidds() {
        if (quidds == null) {
            quidds = RealmList()
        } else {
            quidds!!.clear()
        }
    }

    // Shared by the three color getters as the message given to parseColor, naming the set by
    // identifier and title.
    fun colorParsingErrorMessage(hex: String?): String {
        return "Unable to parse hex $hex for ObtaniaSet ID: $identifier Title: $title"
    }

    // Two sets that differ only in fields outside this list count as equal, for example ones
    // differing in setType, colors, quidds, channel, restrictedSet or the cash restriction fields.
    override fun equals(other: Any?): Boolean {
        if (other !is ObtaniaSet) return false
        return identifier == other.identifier
                && TextUtils.equals(title, other.title)
                && TextUtils.equals(text, other.text)
                && channelId == other.channelId
                && TextUtils.equals(imageNameThumbnail, other.imageNameThumbnail)
                && TextUtils.equals(imageNameHeader, other.imageNameHeader)
                && timestampPublished == other.timestampPublished
                && countQuidds == other.countQuidds
                && countQuiddsOwned == other.countQuiddsOwned
                && edition == other.edition
                && productTypeOrdinal == other.productTypeOrdinal
                && statusOrdinal == other.statusOrdinal
                && difficultyLevel == other.difficultyLevel
                && difficultyValue == other.difficultyValue
                && timestampCompleted == other.timestampCompleted
                && rankCompleted == other.rankCompleted
                && rankValue == other.rankValue
                && value == other.value
                && ageRating == other.ageRating
                && productLineId == other.productLineId
                && positionInChannel == other.positionInChannel
                && isRestrictedForAftermarket == other.isRestrictedForAftermarket
                && aftermarketRestrictionExpirationTimestamp == other.aftermarketRestrictionExpirationTimestamp
                && countPendingPlacement == other.countPendingPlacement
                && estimatedValue == other.estimatedValue
                && isInUserAlbum == other.isInUserAlbum
    }

    // Uses identifier alone, which stays consistent with equals because equal sets always share an
    // identifier.
    override fun hashCode(): Int {
        return identifier
    }

    // Ordinals that are negative or at or past the enum size map to Unknown instead of throwing.
    // For example, with five product types, ordinal 5 gives Unknown.
    val productType: Enums.ObtaniaProductType
        get() {
            return if (productTypeOrdinal < 0 || productTypeOrdinal >= Enums.ObtaniaProductType.values().size) {
                Enums.ObtaniaProductType.Unknown
            } else Enums.ObtaniaProductType.values()[productTypeOrdinal]
        }

    // Same range check as productType, with out-of-range ordinals going to the enum's fallback().
    fun getStatus(): Enums.ObtaniaSetStatus {
        return if (statusOrdinal < 0 || statusOrdinal >= Enums.ObtaniaSetStatus.values().size) {
            Enums.ObtaniaSetStatus.fallback()
        } else Enums.ObtaniaSetStatus.values()[statusOrdinal]
    }

    // The DiffUtilComparable content check reuses equals, so the same field list decides whether
    // two versions hold the same data.
    override fun hasTheSameData(other: ObtaniaSet): Boolean {
        return equals(other)
    }

    // Compares the raw setType ordinal, so unlike getSetType this never throws on an out-of-range
    // value.
    fun isAwardEdition(): Boolean {
        return setType == Enums.ObtaniaSetType.Award.ordinal
    }

    fun isCollectorsEdition(): Boolean {
        return setType == Enums.ObtaniaSetType.Collectors_Edition.ordinal
    }

    // True when either the coin or the cash restriction is active; the two functions below check
    // them independently.
    fun isRestrictedForAftermarketSale(): Boolean {
        return isRestrictedForCoinAftermarketSale() || isRestrictedForCashAftermarketSale()
    }

    fun isRestrictedForCashAftermarketSale(): Boolean {
        // A false flag is never restricted, whatever the timestamp. A true flag with an expiration
        // of 0 stays restricted regardless of the clock; any other expiration is divided by 1000
        // before the comparison with currentTimeMillis.
        return isCashRestrictedForAftermarket && (aftermarketRestrictionExpirationTimestampCash == 0L || (aftermarketRestrictionExpirationTimestampCash / 1000) > System.currentTimeMillis())
    }

    fun isRestrictedForCoinAftermarketSale(): Boolean {
        return isRestrictedForAftermarket && (aftermarketRestrictionExpirationTimestamp == 0L || (aftermarketRestrictionExpirationTimestamp / 1000) > System.currentTimeMillis())
    }

    // Complete only when the counts match exactly. An owned count above the total gives a negative
    // difference and is not treated as complete.
    fun isSetComplete(): Boolean {
        return countQuidds - countQuiddsOwned == 0
    }

    // Property form of the getter below. JvmName gives its accessor a different JVM name so it
    // does not clash with getCoinAftermarketOpensInTimestamp.
    val coinAftermarketOpensInTimestamp: Long @JvmName("coinAftermarketOpensInTimestampValue") get() = getCoinAftermarketOpensInTimestamp()
    fun getCoinAftermarketOpensInTimestamp(): Long {
        // Uses the same divide-by-1000 scaling as isRestrictedForCoinAftermarketSale; for example,
        // 1700000000000 becomes 1700000000.
        return aftermarketRestrictionExpirationTimestamp / 1000
    }

    // Cash counterpart of the coin property, using the same JvmName approach to avoid a clash with
    // the function below.
    val cashAftermarketOpensInTimestamp: Long @JvmName("cashAftermarketOpensInTimestampValue") get() = getCashAftermarketOpensInTimestamp()
    fun getCashAftermarketOpensInTimestamp(): Long {
        return aftermarketRestrictionExpirationTimestampCash / 1000
    }

    // Unlike productType and getStatus, there is no range check here, so an ordinal outside
    // ObtaniaSetType throws.
    fun getSetType(): Enums.ObtaniaSetType {
        return Enums.ObtaniaSetType.values()[setType]
    }

    /**
     * The set type as its enum for Kotlin readers; null, instead of a throw, for an ordinal outside
     * ObtaniaSetType.
     */
    val setType_2: Enums.ObtaniaSetType?
        get() = Enums.ObtaniaSetType.values().getOrNull(setType)

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Quidds and the cached colors are not written, so a set read back has a null obtania list and
    // parses its colors again on first use.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(identifier)
        out.writeString(title)
        out.writeString(text)
        out.writeInt(channelId)
        out.writeString(imageNameThumbnail)
        out.writeString(imageNameHeader)
        out.writeLong(timestampPublished)
        out.writeInt(countQuidds)
        out.writeInt(countQuiddsOwned)
        out.writeInt(edition)
        out.writeInt(productTypeOrdinal)
        out.writeInt(setType)
        out.writeInt(statusOrdinal)
        out.writeString(colorHexBackground)
        out.writeString(colorHexHighlight)
        out.writeString(colorHexText)
        out.writeInt(positionInChannel)
        out.writeParcelable(channel, flags)
        out.writeInt(difficultyLevel)
        out.writeFloat(difficultyValue)
        out.writeLong(timestampCompleted)
        out.writeInt(rankCompleted)
        out.writeInt(rankValue)
        out.writeFloat(value)
        out.writeInt(ageRating)
        // Booleans are written as 1 or 0 and read back as nonzero checks.
        out.writeInt(if (restrictedSet) 1 else 0)
        out.writeInt(productLineId)
        out.writeParcelable(productLine, flags)
        // Dates go through Serializable, so a null date is written and read back as null.
        out.writeSerializable(bundleReleaseDate)
        out.writeSerializable(bundlePresaleDate)
        out.writeInt(if (isRestrictedForAftermarket) 1 else 0)
        out.writeLong(aftermarketRestrictionExpirationTimestamp)
        // Nullable values get a presence marker followed by the value only when present. For
        // example, a null estimatedValue writes just 0, while 12.5 writes 1 and then 12.5.
        if (estimatedValue == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(estimatedValue!!)
        }
        if(countPendingPlacement == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(countPendingPlacement!!)
        }
        // A non-null isInUserAlbum takes two ints: the presence marker, then 1 for true or 0 for
        // false.
        if(isInUserAlbum == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if(isInUserAlbum == true) 1 else 0)
        }
        out.writeInt(if(isCashRestrictedForAftermarket) 1 else 0)
        out.writeLong(aftermarketRestrictionExpirationTimestampCash)
        out.writeInt(if(isMintable) 1 else 0)
        // Only the raw ordinal is written; releaseStatus is recomputed lazily from it after
        // reading.
        out.writeInt(releaseStatusOrdinal)
    }



    // Passes true to nullableCompareTo, unlike the title tie-breaks in the comparators below,
    // which use its default.
    class ComparatorSetTitle : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            return lhs.title.nullableCompareTo(rhs.title, true)
        }
    }

    // Boolean compareTo puts incomplete sets (false) before complete ones (true).
    class ComparatorSetCompleted : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            return lhs.isSetComplete().compareTo(rhs.isSetComplete())

        }
    }

    // The operands are swapped so a larger timestampPublished, meaning a newer set, comes first.
    class ComparatorNewest : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            return rhs.timestampPublished.compareTo(lhs.timestampPublished)
        }
    }

    // Lower difficultyValue comes first, and equal values fall back to title order.
    class ComparatorEasiest : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            val result = lhs.difficultyValue.compareTo(rhs.difficultyValue)
            return if (result == 0) lhs.title.nullableCompareTo(rhs.title) else result
        }
    }

    // Swapped operands put higher rankValue first, with title as the tie-break.
    class ComparatorValueRank : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            val result = rhs.rankValue.compareTo(lhs.rankValue)
            return if (result == 0) lhs.title.nullableCompareTo(rhs.title) else result
        }
    }

    // Swapped operands put higher rankCompleted first, with title as the tie-break.
    class ComparatorFinishedRank : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            val result = rhs.rankCompleted.compareTo(lhs.rankCompleted)
            return if (result == 0) lhs.title.nullableCompareTo(rhs.title) else result
        }
    }

    /**
     * Sorts sets by almost complete, not started, finished.
     */
    class ComparatorAlmostFinished : Comparator<ObtaniaSet> {

        /**
         * Sets go into categories by remaining count: 0 left is FINISHED, fewer left than the
         * total is IN_PROGRESS, otherwise NOT_STARTED. For example, 10 total with 3 owned leaves 7
         * (IN_PROGRESS), and 10 total with 0 owned leaves 10 (NOT_STARTED). A set with 0 total and
         * 0 owned counts as FINISHED.
         */
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            val lhsRemainder = lhs.countQuidds - lhs.countQuiddsOwned
            val rhsRemainder = rhs.countQuidds - rhs.countQuiddsOwned

            val lhsCategory =
                if (lhsRemainder == 0) FINISHED else if (lhsRemainder < lhs.countQuidds) IN_PROGRESS else NOT_STARTED
            val rhsCategory =
                if (rhsRemainder == 0) FINISHED else if (rhsRemainder < rhs.countQuidds) IN_PROGRESS else NOT_STARTED

            var compared = lhsCategory.compareTo(rhsCategory)

            if (compared == 0) {
                // Within IN_PROGRESS, fewer remaining comes first, then the larger set. For
                // example, 2 left of 20 precedes 5 left of 8, and 2 left of 20 precedes 2 left of
                // 5.
                if (lhsCategory == IN_PROGRESS) {
                    compared = lhsRemainder.compareTo(rhsRemainder)
                    if (compared != 0) {
                        return compared
                    }
                    compared = rhs.countQuidds.compareTo(lhs.countQuidds)
                    if (compared != 0) {
                        return compared
                    }
                } else if (lhsCategory == NOT_STARTED) {
                    // Not-started sets go smallest total first, while finished sets go largest
                    // total first.
                    compared = lhs.countQuidds.compareTo(rhs.countQuidds)
                    if (compared != 0) {
                        return compared
                    }
                } else if (lhsCategory == FINISHED) {
                    compared = rhs.countQuidds.compareTo(lhs.countQuidds)
                    if (compared != 0) {
                        return compared
                    }
                } else {
                    compared = rhs.countQuidds.compareTo(lhs.countQuidds)
                    if (compared != 0) {
                        return compared
                    }
                }
            } else {
                return compared
            }

            // Any tie left over falls back to the newest timestampPublished first.
            return rhs.timestampPublished.compareTo(lhs.timestampPublished)
        }

        companion object {
            private val IN_PROGRESS = 0 // order that the set category should show
            private val NOT_STARTED = 1
            private val FINISHED = 2
        }
    }

    // Swapped operands put the highest positionInChannel first.
    class ComparatorPositionInChannel : Comparator<ObtaniaSet> {
        override fun compare(lhs: ObtaniaSet, rhs: ObtaniaSet): Int {
            return rhs.positionInChannel.compareTo(lhs.positionInChannel)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObtaniaSet> = object : Parcelable.Creator<ObtaniaSet> {
            override fun createFromParcel(source: Parcel): ObtaniaSet {
                return ObtaniaSet(
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readParcelable<Channel>(ObtaniaSet::class.java.classLoader),
                    source.readInt(),
                    source.readFloat(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readFloat(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readParcelable<ProductLine>(ObtaniaSet::class.java.classLoader),
                    source.readSerializable() as Date?,
                    source.readSerializable() as Date?,
                    source.readInt() != 0,
                    source.readLong(),
                    if (source.readInt() == 0) null else source.readDouble(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readInt() != 0,
                    source.readLong(),
                    source.readInt() != 0,
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<ObtaniaSet?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gson fills fields by reflection using the SerializedName keys; no merge with stored data
         * happens here.
         */
        fun fromJsonObject(jsonObject: JsonObject, gson: Gson): ObtaniaSet {
            return gson.fromJson(jsonObject, ObtaniaSet::class.java)
        }

        /**
         * With useTransaction false, the write joins whatever transaction the caller has open on
         * the default realm, and nothing is committed here.
         */
        @JvmOverloads
        fun storeObtaniaSet(set: ObtaniaSet?, useTransaction: Boolean = true) {
            // A null set returns before any realm is obtained.
            if (set == null) return
            val realm = RealmManager.getDefaultRealm()
            if (useTransaction) realm.beginTransaction()
            storeObtaniaSet(realm, set)
            if (useTransaction) {
                realm.commitTransaction()
                realm.close()
            }
        }

        /**
         * The whole list goes through one transaction, so every set is written and committed
         * together.
         */
        fun storeObtaniaSetList(incomingObtaniaSets: ArrayList<ObtaniaSet>) {
            val realm = RealmManager.getDefaultRealm()
            realm.beginTransaction()
            storeObtaniaSetList(realm, incomingObtaniaSets)
            realm.commitTransaction()
            realm.close()
        }

        /**
         * Null or empty input writes nothing and leaves the realm untouched.
         */
        private fun storeObtaniaSetList(realm: Realm, obtaniaSets: ArrayList<ObtaniaSet>?) {
            if (obtaniaSets != null && obtaniaSets.size != 0) {
                for (set in obtaniaSets) {
                    // Each incoming set is looked up by primary key, one query per set, before the
                    // single batch write.
                    val loadedSet = realm.where(ObtaniaSet::class.java).equalTo("identifier", set.identifier).findFirst()
                    if(loadedSet != null){
                        // Incoming quidds are dropped and replaced with a copy of those already
                        // stored, so a store keeps the stored obtania list. If the stored set has a
                        // null list, the incoming set is left with an empty list.
                        set.clearQuidds()
                        val loadedQuidds = loadedSet.quidds ?: continue
                        // A fresh RealmList takes the stored obtania, so the incoming set holds
                        // its own list instead of the stored set's list object.
                        val loadedQuiddsList = RealmList<Obtania>()
                        loadedQuiddsList.addAll(loadedQuidds)
                        set.quidds = loadedQuiddsList
                    }
                }
                // copyToRealmOrUpdate inserts new identifiers and overwrites existing ones with
                // every field of the incoming object. That is why the stored quidds are copied
                // onto each incoming set first.
                realm.copyToRealmOrUpdate(obtaniaSets)
            }
        }

        /**
         * Wraps one set in a one-element list so single and batch stores share the same merge
         * logic; the caller owns the transaction.
         */
        fun storeObtaniaSet(realm: Realm, set: ObtaniaSet?) {
            if (set == null) return
            val list = ArrayList<ObtaniaSet>(1)
            list.add(set)
            storeObtaniaSetList(realm, list)
        }
    }

}
