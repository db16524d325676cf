/*
 * Models one wishlist entry as it maps to JSON under short keys and as it crosses a Parcel.
 * writeToParcel writes the fixed fields first, then writes each nullable field as an int flag
 * followed by the value only when the value is present. The private Parcel constructor reads them
 * back in exactly that order, so adding, removing or reordering a field means changing both sides
 * together. countOfWishMatches and deletedAt stay mutable after construction, and because both
 * take part in equals and hashCode, changing them changes the entry's hash.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.WishlistType

/**
 * Wishlist entry that can cross a Parcel; obtania and user are not parcelled and come back null.
 */
class Wishlist(
    @SerializedName("id")
    val id: Long,
    @SerializedName("id-u")
    val userId: Int,
    @SerializedName("id-q")
    val obtaniaId: Int,
    @SerializedName("k")
    val type: WishlistType,
    @SerializedName("e")
    val edition: Int?,
    @SerializedName("n-min")
    val printNumberMin: Long?,
    @SerializedName("n-max")
    val printNumberMax: Long?,
    @SerializedName("bid")
    val bid: Double?,
    @SerializedName("cli")
    var countOfWishMatches: Int?,
    @SerializedName("ts-del")
    var deletedAt: Long?,
    @SerializedName("ts-comp")
    val completedAt: Long?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Wishlist> = object : Parcelable.Creator<Wishlist> {
            override fun createFromParcel(source: Parcel): Wishlist = Wishlist(source)
            override fun newArray(size: Int): Array<Wishlist?> = arrayOfNulls(size)
        }
    }

    @SerializedName("q")
    var obtania: Obtania? = null

    @SerializedName("u")
    var user: User? = null

    /**
     * Each nullable field is read flag first. For an edition of 3 the stream holds 1 and then 3,
     * so the flag is nonzero and 3 is read. For a null edition only 0 is stored, and the next read
     * moves on to printNumberMin's flag. type is rebuilt by valueOf from the written name, which
     * throws if no constant has that name.
     */
    private constructor(source: Parcel) : this(
        id = source.readLong(),
        userId = source.readInt(),
        obtaniaId = source.readInt(),
        type = WishlistType.valueOf(source.readString()!!),
        edition = if (0 == source.readInt()) null else source.readInt(),
        printNumberMin = if (0 == source.readInt()) null else source.readLong(),
        printNumberMax = if (0 == source.readInt()) null else source.readLong(),
        bid = if (0 == source.readInt()) null else source.readDouble(),
        countOfWishMatches = if (0 == source.readInt()) null else source.readInt(),
        deletedAt = if (0 == source.readInt()) null else source.readLong(),
        completedAt = if (0 == source.readInt()) null else source.readLong()
    )

    override fun describeContents(): Int = 0

    /**
     * Compares only constructor fields; obtania and user do not affect equality or hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Wishlist) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (obtaniaId != other.obtaniaId) return false
        if (type != other.type) return false
        if (edition != other.edition) return false
        if (printNumberMin != other.printNumberMin) return false
        if (printNumberMax != other.printNumberMax) return false
        if (bid != other.bid) return false
        if (countOfWishMatches != other.countOfWishMatches) return false
        if (deletedAt != other.deletedAt) return false
        if (completedAt != other.completedAt) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier mix over the same fields that equals compares. Null nullable
     * fields add 0, and id, a Long, goes through Long.hashCode, which folds its high and low
     * halves together.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId
        result = 31 * result + obtaniaId
        result = 31 * result + type.hashCode()
        result = 31 * result + (edition?.hashCode() ?: 0)
        result = 31 * result + (printNumberMin?.hashCode() ?: 0)
        result = 31 * result + (printNumberMax?.hashCode() ?: 0)
        result = 31 * result + (bid?.hashCode() ?: 0)
        result = 31 * result + (countOfWishMatches?.hashCode() ?: 0)
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists only constructor fields and leaves out obtania and user.
     */
    override fun toString(): String {
        return "Wishlist(id=$id, userId=$userId, obtaniaId=$obtaniaId, type=$type, edition=$edition, printNumberMin=$printNumberMin, printNumberMax=$printNumberMax, bid=$bid, countOfWishMatches=$countOfWishMatches, deletedAt=$deletedAt, completedAt=$completedAt)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeLong(id)
            writeInt(userId)
            writeInt(obtaniaId)
            writeString(type.name)

            // The let block ends in writeInt and returns Unit, which is not null, so the run
            // branch fires only when edition itself is null. The same holds for each
            // flag-and-value block below.
            edition?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }

            printNumberMin?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }

            printNumberMax?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }

            bid?.let {
                writeInt(1)
                writeDouble(it)
            } ?: run {
                writeInt(0)
            }

            countOfWishMatches?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }

            deletedAt?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }

            completedAt?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
        }
}

/**
 * A wish for any copy of the obtania, with no bid, edition or print-number range set.
 */
fun WishlistBody.Companion.default(obtaniaId: Int) = WishlistBody(
    obtaniaId = obtaniaId,
    type = WishlistType.Any,
    bid = null,
    edition = null,
    printNumberMin = null,
    printNumberMax = null,
)
