/*
 * Divides a microsecond duration by 1000 and builds an ElapseDate that many milliseconds after
 * parsing time. For example, 5,000,000 gives five seconds from now.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ElapseDateDeserializer : JsonDeserializer<ElapseDate> {
    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): ElapseDate {
        return ElapseDate(json.asLong / 1000)
    }
}
