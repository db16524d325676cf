/*
 * Pairs one raw item from requestPage with its page type; dataHashCode defaults to the data's
 * hash, or -1 when data is null.
 */
package com.obtania.obtania.classes.components.smartpaging

import com.obtania.obtania.enums.Enums

class SmartPageItem(
        val type: Enums.ObtaniaSmartPageType,
        val data: Any?,
        val dataHashCode: Int = data?.hashCode() ?: -1
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmartPageItem) return false

        if (type != other.type) return false
        if (data != other.data) return false
        if (dataHashCode != other.dataHashCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Kotlin's nullable hashCode returns 0 for null data, so this does not throw.
        result = 31 * result + data.hashCode()
        result = 31 * result + dataHashCode
        return result
    }

    override fun toString(): String {
        return "SmartPageItem(type=$type, data=$data, dataHashCode=$dataHashCode)"
    }
}
