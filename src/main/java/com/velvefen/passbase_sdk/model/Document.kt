/*
 * Describes a document type: its id, light and dark dropdown icons, back-side and corner flags,
 * main-document flag and a name read from a string resource.
 */
package com.velvefen.passbase_sdk.model

import android.content.Context

internal class Document(
    val id: String,
    val iconResDropdown: Int,

    val iconResDropdownDark: Int,
    val isNeedBackSide: Boolean,
    val isBigCornerMode: Boolean,
    private val stringRes: Int,
    val isMainDoc: Boolean,
    var isAvailable: Boolean = true
) {
    fun name(context: Context): String {
        return context.getString(stringRes)
    }
}
