/*
 * Describes one row of an explore screen, read by Gson except for data, which callers attach in
 * code. Equality depends on the row type: matching fields are enough for most types, COIN_AWARD
 * rows also need equal data, and four content types never compare equal. hashCode uses only the
 * class and id, and clone copies every field but leaves data null.
 */
package com.obtania.obtania.models.realm

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.enums.Enums

class ExploreScreenRow(
    @SerializedName("id") val id: Int,
    @SerializedName("k-cont") val type: Enums.ExploreScreenContentType,
    @SerializedName("nm") val name: String,
    @SerializedName("t") val title: String,
    @SerializedName("txt") val description: String,
    @SerializedName("url") val url: String,
    // Not serializing this, it only should be set programmatically!
    @Transient var data: List<Any>?
) {
    override fun equals(other: Any?): Boolean {
        var isEqual = false
        other?.let { objectToCompare ->
            if (objectToCompare is ExploreScreenRow) {
                if (id == objectToCompare.id && type == objectToCompare.type &&
                    TextUtils.equals(name, objectToCompare.name) && TextUtils.equals(title, objectToCompare.title) &&
                    TextUtils.equals(description, objectToCompare.description) && TextUtils.equals(url, objectToCompare.url)) {
                    // For example, two CHANNEL rows with identical fields still give false, while
                    // two COIN_AWARD rows give true only if both data lists are equal or both are
                    // null.
                    isEqual = when (type) {
                        Enums.ExploreScreenContentType.COIN_AWARD -> {
                            // Check if the data are the same
                            data == objectToCompare.data
                        }
                        Enums.ExploreScreenContentType.OBTANIA, Enums.ExploreScreenContentType.OBTANIA_SET, Enums.ExploreScreenContentType.OBTANIA_BUNDLE, Enums.ExploreScreenContentType.CHANNEL -> {
                            // Rows of these types are never treated as equal
                            false
                        }
                        else -> true
                    }
                }
            }
        }
        return isEqual
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getConvertedData(): List<T>? {
        // The cast is unchecked, so a wrong T only fails later, with a ClassCastException when an
        // element is read.
        return if (isNullOrEmpty(data)) null else data as List<T>
    }

    override fun toString(): String {
        return "ExploreScreenRow(id=$id, type=$type, name='$name', title='$title', description='$description', url='$url', data=$data"
    }

    override fun hashCode(): Int {
        // Equal rows always share an id, so hashing the id alone keeps hashCode consistent with
        // equals.
        var result = ExploreScreenRow::class.hashCode()
        result = 31 * result + id
        return result
    }

    companion object {
        fun clone(otherRow: ExploreScreenRow): ExploreScreenRow {
            return ExploreScreenRow(
                otherRow.id,
                otherRow.type,
                otherRow.name,
                otherRow.title,
                otherRow.description,
                otherRow.url,
                null
            )
        }
    }
}
