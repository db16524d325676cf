/*
 * Holds a section header's title and optional subtitle; two headers are equal when both texts
 * match, and TextUtils.equals counts two nulls as equal.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.text.TextUtils

data class ChannelHeader(
    val title: String?,
    val subtitle: String?
) {
    override fun equals(other: Any?): Boolean {
        if (other !is ChannelHeader) return false
        return TextUtils.equals(title, other.title) && TextUtils.equals(subtitle, other.subtitle)
    }
}
