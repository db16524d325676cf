/*
 * Realm-stored item record that Gson fills from short JSON keys and that can also be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, so adding a field means changing both together. The
 * nested print and obtania go through their own Parcelable code.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Shiny(
    identifier: Int = 0,
    timestamp: Long = 0,
    timestampModified: Long = 0,
    obtaniaId: Int = 0,
    title: String = "",
    txt: String = "",
    imageNameThumbnail: String = "",
    imageLarge: String = "",
    imageNameBack: String = "",
    qmf: String = "",
    glbObject: String? = "",
    statusOrdinal: Int = 0,
    countPrintsOwned: Int? = null,
    print: ObtaniaPrint? = null,
    obtania: Obtania? = null) : RealmObject(), Parcelable {

    @SerializedName("id")
    @PrimaryKey
    var identifier = identifier

    @SerializedName("ts")
    var timestamp = timestamp

    @SerializedName("ts-m")
    var timestampModified = timestampModified

    @SerializedName("id-q")
    var obtaniaId = obtaniaId

    @SerializedName("t")
    var title = title

    @SerializedName("txt")
    var txt: String? = txt

    @SerializedName("img-t")
    var imageNameThumbnail = imageNameThumbnail

    @SerializedName("img-l")
    var imageLarge = imageLarge

    @SerializedName("img-b-l")
    var imageNameBack = imageNameBack

    @SerializedName("qmf")
    var qmf = qmf

    @SerializedName("obj")
    var glbObject = glbObject

    @SerializedName("st")
    var statusOrdinal = statusOrdinal

    @SerializedName("cpo")
    var countPrintsOwned = countPrintsOwned

    @SerializedName("p")
    var print = print

    @SerializedName("q")
    var obtania = obtania

    /**
     * Strings go in with writeString, which accepts null, so txt and glbObject may be written as
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(identifier)
        out.writeLong(timestamp)
        out.writeLong(timestampModified)
        out.writeInt(obtaniaId)
        out.writeString(title)
        out.writeString(txt)
        out.writeString(imageNameThumbnail)
        out.writeString(imageLarge)
        out.writeString(imageNameBack)
        out.writeString(qmf)
        out.writeString(glbObject)
        out.writeInt(statusOrdinal)

        // Presence flag, followed by the value only when present
        countPrintsOwned.run {
            if (this == null) {
                out.writeInt(0)
            } else {
                // For example, a count of 3 is written as 1 then 3, while null is the single value
                // 0.
                out.writeInt(1)
                out.writeInt(this)
            }
        }
        // A null print or obtania is written as a marker that readParcelable turns back into null.
        out.writeParcelable(print, flags)
        out.writeParcelable(obtania, flags)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shiny> = object : Parcelable.Creator<Shiny> {
            // Reads back in the write order; the non-null asserts throw if a string field was
            // written as null, while glbObject and txt may stay null.
            override fun createFromParcel(parcel: Parcel): Shiny {
                // Holds the raw txt read from the parcel: the constructor needs a non-null String,
                // so a null txt is passed as "", and apply then puts the raw value back, so a txt
                // written as null ends up null rather than "".
                var text: String? = null
                // countPrintsOwned reads the flag first and reads a second Int only when the flag
                // is not 0, matching the writer; both nested objects load with Shiny's class
                // loader.
                return Shiny(
                    identifier = parcel.readInt(),
                    timestamp = parcel.readLong(),
                    timestampModified = parcel.readLong(),
                    obtaniaId = parcel.readInt(),
                    title = parcel.readString()!!,
                    txt = parcel.readString().also { text = it } ?: "",
                    imageNameThumbnail = parcel.readString()!!,
                    imageLarge = parcel.readString()!!,
                    imageNameBack = parcel.readString()!!,
                    qmf = parcel.readString()!!,
                    glbObject = parcel.readString(),
                    statusOrdinal = parcel.readInt(),
                    countPrintsOwned = if(parcel.readInt() == 0) null else parcel.readInt(),
                    print = parcel.readParcelable(Shiny::class.java.classLoader),
                    obtania = parcel.readParcelable(Shiny::class.java.classLoader)
                ).apply { txt = text }
            }

            // Every slot starts null, as the Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<Shiny?> {
                return arrayOfNulls(size)
            }
        }
    }
}
