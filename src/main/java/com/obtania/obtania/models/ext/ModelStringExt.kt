/*
 * Parses JSON text or a Gson tree into a given class with the shared default Gson, and treats a
 * JSON array that is null, JsonNull or empty as empty.
 */
package com.obtania.obtania.models.ext

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.obtania.obtania.gson.utils.GsonUtils

fun <T> String?.asObject(type: Class<T>): T {
    return GsonUtils.getDefaultGson().fromJson(this, type)
}

fun <T> JsonElement?.asObject(clazz: Class<T>): T {
    return GsonUtils.getDefaultGson().fromJson(this, clazz)
}

inline val JsonArray?.isNullOrEmpty: Boolean get() = this == null || isJsonNull || size() <= 0
