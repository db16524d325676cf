/*
 * Holds one set's odds entry as Gson maps it from short JSON keys, exposing a few properties
 * read-only and keeping the rest private to the class. The product type arrives as an ordinal and
 * is turned into an enum with a bounds check on every read. The linked set and the fetch-attempt
 * flag carry no @SerializedName and are public, so they can be filled in after parsing. equals,
 * hashCode and toString all cover every field, both parsed and attached, so the three stay in
 * step.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.ObtaniaProductType

/**
 * Every property has a default, so the class has a no-argument constructor; Gson uses it, and the
 * defaults shown stand for keys missing from the JSON. The private setters limit writes from
 * Kotlin code only, since Gson sets fields by reflection.
 */
class ObtaniaSetOdds: Any() {
    @SerializedName("ar")
    private var ageRating: Int? = null

    @SerializedName("color-bg")
    private var colorHexBackground: String? = null

    @SerializedName("color-hl")
    private var colorHexHighlight: String? = null

    @SerializedName("color-txt")
    private var colorTextHex: String? = null

    @SerializedName("cq")
    var countQuidds: Int = 0
        private set

    /**
     * Nullable, unlike countQuidds, so a missing key stays null instead of reading as zero owned.
     */
    @SerializedName("cqo")
    var countQuiddsOwned: Int? = null
        private set

    @SerializedName("df")
    private var difficultyValue: Float? = null

    @SerializedName("e")
    private var currentEdition: Int? = null

    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("id-ch")
    private var channelId: Int? = null

    @SerializedName("id-ex")
    private var idEx: Any? = null

    @SerializedName("img-h")
    private var imageNameHeader: String? = null

    @SerializedName("img-t")
    var imageNameThumbnail: String? = null
        private set

    @SerializedName("k")
    private var setType: Int? = null

    /**
     * Defaults to 0 when the key is absent, which productType then maps to the first declared
     * constant, not to Unknown.
     */
    @SerializedName("k-prod")
    private var productTypeOrdinal: Int = 0
    /**
     * Computed on each read, not cached. The range check turns an out-of-range ordinal into
     * Unknown instead of an ArrayIndexOutOfBoundsException: with five constants, -1 or 5 gives
     * Unknown, while 4 gives the fifth.
     */
    val productType: ObtaniaProductType get() = if(productTypeOrdinal >= 0 && productTypeOrdinal < ObtaniaProductType.values().size) {
        ObtaniaProductType.values()[productTypeOrdinal]
    } else {
        ObtaniaProductType.Unknown
    }

    @SerializedName("l")
    private var difficultyLevel: Int? = null

    @SerializedName("n")
    var positionInChannel: Int? = null
        private set

    @SerializedName("o")
    var odds: Double = 0.0
        private set

    @SerializedName("r")
    private var completionRank: Boolean? = null

    @SerializedName("rl")
    private var restrictedLocales: String? = null

    @SerializedName("ss")
    private var isStarterSet: Boolean? = null

    @SerializedName("st")
    private var status: Int? = null

    @SerializedName("t")
    var title: String? = null
        private set

    @SerializedName("ts-lp")
    private var tsLp: Long? = null

    @SerializedName("ts-p")
    private var publishedAt: Long? = null

    @SerializedName("twt")
    private var twitterHashtag: String? = null

    @SerializedName("txt")
    private var txt: String? = null

    var obtaniaSet: ObtaniaSet? = null

    /**
     * Lets callers tell a lookup that found no set apart from one never tried, since obtaniaSet
     * stays null in both cases.
     */
    var attemptedFetchObtaniaSet: Boolean = false

