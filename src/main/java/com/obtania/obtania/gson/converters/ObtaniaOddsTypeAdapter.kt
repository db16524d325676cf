package com.obtania.obtania.gson.converters

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaOdds
import java.io.IOException

class ObtaniaOddsTypeAdapter : TypeAdapter<ObtaniaOdds?>() {

    /**
     * Writing is a no-op, so these odds cannot be serialized through this adapter.
     */
    override fun write(writer: JsonWriter?, odds: ObtaniaOdds?) {}

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): ObtaniaOdds {
        // Defaults are set first, so these fields stay non-null when "q" is absent or fails to
        // parse.
        val odds = ObtaniaOdds()
        odds.obtaniaProductType = ObtaniaProductType.Unknown
        odds.obtaniaTitle = ""
        odds.obtaniaPositionInSet = 0
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            val elementName = jsonReader.nextName()
            val handled = handleJsonElementName(elementName, jsonReader, odds)
            if (!handled) {
                // Unknown keys are skipped so the reader stays positioned at the next name.
                jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        return odds
    }


    @Throws(IOException::class)
    private fun handleJsonElementName(elementName: String, jsonReader: JsonReader, odds: ObtaniaOdds): Boolean {
        when (elementName) {
            "o" -> {
                odds.odds = jsonReader.nextDouble()
                return true
            }
            "id" -> {
                odds.identifier = jsonReader.nextInt()
                return true
            }
            "g" -> {
                odds.isGuaranteed = jsonReader.nextBoolean()
                return true
            }
            "id-q" -> {
                odds.obtaniaId = jsonReader.nextInt()
                return true
            }
            "id-b" -> {
                odds.bundleId = jsonReader.nextInt()
                return true
            }
            "q" -> {
                // The whole value is read first so the reader is past it even if mapping fails.
                val obtaniaJson = JsonParser().parse(jsonReader)
                try {
                    // Uses the default Gson so the nested Obtania gets its usual adapters.
                    val obtania = GsonUtils.getDefaultGson().fromJson<Obtania>(obtaniaJson, Obtania::class.java)

                    // Store the Obtania and copy the details used to describe these odds
                    odds.obtania = obtania
                    // The title, position and type are copied onto the odds so they can be
                    // described without the nested Obtania.
                    odds.obtaniaPositionInSet = obtania.positionInSet
                    odds.obtaniaTitle = obtania.title
                    odds.obtaniaProductType = obtania.productType
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // The key counts as handled even when parsing fails, leaving the defaults in
                // place.
                return true
            }
            else -> return false
        }
    }
}
