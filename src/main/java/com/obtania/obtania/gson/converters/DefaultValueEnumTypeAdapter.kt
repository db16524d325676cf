/*
 * Maps enum constants to and from JSON strings using their names or @SerializedName values,
 * building both lookup tables once at construction. Reading resolves a string through
 * nameToConstant and falls back to the default for unknown names. Writing uses constantToName, so
 * alternates are accepted on input but never written.
 */
package com.obtania.obtania.gson.converters

import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * This is an implementation of the EnumTypeAdapter from GSON, modified to accept a default value
 */
open class DefaultValueEnumTypeAdapter<T : Enum<T>>(classOfT: Class<T>, defaultValue: T) :
    TypeAdapter<T>() {
    /**
     * Holds primary names plus every alternate, so several strings can map to one constant, while
     * constantToName keeps only the primary name.
     */
    private val nameToConstant: MutableMap<String, T> = HashMap()
    protected val constantToName: MutableMap<T, String> = HashMap()
    private val defaultValue: T

    init {
        try {
            for (constant in classOfT.enumConstants!!) {
                var name = constant!!.name
                // Each enum constant is a public static field of its class, so getField finds the
                // field that carries the annotation.
                val annotation = classOfT.getField(name).getAnnotation(
                    SerializedName::class.java
                )
                if (annotation != null) {
                    name = annotation.value
                    for (alternate in annotation.alternate) {
                        nameToConstant[alternate] = constant
                    }
                }
                nameToConstant[name] = constant
                constantToName[constant] = name
            }
        } catch (e: NoSuchFieldException) {
            throw AssertionError(e)
        }
        this.defaultValue = defaultValue
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): T? {
        // JSON null yields null, not the default; only an unmatched string falls back to the
        // default.
        return if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            null
        } else nameToConstant[`in`.nextString()] ?: defaultValue
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: T?) {
        out.value(if (value == null) null else constantToName[value])
    }

    companion object
}