    /**
     * Compares every field, including the locally set obtaniaSet and attemptedFetchObtaniaSet, so two
     * parses of the same server data stop being equal once one has fetched its set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObtaniaSetOdds) return false

        if (ageRating != other.ageRating) return false
        if (colorHexBackground != other.colorHexBackground) return false
        if (colorHexHighlight != other.colorHexHighlight) return false
        if (colorTextHex != other.colorTextHex) return false
        if (countQuidds != other.countQuidds) return false
        if (countQuiddsOwned != other.countQuiddsOwned) return false
        if (difficultyValue != other.difficultyValue) return false
        if (currentEdition != other.currentEdition) return false
        if (id != other.id) return false
        if (channelId != other.channelId) return false
        // idEx is typed Any, so Gson stores whatever JSON shape arrives: a number becomes a
        // Double, an object a map. This comparison and the hash then use that runtime type's
        // equals.
        if (idEx != other.idEx) return false
        if (imageNameHeader != other.imageNameHeader) return false
        if (imageNameThumbnail != other.imageNameThumbnail) return false
        if (setType != other.setType) return false
        if (productTypeOrdinal != other.productTypeOrdinal) return false
        if (difficultyLevel != other.difficultyLevel) return false
        if (positionInChannel != other.positionInChannel) return false
        // compareTo gives a total order on Double: NaN equals NaN and 0.0 differs from -0.0. This
        // matches Double.hashCode, whereas != on a Double follows IEEE rules and would make a NaN
        // odds entry unequal to itself.
        if (odds.compareTo(other.odds) != 0) return false
        if (completionRank != other.completionRank) return false
        if (restrictedLocales != other.restrictedLocales) return false
        if (isStarterSet != other.isStarterSet) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (tsLp != other.tsLp) return false
        if (publishedAt != other.publishedAt) return false
        if (twitterHashtag != other.twitterHashtag) return false
        if (txt != other.txt) return false
        if (obtaniaSet != other.obtaniaSet) return false
        if (attemptedFetchObtaniaSet != other.attemptedFetchObtaniaSet) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 and using 0 for null, so
     * objects equal under equals hash alike. A field added to one method must be added to the
     * other to keep that rule.
     */
    override fun hashCode(): Int {
        var result = ageRating?.hashCode() ?: 0
        result = 31 * result + (colorHexBackground?.hashCode() ?: 0)
        result = 31 * result + (colorHexHighlight?.hashCode() ?: 0)
        result = 31 * result + (colorTextHex?.hashCode() ?: 0)
        result = 31 * result + countQuidds
        result = 31 * result + (countQuiddsOwned?.hashCode() ?: 0)
        result = 31 * result + (difficultyValue?.hashCode() ?: 0)
        result = 31 * result + (currentEdition?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (idEx?.hashCode() ?: 0)
        result = 31 * result + (imageNameHeader?.hashCode() ?: 0)
        result = 31 * result + (imageNameThumbnail?.hashCode() ?: 0)
        result = 31 * result + (setType?.hashCode() ?: 0)
        result = 31 * result + productTypeOrdinal
        result = 31 * result + (difficultyLevel?.hashCode() ?: 0)
        result = 31 * result + (positionInChannel?.hashCode() ?: 0)
        result = 31 * result + odds.hashCode()
        result = 31 * result + (completionRank?.hashCode() ?: 0)
        result = 31 * result + (restrictedLocales?.hashCode() ?: 0)
        result = 31 * result + (isStarterSet?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (tsLp?.hashCode() ?: 0)
        result = 31 * result + (publishedAt?.hashCode() ?: 0)
        result = 31 * result + (twitterHashtag?.hashCode() ?: 0)
        result = 31 * result + (txt?.hashCode() ?: 0)
        result = 31 * result + (obtaniaSet?.hashCode() ?: 0)
        // The Boolean contributes 1 or 0, enough to separate fetched from unfetched entries that
        // are otherwise identical.
        result = 31 * result + (if (attemptedFetchObtaniaSet) 1 else 0)
        return result
    }

    /**
     * Prints private fields too and, through string templates, the attached set's own toString.
     */
    override fun toString(): String {
        return "ObtaniaSetOdds(ageRating=$ageRating, colorHexBackground=$colorHexBackground, colorHexHighlight=$colorHexHighlight, colorTextHex=$colorTextHex, countQuidds=$countQuidds, countQuiddsOwned=$countQuiddsOwned, difficultyValue=$difficultyValue, currentEdition=$currentEdition, id=$id, channelId=$channelId, idEx=$idEx, imageNameHeader=$imageNameHeader, imageNameThumbnail=$imageNameThumbnail, setType=$setType, productTypeOrdinal=$productTypeOrdinal, difficultyLevel=$difficultyLevel, positionInChannel=$positionInChannel, odds=$odds, completionRank=$completionRank, restrictedLocales=$restrictedLocales, isStarterSet=$isStarterSet, status=$status, title=$title, tsLp=$tsLp, publishedAt=$publishedAt, twitterHashtag=$twitterHashtag, txt=$txt, obtaniaSet=$obtaniaSet, attemptedFetchObtaniaSet=$attemptedFetchObtaniaSet)"
    }
}
