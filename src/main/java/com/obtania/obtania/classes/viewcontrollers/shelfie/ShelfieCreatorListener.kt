package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.graphics.PointF

interface ShelfieCreatorListener {
    /**
     * Returns true if the given coordinate lies over the trash area.
     */
    fun isCoordOverTrash(currCoord: PointF): Boolean
    fun onItemDragStarted()
    fun onItemDragEnded()
    fun onDragCoordinate(currCoord: PointF)
    /**
     * Returns a Boolean so the caller can tell whether the sheet was opened.
     */
    fun onStartObtaniaBottomSheet(containerId: Int, imageId: Int, isTappedUp: Boolean = true): Boolean
    fun onStartObtaniaPicker(containerId: Int, imageId: Int): Boolean
}
