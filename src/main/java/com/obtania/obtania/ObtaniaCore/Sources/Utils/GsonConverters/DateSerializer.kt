/*
 * Multiplies the Date's milliseconds by 1000 and wraps the Long through a fresh default Gson. For
 * example, 1,500 ms is written as 1,500,000, the form DateDeserializer reads back.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

/**
 * Writes the timestamp in microseconds.
 */
class DateSerializer : JsonSerializer<Date> {
    override fun serialize(
        src: Date,
        type: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return GsonBuilder().create().toJsonTree(src.time * 1000)
    }
}
