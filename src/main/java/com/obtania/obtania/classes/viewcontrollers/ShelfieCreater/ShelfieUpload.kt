/*
 * Holds a shelfie's data map and slots for upload, with creation time, video URL, post id and
 * status.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

data class ShelfieUpload(
    val data: Map<String, Any>,
    var slots: List<ShelfieSlot> = listOf(),
    var dataCreated: Long = System.currentTimeMillis(),
    var shelfieVideoUrl: String? = null,
    var shelfiePostId: Int? = null,
    var shelfieStatus: Int? = -1,
)
