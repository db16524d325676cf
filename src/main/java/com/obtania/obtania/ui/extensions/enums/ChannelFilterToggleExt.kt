/*
 * Maps each ChannelFilterToggle to a string resource id and resolves it to display text through
 * ResourceManager; getTitle and titleResId both delegate to getTitleResId.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ChannelFilterToggle

fun ChannelFilterToggle.getTitle(): String {
    return ResourceManager.getResourceString(getTitleResId())
}

/**
 * JvmName stops this getter clashing with getTitleResId, which compiles to the same static JVM
 * signature.
 */
@get:StringRes
val ChannelFilterToggle.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ChannelFilterToggle.getTitleResId(): Int {
    return when (this) {
        ChannelFilterToggle.ShowUnavailableSets -> R.string.Show_Unavailable_Sets
        ChannelFilterToggle.ShowCompletedSets -> R.string.Show_Completed_Sets
        ChannelFilterToggle.Unknown -> R.string.UNKNOWN
    }
}
