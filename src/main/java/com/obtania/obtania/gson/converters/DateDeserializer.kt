/*
 * Reads a JSON number of microseconds as a Date.
 */
package com.obtania.obtania.gson.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.util.Date

class DateDeserializer : JsonDeserializer<Date?> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        // Dividing by 1000 gives the milliseconds Date takes, and integer division truncates, so
        // 1500999 becomes 1500 ms.
        return Date(json.asLong / 1000)
    }
}
