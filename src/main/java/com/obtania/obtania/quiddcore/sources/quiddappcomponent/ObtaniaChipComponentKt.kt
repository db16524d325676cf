@file:JvmName("ObtaniaChipComponentKt")

package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.Shiny

/**
 * Null receivers never qualify; only first-edition prints with at most 5000 printed qualify, so
 * 5000 is in and 5001 is out.
 */
fun ObtaniaPrint?.isInsertQualifying(userCountPrintedForPrint: Int): Boolean =
    when {
        this != null && edition == 1 && userCountPrintedForPrint <= 5000 -> true
        else -> false
    }

fun Shiny.isInsertQualifying(): Boolean =
    print.isInsertQualifying(obtania?.baseCountPrinted ?: 0)

/**
 * The visibility of a chip that shows only when the condition holds.
 */
fun Boolean.visibleIfTrue(): Int = if (this) android.view.View.VISIBLE else android.view.View.GONE

/**
 * Hides a chip, taking no room.
 */
fun android.view.View.beGone() { visibility = android.view.View.GONE }
