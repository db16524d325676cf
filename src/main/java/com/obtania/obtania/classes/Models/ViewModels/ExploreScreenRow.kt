/*
 * Describes one explore-screen row read from JSON with short keys, plus a transient data list that
 * is filled in separately. Equality and hashing are hand-written and ignore that list.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.ObtaniaCore.Sources.isNullOrEmpty

data class ExploreScreenRow(
    @SerializedName("id") val id: Int,
    @SerializedName("k-cont") val type: Enums.ExploreScreenContentType,
    @SerializedName("nm") val name: String,
    @SerializedName("t") val title: String,
    @SerializedName("txt") val description: String,
    @SerializedName("url") val url: String,
    @Transient
    var data: List<Any>?
) {

    /**
     * The cast is unchecked, so a wrong T is not caught here but only later, when an element is
     * read as T.
     */
    fun <T> getConvertedData(): List<T>? =
        if (data.isNullOrEmpty()) null else data as List<T>

    override fun hashCode(): Int {
        // Only id feeds the hash; rows that are equal under equals share an id, so they hash
        // alike.
        return ExploreScreenRow::class.hashCode() * 31 + id
    }

    override fun equals(other: Any?): Boolean =
        other is ExploreScreenRow &&
                other.id == id &&
                other.type == type &&
                TextUtils.equals(other.name, name) &&
                TextUtils.equals(other.title, title) &&
                TextUtils.equals(other.description, description) &&
                TextUtils.equals(other.url, url)

    companion object {
        // The new row gets the same data list reference, not a copy of it.
        fun clone(otherRow: ExploreScreenRow): ExploreScreenRow {
            return ExploreScreenRow(
                otherRow.id,
                otherRow.type,
                otherRow.name,
                otherRow.title,
                otherRow.description,
                otherRow.url,
                otherRow.data
            )
        }
    }
}
