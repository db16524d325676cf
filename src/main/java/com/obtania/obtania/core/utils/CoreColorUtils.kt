/*
 * Tests colors for darkness, replaces their alpha channel and parses hex color strings into ARGB
 * ints. The parser accepts 3, 4, 6 or 8 hex digits, with or without a leading '#'. Short forms are
 * expanded per nibble, and the trailing alpha byte of the 8-digit form is moved to the top byte.
 * Null, blank or malformed input returns the caller's default color.
 */
package com.obtania.obtania.core.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.obtania.obtania.core.log.ObtaniaLog

object CoreColorUtils {

    /** Returns `true` if the color is considered dark by luminance checks. */
    @JvmStatic
    fun isColorDark(color: Int): Boolean {
        // calculateLuminance yields 0 to 1, so pure white (1.0) is light while pure red (about
        // 0.21) counts as dark.
        return ColorUtils.calculateLuminance(color) <= 0.65
    }

    /** Replaces the alpha channel of [baseColor] while preserving RGB. */
    @JvmStatic
    fun setColorAlpha(alpha: Int, baseColor: Int): Int {
        // For example, alpha 128 on 0xFF112233 gives 0x80112233.
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    }

    /** Parses a color string like `#RGB`, `#RGBA`, `#RRGGBB`, or `#RRGGBBAA`. */
    @JvmStatic
    @JvmOverloads
    @ColorInt
    fun parseColor(
        colorString: String?,
        @ColorInt defaultColor: Int = Color.BLACK,
        overrideLogMessage: String? = null,
    ): Int {
        // Null and blank input return the default without logging anything.
        val formattedColor = colorString ?: return defaultColor
        if (formattedColor.isBlank()) return defaultColor

        // The '#' prefix makes Long.decode read the digits as hex, and the length checks below
        // count it.
        val finalColor = if (!formattedColor.startsWith("#")) {
            "#$formattedColor"
        } else {
            formattedColor
        }

        return try {
            // Decoded as a long so that values with the high bit set still fit after conversion.
            val colorIntWithoutAlpha = java.lang.Long.decode(finalColor).toInt()
            // Any length other than 4, 5, 7 or 9 returns the default without logging.
            when (finalColor.length) {
                4 -> {
                    val alpha = 255
                    // Each nibble is scaled by 255/15, so "#F80" gives r=255, g=136, b=0.
                    val r = (0xF00 and colorIntWithoutAlpha shr 8) * 255 / 0xF
                    val g = (0xF0 and colorIntWithoutAlpha shr 4) * 255 / 0xF
                    val b = (0xF and colorIntWithoutAlpha) * 255 / 0xF
                    (alpha shl 24) or (r shl 16) or (g shl 8) or b
                }

                5 -> {
                    val r = (0xF000 and colorIntWithoutAlpha shr 12) * 255 / 0xF
                    val g = (0xF00 and colorIntWithoutAlpha shr 8) * 255 / 0xF
                    val b = (0xF0 and colorIntWithoutAlpha shr 4) * 255 / 0xF
                    val alpha = (0xF and colorIntWithoutAlpha) * 255 / 0xF
                    (alpha shl 24) or (r shl 16) or (g shl 8) or b
                }

                7 -> {
                    val alpha = 255
                    val r = colorIntWithoutAlpha and 0xFF0000 shr 16
                    val g = colorIntWithoutAlpha and 0xFF00 shr 8
                    val b = colorIntWithoutAlpha and 0xFF
                    (alpha shl 24) or (r shl 16) or (g shl 8) or b
                }

                9 -> {
                    // The red byte sits on top in RRGGBBAA, and ushr avoids sign extension:
                    // "#FF000080" becomes 0x80FF0000.
                    val r = (0xFF000000L.toInt() and colorIntWithoutAlpha) ushr 24
                    val g = colorIntWithoutAlpha and 0xFF0000 shr 16
                    val b = colorIntWithoutAlpha and 0xFF00 shr 8
                    val alpha = colorIntWithoutAlpha and 0xFF
                    (alpha shl 24) or (r shl 16) or (g shl 8) or b
                }

                else -> defaultColor
            }
        } catch (exception: Exception) {
            // The caller's message replaces the exception text when one is given.
            ObtaniaLog.log(overrideLogMessage ?: exception.toString())
            defaultColor
        }
    }
}
