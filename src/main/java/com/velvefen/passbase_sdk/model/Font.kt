/*
 * Holds font family names and a helper that applies one Typeface across a whole view tree.
 * forLayout walks a ViewGroup's children and calls itself for nested groups, so every level below
 * the root is reached.
 */
package com.velvefen.passbase_sdk.model

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.ui.ActionButton

internal class Font {
    companion object {
        val exo = "exo"
        val lato = "lato"
        val open = "open sans"
        val libreBaskerville = "libre baskerville"
        val arial = "arial"

        /**
         * Установка типографии во всех дочерних view лаяута (рекурсивно)
         *
         * @param typeface - шрифт; если null, ничего не меняется
         */

        fun forLayout(parent: ViewGroup, typeface: Typeface?) {
            if (typeface == null) return

            try {
                // Children are visited from last to first, and text views keep their current
                // style, such as bold or italic, while taking the new family.
                for (i in parent.childCount - 1 downTo 0) {
                    when (val child = parent.getChildAt(i)) {
                        is ViewGroup -> forLayout(child, typeface)
                        is TextView -> child.setTypeface(typeface, child.typeface.style)
                        is Button -> child.setTypeface(typeface)
                        is ActionButton -> child.setTypeface(typeface)
                        is EditText -> {
                        }
                    }
                }
            } catch (e: Exception) {
                APILog().sendMessage(
                    "Font method forLayout ${e.message}",
                    APILog.APILogType.WARNING
                )
            }
        }
    }
}
