/*
 * Converts ElapseDate to and from a JSON number. Reading divides the number by 1000 into
 * serverElapsedTime, and writing multiplies it back.
 */
package com.obtania.obtania.gson.converters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.obtania.obtania.models.data.ElapseDate
import java.lang.reflect.Type

class ElapseDateDeserializer : JsonDeserializer<ElapseDate?>, JsonSerializer<ElapseDate?> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ElapseDate {
        // Integer division truncates, so reading 1500999 and writing it again gives 1500000.
        return ElapseDate(json.asLong / 1000)
    }

    override fun serialize(src: ElapseDate?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null ElapseDate is written as 0 rather than as JSON null.
        return JsonPrimitive(if (src != null) src.serverElapsedTime * 1000 else 0L)
    }
}
