/*
 * Reads a ChecklistRule that arrives either as a JSON object or as a string holding JSON, mapping
 * both through a fresh Gson that ignores the calling context.
 */
package com.obtania.obtania.gson.converters

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.obtania.obtania.models.data.ChecklistRule
import java.lang.reflect.Type

class ChecklistRuleSerializer : JsonDeserializer<ChecklistRule?> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ChecklistRule {
        // Any non-object element is taken as a string of JSON and parsed a second time.
        return if (json.isJsonObject) {
            Gson().fromJson(json, ChecklistRule::class.java)
        } else Gson().fromJson(json.asString, ChecklistRule::class.java)
    }
}
