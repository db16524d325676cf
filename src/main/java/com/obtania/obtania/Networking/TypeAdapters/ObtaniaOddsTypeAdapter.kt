/*
 * Reads an ObtaniaOdds from JSON with Gson's streaming reader, in one direction only since writing
 * emits nothing. read fills defaults, then walks the object's keys and hands each one to
 * handleJsonElementName, which sets the matching field or reports the key as unknown so that read
 * skips its value. The nested "q" object is consumed by handleMiniObtaniaInfo, which sets the
 * product type, title and position in set.
 */
package com.obtania.obtania.Networking.TypeAdapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaOdds

import java.io.IOException

class ObtaniaOddsTypeAdapter : TypeAdapter<ObtaniaOdds>() {

    /**
     * Writing is a no-op, so serialising a ObtaniaOdds with this adapter produces no output.
     */
    override fun write(out: JsonWriter?, value: ObtaniaOdds?) {
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): ObtaniaOdds {
        val obtaniaOdds = ObtaniaOdds()

        // These defaults cover a response with no "q" object: product type Unknown, an empty title
        // and position 0.
        obtaniaOdds.obtaniaProductType = Enums.ObtaniaProductType.Unknown
        obtaniaOdds.obtaniaTitle = ""
        obtaniaOdds.obtaniaPositionInSet = 0

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // A false return means the value was not consumed, so skipValue must move past it; for
            // {"o":0.25,"x":5}, odds becomes 0.25 and the 5 is skipped.
            if (!handleJsonElementName(name, reader, obtaniaOdds)) {
                reader.skipValue()
            }
        }
        reader.endObject()

        return obtaniaOdds
    }

    /**
     * Returns true only after it has consumed the value for element; a null or mismatched JSON
     * value at a handled key makes the typed next call throw.
     */
    private fun handleJsonElementName(element: String, reader: JsonReader, `object`: ObtaniaOdds): Boolean {
        var isAccepted = true
        when (element) {
            "g" -> `object`.isGuaranteed = reader.nextBoolean()
            "o" -> `object`.odds = reader.nextDouble()
            "id-q" -> `object`.obtaniaId = reader.nextInt()
            "id-b" -> `object`.bundleId = reader.nextInt()
            "id" -> `object`.identifier = reader.nextInt()
            "q" -> handleMiniObtaniaInfo(reader, `object`)
            else -> isAccepted = false
        }
        return isAccepted
    }

    private fun handleMiniObtaniaInfo(reader: JsonReader, `object`: ObtaniaOdds) {
        reader.beginObject()
        while (reader.hasNext()) {
            // Only these three keys are read from the mini obtania object, and any other value is
            // skipped to keep the reader aligned.
            when (reader.nextName()) {
                "k-prod" -> `object`.obtaniaProductType = Enums.ObtaniaProductType.getProductTypeById(reader.nextInt())
                "t" -> `object`.obtaniaTitle = reader.nextString()
                "n" -> `object`.obtaniaPositionInSet = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }
}
