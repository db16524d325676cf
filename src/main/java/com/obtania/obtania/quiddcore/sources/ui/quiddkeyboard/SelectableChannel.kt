/*
 * Pairs a channel with a mutable flag that records whether it is selected.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import com.obtania.obtania.models.realm.Channel

data class SelectableChannel(val channel: Channel, var isSelected: Boolean)
