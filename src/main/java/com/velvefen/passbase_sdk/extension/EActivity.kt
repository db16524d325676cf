/*
 * Activity extensions: dpToPx multiplies by screen density and rounds (16 at density 2.625 gives
 * 42), the theme name is Light only when globalTheme is Theme.WHITE, and a view can be set to open
 * a fixed web page.
 */
package com.velvefen.passbase_sdk.extension

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalTheme
import com.velvefen.passbase_sdk.model.Theme
import kotlin.math.roundToInt

/** Activity Ext */

fun AppCompatActivity.dpToPx(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

fun AppCompatActivity.getCurrentThemeName(): String {
    return if (globalTheme === Theme.WHITE) "Light" else "Dark"
}

fun AppCompatActivity.openPassbaseLink(@IdRes id: Int) {
    // Throws if the id matches no view in this activity's layout.
    val link: View = findViewById(id)!!
    link.setOnClick {
        APILog().addToFileLog("openPassbaseLink")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.velvefen.com"))
        startActivity(intent)
    }
}
