/*
 * Replaces a color's alpha, mapping 0..1 to 0..255 truncated, so 0.5 gives 127.
 */
package com.velvefen.passbase_sdk.extension

import android.graphics.Color

/** Int Ext */

fun Int.withAlphaComponent(alpha: Float): Int {
    return Color.argb((alpha * 255).toInt(), Color.red(this), Color.green(this), Color.blue(this))
}
