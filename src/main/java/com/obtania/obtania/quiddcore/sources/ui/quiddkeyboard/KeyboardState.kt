/*
 * An immutable pair of a user id and an optional list of selected channel ids, compared by value
 * as a data class.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

data class KeyboardState(val userId: Int, val selectedChannels: List<Int>? = null)
