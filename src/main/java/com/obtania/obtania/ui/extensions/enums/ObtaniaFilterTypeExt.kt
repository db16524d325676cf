/*
 * Maps ObtaniaFilterType to a title resource and resolves it through ResourceManager, with or
 * without one argument.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ObtaniaFilterType

@get:StringRes
val ObtaniaFilterType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ObtaniaFilterType.getTitleResId(): Int {
    return when (this) {
        ObtaniaFilterType.NeedIt -> R.string.stringParam_need_it
        ObtaniaFilterType.DuplicatesOnly -> R.string.Duplicates_only
        // ProductType and Channels share the generic Filter label.
        ObtaniaFilterType.ProductType, ObtaniaFilterType.Channels -> R.string.Filter
    }
}

fun ObtaniaFilterType.getTitle(): String {
    return ResourceManager.getResourceString(getTitleResId())
}

/**
 * Passes params along with the id to ResourceManager, for a title whose text takes an argument.
 */
fun ObtaniaFilterType.getTitle(params: String): String {
    return ResourceManager.getResourceString(getTitleResId(), params)
}
