/*
 * A single callback through which a long back press is offered to a fragment.
 */
package com.obtania.obtania.quiddcore.sources.ui

/**
 * A fragment that handles a long press of the back button; returns true when it consumed it.
 */
interface OnBackLongPressInterface {
    fun onBackLongPress(): Boolean
}
