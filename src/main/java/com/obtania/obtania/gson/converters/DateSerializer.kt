package com.obtania.obtania.gson.converters

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

class DateSerializer : JsonSerializer<Date> {
    override fun serialize(src: Date, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        // Writes Date.time in microseconds, as the server's dates and DateDeserializer read them,
        // as a plain JSON number through a fresh Gson.
        return GsonBuilder().create().toJsonTree(src.time * 1000)
    }
}
