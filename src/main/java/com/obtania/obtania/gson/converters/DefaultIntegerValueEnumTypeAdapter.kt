/*
 * Writes enum constants as JSON integers parsed from their serialized names, and inherits
 * name-based reading with its default fallback.
 */
package com.obtania.obtania.gson.converters

import com.google.gson.stream.JsonWriter
import java.io.IOException

class DefaultIntegerValueEnumTypeAdapter<T : Enum<T>>(classOfT: Class<T>, defaultValue: T) :
    DefaultValueEnumTypeAdapter<T>(classOfT, defaultValue) {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: T?) {
        out.value(constantToName[value]?.toInt())
    }
}
