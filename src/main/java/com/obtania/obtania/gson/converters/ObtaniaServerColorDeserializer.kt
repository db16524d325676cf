/*
 * Reads a server color that may be a JSON number or a string, hands it to the matching
 * ObtaniaServerColor constructor, and falls back to black for anything else.
 */
package com.obtania.obtania.gson.converters

import android.graphics.Color
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.obtania.obtania.models.data.ObtaniaServerColor
import java.lang.reflect.Type

class ObtaniaServerColorDeserializer : JsonDeserializer<ObtaniaServerColor?> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ObtaniaServerColor {
        // Any exception, including one thrown by a constructor, is printed and swallowed, so a bad
        // value yields black rather than a parse failure.
        try {
            if (json.isJsonPrimitive) {
                val jsonPrimitive = json.asJsonPrimitive
                if (jsonPrimitive.isNumber) {
                    return ObtaniaServerColor(jsonPrimitive.asInt)
                } else if (jsonPrimitive.isString) {
                    return ObtaniaServerColor(jsonPrimitive.asString)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Booleans, objects, arrays and JSON null also end here.
        return ObtaniaServerColor(Color.BLACK)
    }
}
