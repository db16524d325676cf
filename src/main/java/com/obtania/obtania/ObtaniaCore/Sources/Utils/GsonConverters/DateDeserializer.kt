/*
 * Integer division turns microseconds into the milliseconds Date takes and drops the
 * sub-millisecond part, e.g. 1,500,999 becomes 1,500 ms.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Reads a timestamp given in microseconds.
 */
class DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): Date {
        return Date(json.asLong / 1000)
    }
}
