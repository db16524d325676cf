/*
 * Maps ObtaniaSetType to its title string resource; Unknown yields -1 instead of a resource id, so
 * a caller resolving the result has to handle that value first.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.ObtaniaSetType

@get:StringRes
val ObtaniaSetType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun ObtaniaSetType.getTitleResId(): Int {
    return when (this) {
        ObtaniaSetType.Award -> R.string.Award_Set
        ObtaniaSetType.Collectors_Edition -> R.string.Collectors_Edition
        ObtaniaSetType.Standard -> R.string.standard
        ObtaniaSetType.Unknown -> -1
    }
}
