/*
 * Holds one explore screen read by Gson (id, name, data string, rows) with value equality over all
 * four fields; the row lists compare element by element through ExploreScreenRow.equals.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class ExploreScreen {
    @SerializedName("id") private var id = 0

    @SerializedName("nm") private lateinit var name: String

    @SerializedName("rt") lateinit var rows: ArrayList<ExploreScreenRow>
        private set

    @SerializedName("dfn") private lateinit var data: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExploreScreen) return false
        if (id != other.id) return false
        if (name != other.name) return false
        // A screen holding any OBTANIA, OBTANIA_SET, OBTANIA_BUNDLE or CHANNEL row never equals
        // another screen, because rows of those types never compare equal.
        if (rows != other.rows) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + rows.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExploreScreen(id=$id, name=$name, rows=$rows, data=$data)"
    }
}
