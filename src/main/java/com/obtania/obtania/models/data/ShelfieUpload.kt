/*
 * Wraps the post data prepared for upload together with its slots, a creation time and an optional
 * video URL. Only shelfieVideoUrl can change after construction, because the other setters are
 * private.
 */
package com.obtania.obtania.models.data

class ShelfieUpload(
    data: ShelfiePostData,
    slots: List<ShelfieSlot> = emptyList(),
    dataCreated: Long = System.currentTimeMillis(),
    shelfieVideoUrl: String? = null
) {
    var data: ShelfiePostData = data
        private set
    var slots: List<ShelfieSlot> = slots
        private set
    /**
     * dataCreated defaults to the wall-clock time in milliseconds when the instance is built. Two
     * uploads built from the same data at different moments therefore differ in equals unless a
     * time is passed.
     */
    var dataCreated: Long = dataCreated
        private set
    var shelfieVideoUrl: String? = shelfieVideoUrl

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ShelfieUpload

        if (data != other.data) return false
        if (slots != other.slots) return false
        if (dataCreated != other.dataCreated) return false
        if (shelfieVideoUrl != other.shelfieVideoUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + slots.hashCode()
        result = 31 * result + dataCreated.hashCode()
        result = 31 * result + (shelfieVideoUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShelfieUpload(data=$data, slots=$slots, dataCreated=$dataCreated, shelfieVideoUrl=$shelfieVideoUrl)"
    }

}
