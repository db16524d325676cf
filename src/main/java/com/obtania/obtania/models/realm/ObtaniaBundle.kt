/*
 * Holds one bundle as the backend sends it, with short JSON keys mapped by Gson, and adds the
 * derived checks that decide pricing, release, expiry, visibility and boost eligibility. Newer
 * server copies are merged in place through the two update methods, which only act when
 * identifiers match. Equality compares most displayed fields, so list diffing can tell when a row
 * must redraw, while the hash uses the identifier alone. The bundle crosses Android components as
 * a Parcel: writeToParcel and the Creator must read and write fields in exactly the same order,
 * with a 1/0 int before each optional number or product. The display colour is parsed from
 * tintColorHex on first use and cached in tintColor.
 */
package com.obtania.obtania.models.realm

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.core.utils.EqualityUtils
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.interfaces.DiffUtilComparable
import com.obtania.obtania.models.data.ElapseDate
import io.realm.RealmModel
import java.util.Comparator
import java.util.Date

/** Represents a single Package from the backend API */
data class ObtaniaBundle(
    @JvmField @field:SerializedName("id") var identifier: Long,
    @JvmField @field:SerializedName("id-s") var obtaniaSetIdentifier: Int,
    @JvmField @field:SerializedName(value = "t") var title: String,
    @JvmField @field:SerializedName(value = "txt") var text: String,
    @JvmField @field:SerializedName(value = "img-l") var imageNameLarge: String,
    @JvmField @field:SerializedName(value = "img-t") var imageNameThumbnail: String,
    @JvmField @field:SerializedName(value = "img-tm") var imageNameTextureMap: String?,
    @JvmField @field:SerializedName(value = "k-prod") var productType: Enums.ObtaniaProductType,
    @JvmField @field:SerializedName(value = "bv") var packageVariantName: String,
    @field:SerializedName(value = "seg") var segment: Boolean,
    @JvmField @field:SerializedName(value = "st") var status: Enums.BundleStatus,
    @field:SerializedName(value = "n") private var sortOrder: Int,
    @JvmField @field:SerializedName(value = "c") var bundleCost: Int,
    @JvmField @field:SerializedName(value = "cd") var countPrints: Int,
    @JvmField @field:SerializedName(value = "ct") var countTotalBundles: Int,
    @JvmField @field:SerializedName(value = "cr") var countRemaining: Int,
    @JvmField @field:SerializedName(value = "mpu") var limitPerUser: Int,
    @field:SerializedName(value = "rv") private var restrictViewing: Boolean,
    @field:SerializedName(value = "ts-p") var publishedDate: Date,
    @JvmField @field:SerializedName(value = "ts-x") var expirationDate: ElapseDate?,
    @field:SerializedName(value = "ts-f") private var featuredDate: Date?,
    @field:SerializedName(value = "id-prod") var inAppProductId: Long,
    @JvmField @field:SerializedName(value = "prod") var inAppProduct: InAppProduct?,
    @field:SerializedName(value = "cbp") var countBundlePurchased: Int?,
    @field:SerializedName(value = "color-t") private var tintColorHex: String?,
    @field:SerializedName(value = "c-rew") var bundleCostReduced: Long?,
    @field:SerializedName(value = "all") var isBuyAllSetGuaranteedSet: Boolean,
    @field:SerializedName(value = "luck") var isGetLuckyBundle: Boolean,
) : DiffUtilComparable<ObtaniaBundle>, Parcelable {

    // Null and empty lists are treated alike by getProductType and featureSetOdds; both fall back
    // to their defaults.
    @JvmField
    @field:SerializedName("qo")
    var obtaniaOdds: ArrayList<ObtaniaOdds>? = null

    @JvmField
    @field:SerializedName("so")
    var obtaniaSetOdds: ArrayList<ObtaniaSetOdds>? = null

    // Only Gson reflection and the parcel Creator fill this, since the setter is private.
    @field:SerializedName("rew")
    var roadmapItemAvailableForBoost: RoadmapItem? = null
        private set

    @JvmField
    var obtaniaSet: ObtaniaSet? = null

    // Cache for resolvedTintColor; while null, the next read parses tintColorHex again.
    var tintColor: Int? = null
        private set

    val publishedTimeStamp: Long
        get() = publishedDate?.time ?: 0

    // Zero when there is no expiration date, which equals uses when it compares expirations.
    val expirationTimeStamp: Long
        get() = expirationDate?.time ?: 0

    // Zero when the bundle has no featured date.
    val featuredTimeStamp: Long
        get() = featuredDate?.time ?: 0

    // Uses the in-app product's cash price when the safe call yields one, else bundleCost; a
    // bundleCost of 0 with a product priced 0.99 is therefore not free.
    fun isFree(): Boolean {
        return (inAppProduct?.cashPrice ?: bundleCost.toDouble()) <= 0.0
    }

    // Compares against the device clock, so a wrong system time moves the release moment.
    fun hasReleased(): Boolean {
        return publishedTimeStamp <= System.currentTimeMillis()
    }

    // Falls back to the product type of the first drop when none is set.
    fun getProductType(): Enums.ObtaniaProductType {
        // A product type set by the server wins; the fallback takes only the first entry of
        // obtaniaOdds, so the order the server sends decides the result.
        if (productType != null && productType != Enums.ObtaniaProductType.Unknown) {
            return productType
        }
        val obtaniaOdds = this.obtaniaOdds
        return if (obtaniaOdds != null && obtaniaOdds.isNotEmpty()) {
            val firstDrop = obtaniaOdds[0]
            firstDrop.obtaniaProductType
        } else {
            Enums.ObtaniaProductType.Unknown
        }
    }

    // Chance, in percent, of getting at least one of the drops across all prints of the bundle.
    val featureSetOdds: Double
        get() {
            // obtaniaSetOdds is only checked for emptiness here; the figures come from
            // obtaniaOdds.
            val obtaniaSetOdds = this.obtaniaSetOdds
            if (obtaniaSetOdds == null || obtaniaSetOdds.isEmpty()) {
                return 100.0
            }

            val obtaniaOdds = this.obtaniaOdds
            if (obtaniaOdds == null || obtaniaOdds.isEmpty()) {
                return 100.0
            }

            var commonProbabilityFromAllDrops = 0.0
            for (odds in obtaniaOdds) {
                // Each drop's odds are a percentage of the whole bundle; the next line turns that
                // into a per-print chance, 1 - (1 - p)^(1/countPrints), and adds it to the total.
                val probabilityPer = odds.odds.toDouble() / 100
                commonProbabilityFromAllDrops += 1 - Math.pow(1 - probabilityPer, 1 / countPrints.toDouble())
            }
            // Example: odds 10 and 20 with countPrints 2 give per-print chances 0.0513 and 0.1056,
            // summing to 0.1569; 1 - 0.8431^2 = 0.289, so 28.9 percent, capped at 100.
            val setOdds = (1 - Math.pow(1 - commonProbabilityFromAllDrops, countPrints.toDouble())) * 100
            return Math.min(setOdds, 100.0)
        }

    // True for an available bundle whose publish time is still ahead, which is when a countdown is
    // shown.
    val needsTimer: Boolean
        get() = status == Enums.BundleStatus.Available && !hasReleased()

    fun isExpired(): Boolean {
        // A bundle without an expiration date never counts as expired.
        return expirationDate?.let { it.elapseTime <= 0L } ?: false
    }

    // Needs a boost item that is present and not empty, and the bundle must still be Available.
    fun isEligibleForBoost(): Boolean {
        val roadmapItemAvailableForBoost = this.roadmapItemAvailableForBoost
        return roadmapItemAvailableForBoost != null &&
            !roadmapItemAvailableForBoost.isEmpty() &&
            status == Enums.BundleStatus.Available
    }

    // Only a bundle with an in-app product attached counts, whatever inAppProductId holds.
    fun isDirectPurchaseBundle(): Boolean {
        return inAppProduct != null
    }

    override fun toString(): String {
        return "ObtaniaBundle{" +
            "title='" + title + '\''.toString() +
            ", text='" + text + '\''.toString() +
            ", identifier=" + identifier +
            ", inAppProductId=" + inAppProductId +
            ", inAppProduct=" + inAppProduct +
            ", obtaniaSetIdentifier=" + obtaniaSetIdentifier +
            ", imageNameLarge='" + imageNameLarge + '\''.toString() +
            ", imageNameThumbnail='" + imageNameThumbnail + '\''.toString() +
            ", imageNameTextureMap='" + imageNameTextureMap + '\''.toString() +
            ", productType=" + productType +
            ", packageVariantName='" + packageVariantName + '\''.toString() +
            ", segment=" + segment +
            ", status=" + status +
            ", sortOrder=" + sortOrder +
            ", bundleCost=" + bundleCost +
            ", countPrints=" + countPrints +
            ", countTotalBundles=" + countTotalBundles +
            ", countRemaining=" + countRemaining +
            ", limitPerUser=" + limitPerUser +
            ", restrictViewing=" + restrictViewing +
            ", publishedDate=" + publishedDate +
            ", expirationDate=" + expirationDate +
            ", featuredDate=" + featuredDate +
            ", obtaniaOdds=" + obtaniaOdds +
            ", obtaniaSetOdds=" + obtaniaSetOdds +
            ", obtaniaSet=" + obtaniaSet +
            ", tintColorHex='" + tintColorHex + '\''.toString() +
            ", roadmapItemAvailableForBoost=" + roadmapItemAvailableForBoost +
            ", bundleCostReduced=" + bundleCostReduced +
            ", tintColor=" + tintColor +
            '}'.toString()
    }

    // Only these six statuses are shown; every other status hides the bundle.
    fun isVisibleToUser(): Boolean {
        return status == Enums.BundleStatus.Available ||
            status == Enums.BundleStatus.SoldOut ||
            status == Enums.BundleStatus.SoldOutForUser ||
            status == Enums.BundleStatus.UnavailableForUser ||
            status == Enums.BundleStatus.InProgress ||
            status == Enums.BundleStatus.OtherInProgress
    }

    // Applies the state returned after a purchase; a null reply or one for another bundle changes
    // nothing.
    fun updateFromBuyBundleCall(bundle: ObtaniaBundle?) {

        // Odds, set and in-app product are left as they are.
        if (bundle == null || identifier != bundle.identifier) {
            return
        }

        // countBundlePurchased, bundleCostReduced, the boost item and the two buy flags are not
        // copied either.
        obtaniaSetIdentifier = bundle.obtaniaSetIdentifier
        title = bundle.title
        text = bundle.text
        imageNameLarge = bundle.imageNameLarge
        imageNameThumbnail = bundle.imageNameThumbnail
        imageNameTextureMap = bundle.imageNameTextureMap
        tintColorHex = bundle.tintColorHex
        productType = bundle.productType
        packageVariantName = bundle.packageVariantName
        segment = bundle.segment
        status = bundle.status
        sortOrder = bundle.sortOrder
        bundleCost = bundle.bundleCost
        countPrints = bundle.countPrints
        countTotalBundles = bundle.countTotalBundles
        countRemaining = bundle.countRemaining
        limitPerUser = bundle.limitPerUser
        restrictViewing = bundle.restrictViewing
        publishedDate = bundle.publishedDate
        expirationDate = bundle.expirationDate
        featuredDate = bundle.featuredDate
        // tintColor is copied with tintColorHex so the cached colour matches the new hex instead
        // of the old parse.
        tintColor = bundle.tintColor
    }

    // A full refresh from another copy of the same bundle; a different identifier is ignored.
    fun updateProperties(bundle: ObtaniaBundle) {

        if (identifier != bundle.identifier) {
            return
        }

        // Unlike updateFromBuyBundleCall, this also replaces odds, set and product, and it may set
        // them to null if the source has none.
        obtaniaOdds = bundle.obtaniaOdds
        obtaniaSetOdds = bundle.obtaniaSetOdds
        tintColor = bundle.tintColor
        obtaniaSet = bundle.obtaniaSet
        inAppProduct = bundle.inAppProduct
        inAppProductId = bundle.inAppProductId

        obtaniaSetIdentifier = bundle.obtaniaSetIdentifier
        title = bundle.title
        text = bundle.text
        imageNameLarge = bundle.imageNameLarge
        imageNameThumbnail = bundle.imageNameThumbnail
        imageNameTextureMap = bundle.imageNameTextureMap
        tintColorHex = bundle.tintColorHex
        productType = bundle.productType
        packageVariantName = bundle.packageVariantName
        segment = bundle.segment
        status = bundle.status
        sortOrder = bundle.sortOrder
        bundleCost = bundle.bundleCost
        countPrints = bundle.countPrints
        countTotalBundles = bundle.countTotalBundles
        countRemaining = bundle.countRemaining
        limitPerUser = bundle.limitPerUser
        restrictViewing = bundle.restrictViewing
        publishedDate = bundle.publishedDate
        expirationDate = bundle.expirationDate
        featuredDate = bundle.featuredDate
    }

    // Parses the hex once: with no hex the colour is black, and white is the default passed to the
    // parser for a hex it cannot read.
    val resolvedTintColor: Int
        get() {
            if (tintColor == null) {
                tintColor = tintColorHex?.let {
                    CoreColorUtils.parseColor(it, Color.WHITE)
                } ?: Color.BLACK
            }
            // Reading this writes the cache, so equals fills tintColor on both bundles as a side
            // effect.
            return tintColor!!
        }

    // Row diffing relies on the full field comparison in equals rather than the identifier alone.
    override fun hasTheSameData(other: ObtaniaBundle): Boolean = equals(other)

    // segment, the odds, the set, the in-app product and the fields after featuredDate play no
    // part, so changes to them alone leave two bundles equal.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ObtaniaBundle) {
            return false
        }
        // Expiry is compared both as a flag and by time, so two copies straddling the moment of
        // expiry differ even when their times match.
        return identifier == other.identifier &&
            EqualityUtils.stringsAreEqual(title, other.title) &&
            EqualityUtils.stringsAreEqual(text, other.text) &&
            EqualityUtils.stringsAreEqual(imageNameLarge, other.imageNameLarge) &&
            EqualityUtils.stringsAreEqual(imageNameThumbnail, other.imageNameThumbnail) &&
            EqualityUtils.stringsAreEqual(imageNameTextureMap, other.imageNameTextureMap) &&
            EqualityUtils.stringsAreEqual(packageVariantName, other.packageVariantName) &&
            resolvedTintColor == other.resolvedTintColor &&
            obtaniaSetIdentifier == other.obtaniaSetIdentifier &&
            productType == other.productType &&
            status == other.status && sortOrder == other.sortOrder &&
            bundleCost == other.bundleCost &&
            countPrints == other.countPrints &&
            countTotalBundles == other.countTotalBundles &&
            countRemaining == other.countRemaining &&
            limitPerUser == other.limitPerUser &&
            restrictViewing == other.restrictViewing && isExpired() == other.isExpired() &&
            publishedTimeStamp == other.publishedTimeStamp &&
            // expiration times up to a second apart count as equal
            Math.abs(expirationTimeStamp - other.expirationTimeStamp) <= 1000 &&
            featuredTimeStamp == other.featuredTimeStamp &&
            roadmapItemAvailableForBoost === other.roadmapItemAvailableForBoost
    }

    // Depends on the identifier alone, which equals also requires, so equal bundles always share a
    // hash.
    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a read at the same position in Creator.createFromParcel; adding,
    // removing or reordering one field on only one side shifts every later read.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(identifier)
        out.writeInt(obtaniaSetIdentifier)
        out.writeString(title)
        out.writeString(text)
        out.writeString(imageNameLarge)
        out.writeString(imageNameThumbnail)
        out.writeString(imageNameTextureMap)
        // Enums travel by name and are rebuilt with valueOf, so renaming a constant makes parcels
        // written under the old name throw when read. A product type the server left out travels
        // as null and is read back as Unknown, which getProductType treats the same.
        out.writeString(productType?.name)
        out.writeString(packageVariantName)
        // Booleans travel as ints, 1 for true and 0 for false, and are read back as any non-zero
        // value.
        out.writeInt(if (segment) 1 else 0)
        // status is written by name and read back with a non-null assertion, so it must always be
        // present.
        out.writeString(status.name)
        out.writeInt(sortOrder)
        out.writeInt(bundleCost)
        out.writeInt(countPrints)
        out.writeInt(countTotalBundles)
        out.writeInt(countRemaining)
        out.writeInt(limitPerUser)
        out.writeInt(if (restrictViewing) 1 else 0)
        // Dates go through Java serialization, so the reader casts them back to Date or
        // ElapseDate.
        out.writeSerializable(publishedDate)
        out.writeSerializable(expirationDate)
        out.writeSerializable(featuredDate)
        out.writeLong(inAppProductId)
        // The 1/0 marker tells the reader whether a product follows; the product then writes its
        // own fields inline.
        inAppProduct?.let { inAppProduct ->
            out.writeInt(1)
            inAppProduct.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }

        // Nullable numbers use the same marker, so a null count costs one int and a present one
        // two.
        countBundlePurchased?.let {
            out.writeInt(1)
            out.writeInt(countBundlePurchased!!)
        } ?: run {
            out.writeInt(0)
        }

        // A null hex is written as a null string and read back as null, keeping the colour
        // unresolved.
        out.writeString(tintColorHex)

        bundleCostReduced?.let {
            out.writeInt(1)
            out.writeLong(bundleCostReduced!!)
        } ?: run {
            out.writeInt(0)
        }

        out.writeInt(if (isBuyAllSetGuaranteedSet) 1 else 0)
        out.writeInt(if (isGetLuckyBundle) 1 else 0)

        // The odds and the boost item have no parcel form of their own, so they travel as JSON.
        out.writeString(obtaniaOdds?.let { parcelGson.toJson(it) })
        out.writeString(obtaniaSetOdds?.let { parcelGson.toJson(it) })
        out.writeString(roadmapItemAvailableForBoost?.let { parcelGson.toJson(it) })
        // The set is written last with its class name, and the reader uses the class loader of
        // ObtaniaSet to rebuild it.
        out.writeParcelable(obtaniaSet, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ObtaniaBundle> = Creator()

        /**
         * Writes the odds and the boost item into a parcel and reads them back. The Realm objects
         * that odds are given later (their obtania or set) are left out, with the flags saying they
         * were fetched, so the reader fetches them again.
         */
        private val parcelGson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            // Any field whose name starts with this prefix is dropped, including fields added
            // later with the same prefix.
            override fun shouldSkipField(f: FieldAttributes) = f.name.startsWith("attemptedFetch")
            // Any class implementing RealmModel is skipped as a whole, so those references arrive
            // as null after the round trip.
            override fun shouldSkipClass(clazz: Class<*>) = RealmModel::class.java.isAssignableFrom(clazz)
        }).create()
    }

    // Rebuilds a bundle in the order writeToParcel used; missing required strings become empty
    // strings instead of failing.
    class Creator : Parcelable.Creator<ObtaniaBundle> {
        override fun createFromParcel(`in`: Parcel): ObtaniaBundle {
            return ObtaniaBundle(
                identifier = `in`.readLong(),
                obtaniaSetIdentifier = `in`.readInt(),
                title = `in`.readString() ?: "",
                text = `in`.readString() ?: "",
                imageNameLarge = `in`.readString() ?: "",
                imageNameThumbnail = `in`.readString() ?: "",
                imageNameTextureMap = `in`.readString(),
                productType = `in`.readString()?.let { Enums.ObtaniaProductType.valueOf(it) } ?: Enums.ObtaniaProductType.Unknown,
                packageVariantName = `in`.readString() ?: "",
                segment = `in`.readInt() != 0,
                status = Enums.BundleStatus.valueOf(`in`.readString()!!),
                sortOrder = `in`.readInt(),
                bundleCost = `in`.readInt(),
                countPrints = `in`.readInt(),
                countTotalBundles = `in`.readInt(),
                countRemaining = `in`.readInt(),
                limitPerUser = `in`.readInt(),
                restrictViewing = `in`.readInt() != 0,
                publishedDate = `in`.readSerializable() as Date,
                expirationDate = `in`.readSerializable() as ElapseDate?,
                featuredDate = `in`.readSerializable() as Date?,
                inAppProductId = `in`.readLong(),
                inAppProduct = if (`in`.readInt() != 0) {
                    // Reads the product inline, right where writeToParcel wrote it after its
                    // marker.
                    InAppProduct.CREATOR.createFromParcel(`in`)
                } else {
                    null
                },
                countBundlePurchased = if (`in`.readInt() != 0) {
                    `in`.readInt()
                } else {
                    null
                },
                tintColorHex = `in`.readString(),
                bundleCostReduced = if (`in`.readInt() != 0) {
                    `in`.readLong()
                } else {
                    null
                },
                isBuyAllSetGuaranteedSet = `in`.readInt() != 0,
                isGetLuckyBundle = `in`.readInt() != 0,
            ).apply {
                // The TypeToken keeps the element type of the generic list, which a plain class
                // literal would lose to erasure.
                obtaniaOdds = `in`.readString()?.let { parcelGson.fromJson<ArrayList<ObtaniaOdds>>(it, object : TypeToken<ArrayList<ObtaniaOdds>>() {}.type) }
                obtaniaSetOdds = `in`.readString()?.let { parcelGson.fromJson<ArrayList<ObtaniaSetOdds>>(it, object : TypeToken<ArrayList<ObtaniaSetOdds>>() {}.type) }
                roadmapItemAvailableForBoost = `in`.readString()?.let { parcelGson.fromJson(it, RoadmapItem::class.java) }
                // These four come after the constructor's reads, matching their position at the
                // end of writeToParcel.
                obtaniaSet = `in`.readParcelable(ObtaniaSet::class.java.classLoader)
            }
        }

        /**
         * Android uses this to allocate typed arrays when reading bundle arrays from a parcel.
         */
        override fun newArray(size: Int): Array<ObtaniaBundle?> {
            return arrayOfNulls(size)
        }
    }

    // Sorts paid bundles first, segment ones before the rest, then newest published first.
    class ComparatorPrizeThenPublishDateDescending : Comparator<ObtaniaBundle> {
        override fun compare(lhs: ObtaniaBundle, rhs: ObtaniaBundle): Int {
            // Free bundles (cost zero or less) sort after paid ones. When both are free, they
            // compare as equal.
            if (lhs.bundleCost <= 0) {
                return if (rhs.bundleCost <= 0) 0 else 1
            }
            if (rhs.bundleCost <= 0) {
                return -1
            }
            // Among paid bundles a segment bundle always precedes a non-segment one, whatever
            // their dates.
            if (lhs.segment && !rhs.segment) {
                return -1
            }
            return if (rhs.segment && !lhs.segment) {
                // Reversed arguments give descending order: published times 2000 and 1000 yield
                // -1, so the newer bundle comes first.
                1
            } else rhs.publishedTimeStamp.compareTo(lhs.publishedTimeStamp)
        }
    }
}
