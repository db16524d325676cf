/*
 * Callbacks for reordering channel rows: checking a position, each step and the final move.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

interface ChannelManagerItemListener {
    fun canItemMove(position: Int): Boolean
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemMoved(fromPosition: Int, destinationPosition: Int)
}
