/*
 * Chooses whether totals and graphs show money amounts or counts of items sold.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

enum class GraphModeToggle {
    Currency,
    Quantity
}
