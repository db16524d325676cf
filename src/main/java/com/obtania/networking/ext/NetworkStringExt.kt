/*
 * Parses a nullable JSON string into an instance of the given class using the shared default Gson.
 */
package com.obtania.networking.ext

import com.obtania.obtania.gson.utils.GsonUtils

fun <T> String?.asObject(type : Class<T>) : T {
	return GsonUtils.defaultGson.fromJson(this, type)
}
