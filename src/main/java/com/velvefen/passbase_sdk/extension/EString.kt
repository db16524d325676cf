/*
 * String helpers for parsing hex colors, sending log messages through APILog, checking email
 * format and lowercasing in the default locale.
 */
package com.velvefen.passbase_sdk.extension

import java.util.Locale
import android.graphics.Color
import android.util.Patterns
import com.velvefen.passbase_sdk.data.APILog

/** String Ext */

fun String.fromHEXtoColorInt(): Int? {
    return try {
        var src = if (this.first() != '#') "#" + this else this

        // Input is read as RRGGBB or RRGGBBAA, and a missing alpha becomes ff.
        src = if (src.length < 8) {
            src + "ff"
        } else src

        // Moves alpha to the front for parseColor, e.g. #112233ff becomes #ff112233; an empty or
        // malformed string throws and yields null.
        val color = Color.parseColor("#" + src.substring(7, 9) + src.substring(1, 7))

        APILog().addToFileLog("fromHEXtoColorInt from $this to $color")
        color
    }
    catch (e:Exception) {
        APILog().sendMessage("fromHEXtoColorInt from $this error ${e.message}", APILog.APILogType.WARNING)
        null
    }
}

fun String.sendApiLog(type: APILog.APILogType = APILog.APILogType.DEBUG) {
    APILog().sendMessage(this, type)
}

fun String.sendApiFileLog() {
    APILog().addToFileLog(this)
}

fun String.isEmail(): Boolean {
    return this.isNotEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.toLowerCaseA(): String {
    return this.lowercase(Locale.getDefault())
}
