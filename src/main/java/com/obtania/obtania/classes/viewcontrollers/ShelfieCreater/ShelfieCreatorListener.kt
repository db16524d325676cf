/*
 * Callbacks for shelf slot taps, which return a Boolean, and for item drag start and end.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

interface ShelfieCreatorListener {
    fun onStartObtaniaPicker(shelfIndex: Int, slotIndex: Int): Boolean
    fun onStartObtaniaBottomSheet(shelfIndex: Int, slotIndex: Int, isFilled: Boolean): Boolean
    fun onItemDragStarted()
    fun onItemDragEnded()
}
