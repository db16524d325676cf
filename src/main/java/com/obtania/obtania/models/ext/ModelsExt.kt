/*
 * Serializes any value with the shared default Gson, and checks whether any print is shiny.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.ObtaniaPrint

fun Any?.asJson(): String = GsonUtils.getDefaultGson().toJson(this)

fun List<ObtaniaPrint>.hasShiny() = any { it.isShiny }
