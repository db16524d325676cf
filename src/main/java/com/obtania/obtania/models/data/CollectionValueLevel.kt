/*
 * Immutable value describing one level: its display resources, the value where the level ends, its
 * number and an optional image URL. equals and hashCode cover all six fields.
 */
package com.obtania.obtania.models.data

class CollectionValueLevel(
    val title: Int,
    val levelValueEnd: Long,
    val imageResID: Int,
    val colorInt: Int,
    val levelNumber: Int,
    val imageUrl: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectionValueLevel) return false

        if (title != other.title) return false
        if (levelValueEnd != other.levelValueEnd) return false
        if (imageResID != other.imageResID) return false
        if (colorInt != other.colorInt) return false
        if (levelNumber != other.levelNumber) return false
        return imageUrl == other.imageUrl
    }

    override fun hashCode(): Int {
        var result = title
        result = 31 * result + levelValueEnd.hashCode()
        result = 31 * result + imageResID
        result = 31 * result + colorInt
        result = 31 * result + levelNumber
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CollectionValueLevel(title=$title, levelValueEnd=$levelValueEnd, imageResID=$imageResID, colorInt=$colorInt, levelNumber=$levelNumber, imageUrl=$imageUrl)"
    }

    /**
     * The empty companion object lets extension functions be declared on
     * CollectionValueLevel.Companion and called through the class name.
     */
    companion object

}
