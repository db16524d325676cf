/*
 * Builds one shared Gson with custom adapters and offers parsing helpers that return null or skip
 * items instead of throwing. It also has a reflective reader that reshapes JSON to fit a target
 * class. convertToRealmJson walks a JsonElement with readObject. readObject uses getFieldNameMap
 * to match JSON keys to declared fields and getSubClass to find the element class of a list. It
 * gathers the values into plain lists and maps, and the shared Gson then writes them back out as a
 * JSON string.
 */
package com.obtania.obtania.gson.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.obtania.obtania.enums.Enums.CashLedgerCreditType
import com.obtania.obtania.enums.Enums.CurrencyType
import com.obtania.obtania.enums.Enums.ExploreScreenContentType
import com.obtania.obtania.enums.Enums.MintedPrintStatus
import com.obtania.obtania.enums.Enums.PrintSaleStatus
import com.obtania.obtania.enums.Enums.PrintTransferType
import com.obtania.obtania.enums.Enums.WishlistType
import com.obtania.obtania.gson.converters.ChecklistRuleSerializer
import com.obtania.obtania.gson.converters.CoinsTypeAdapter
import com.obtania.obtania.gson.converters.DateDeserializer
import com.obtania.obtania.gson.converters.DateSerializer
import com.obtania.obtania.gson.converters.DefaultIntegerValueEnumTypeAdapter
import com.obtania.obtania.gson.converters.DefaultValueEnumTypeAdapter
import com.obtania.obtania.gson.converters.ElapseDateDeserializer
import com.obtania.obtania.gson.converters.ObtaniaOddsTypeAdapter
import com.obtania.obtania.gson.converters.ObtaniaServerColorDeserializer
import com.obtania.obtania.gson.converters.UserAccountTypeAdapter
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.models.data.ChecklistRule
import com.obtania.obtania.models.data.ChecklistSegment
import com.obtania.obtania.models.data.ElapseDate
import com.obtania.obtania.models.data.ObtaniaServerColor
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.ObtaniaOdds
import com.obtania.obtania.models.realm.RoadmapReward
import com.obtania.obtania.models.realm.UserAccount
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

object GsonUtils {
    /**
     * Built on first access from the default builder with no excluded types, so the UserAccount,
     * ObtaniaOdds and Coins adapters are always registered on this instance.
     */
    private val gson: Gson by lazy {
        getDefaultGsonBuilder().create()
    }

    @JvmStatic
    fun <T> fromJson(element: JsonElement?, classOfT: Class<T>): T? {
        // Returns null both for a null element and when Gson throws, so a caller cannot tell a
        // missing element from a failed parse.
        return try {
            element?.let {
                gson.fromJson(element, classOfT)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The JvmName is needed because the generated getter would otherwise be named getDefaultGson
     * and clash on the JVM with the function below; both return the same instance.
     */
    @JvmStatic
    val defaultGson: Gson
        @JvmName("defaultGson") get() = gson

    @JvmStatic
    fun getDefaultGson(): Gson = gson

    /**
     * A class listed in excludedTypes skips only its own adapter, and only UserAccount,
     * ObtaniaOdds and Coins can be left out this way; the default empty list registers everything.
     */
    private fun getDefaultGsonBuilder(excludedTypes: Collection<Class<*>> = ArrayList<Class<*>>()): GsonBuilder {
        val builder = GsonBuilder()
        if (!excludedTypes.contains(UserAccount::class.java)) {
            builder.registerTypeAdapter(
                UserAccount::class.java,
                UserAccountTypeAdapter()
            )
        }

        if (!excludedTypes.contains(ObtaniaOdds::class.java)) {
            builder.registerTypeAdapter(ObtaniaOdds::class.java, ObtaniaOddsTypeAdapter())
        }

        if (!excludedTypes.contains(Coins::class.java)) {
            builder.registerTypeAdapter(Coins::class.java, CoinsTypeAdapter())
        }

        builder.registerTypeAdapter(
            ElapseDate::class.java,
            ElapseDateDeserializer()
        )

        builder.registerTypeAdapter(
            ChecklistRule::class.java,
            ChecklistRuleSerializer()
        )
        builder.registerTypeAdapter(
            Date::class.java,
            DateDeserializer()
        )
        builder.registerTypeAdapter(
            Date::class.java,
            DateSerializer()
        )
        builder.registerTypeAdapter(
            ObtaniaServerColor::class.java,
            ObtaniaServerColorDeserializer()
        )
        // Each enum from here on is registered with an adapter that is given the enum class and
        // one of its own constants named UNKNOWN or Unknown; the last three use the integer
        // variant of the adapter.
        builder.registerTypeAdapter(
            ExploreScreenContentType::class.java,
            DefaultValueEnumTypeAdapter(
                ExploreScreenContentType::class.java,
                ExploreScreenContentType.UNKNOWN
            )
        )
        builder.registerTypeAdapter(
            ChecklistItem.ChecklistStatus::class.java,
            DefaultValueEnumTypeAdapter(
                ChecklistItem.ChecklistStatus::class.java,
                ChecklistItem.ChecklistStatus.UNKNOWN
            )
        )
        builder.registerTypeAdapter(
            ChecklistSegment.SegmentRuleType::class.java,
            DefaultValueEnumTypeAdapter(
                ChecklistSegment.SegmentRuleType::class.java,
                ChecklistSegment.SegmentRuleType.USER_SEGMENTATION_RULE_TYPE_UNKNOWN
            )
        )

        builder.registerTypeAdapter(
            RoadmapReward.RewardType::class.java,
            DefaultValueEnumTypeAdapter(
                RoadmapReward.RewardType::class.java,
                RoadmapReward.RewardType.Unknown
            )
        )

        builder.registerTypeAdapter(
            CurrencyType::class.java,
            DefaultValueEnumTypeAdapter(
                CurrencyType::class.java,
                CurrencyType.Unknown
            )
        )

        builder.registerTypeAdapter(
            PrintSaleStatus::class.java,
            DefaultValueEnumTypeAdapter(
                PrintSaleStatus::class.java,
                PrintSaleStatus.Unknown
            )
        )

        builder.registerTypeAdapter(
            PrintTransferType::class.java,
            DefaultValueEnumTypeAdapter(
                PrintTransferType::class.java,
                PrintTransferType.Unknown
            )
        )

        builder.registerTypeAdapter(
            WishlistType::class.java,
            DefaultIntegerValueEnumTypeAdapter(
                WishlistType::class.java,
                WishlistType.Unknown
            )
        )

        builder.registerTypeAdapter(
            MintedPrintStatus::class.java,
            DefaultIntegerValueEnumTypeAdapter(
                MintedPrintStatus::class.java,
                MintedPrintStatus.Unknown
            )
        )

        builder.registerTypeAdapter(
            CashLedgerCreditType::class.java,
            DefaultIntegerValueEnumTypeAdapter(
                CashLedgerCreditType::class.java,
                CashLedgerCreditType.Unknown
            )
        )

        return builder
    }


    //maps each json name (SerializedName or field name) to its declared field
    private fun getFieldNameMap(fieldClass: Class<*>): Map<String, BoundField> {
        // Only declaredFields is read, so fields inherited from a superclass are never matched. An
        // empty SerializedName value falls back to the field name, and alternate names are
        // ignored. If two fields resolve to the same JSON name, the one that comes later in
        // declaredFields order replaces the earlier one in the map.
        val map: MutableMap<String, BoundField> = HashMap()
        val fields = fieldClass.declaredFields
        for (field in fields) {
            val serializedName = field.getAnnotation(
                SerializedName::class.java
            )
            val fieldName = field.name
            var name: String = field.name
            val fieldClass = field.type
            val fieldType = field.genericType
            if (serializedName != null) {
                if (!TextUtils.isEmpty(serializedName.value)) {
                    name = serializedName.value
                }
            }
            val boundField = BoundField(
                fieldName,
                name,
                fieldClass,
                fieldType
            )
            map[name] = boundField
        }
        return map
    }

    //return the first type argument of the given type or of the class's superclass, or null if neither is parameterized
    private fun getSubClass(`object`: Class<*>, type: Type?): Class<*>? {
        // For example, a field declared as List<String> gives String.class. When the type is null
        // or not parameterized, a class that itself extends something like ArrayList<Foo> gives
        // Foo.class.
        if (type is ParameterizedType) {
            return type.actualTypeArguments[0] as Class<*>
        }
        val superclass = `object`.genericSuperclass
        if (superclass is ParameterizedType) {
            return superclass.actualTypeArguments[0] as Class<*>
        }
        return null
    }

    //if there problem with primitive type I just use raw gson :)
    private fun readObject(
        gson: Gson,
        reader: JsonReader,
        targetClass: Class<*>,
        type: Type?
    ): Any? {
        // Stays null whenever the outer catch swallows an exception, so readObject never throws
        // and reports any failure as null.
        var fieldValue: Any? = null
        try {
            when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    val listArray = ArrayList<Any?>()
                    reader.beginArray()
                    // If the element class cannot be resolved, the whole array field becomes null.
                    val arrayTargetClass =
                        getSubClass(targetClass, type) ?: return null

                    while (reader.hasNext()) {
                        try {
                            // Elements are read with a null type, so the element class of a nested
                            // list can only come from the element class's own generic superclass.
                            // Since readObject never throws, a failing element is added as null
                            // rather than dropped.
                            val element = readObject(
                                gson,
                                reader,
                                arrayTargetClass,
                                null
                            )
                            listArray.add(element)
                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                    }
                    reader.endArray()
                    fieldValue = listArray
                }
                JsonToken.BEGIN_OBJECT -> {
                    // LinkedTreeMap keeps insertion order, so the output keys follow the order of
                    // the JSON.
                    val objectMap: MutableMap<String?, Any?> =
                        LinkedTreeMap()
                    reader.beginObject()

                    val fieldNameMap = getFieldNameMap(targetClass)
                    while (reader.hasNext()) {
                        val name = reader.nextName()
                        // Unknown keys are skipped with skipValue so the reader lands on the next
                        // name.
                        val boundField = fieldNameMap[name]
                        if (boundField == null) {
                            reader.skipValue()
                            continue
                        }
                        try {
                            val element = readObject(
                                gson,
                                reader,
                                boundField.targetClass,
                                boundField.type
                            )
                            // Keys are stored under the declared field name, not the JSON name.
                            // For example, {"user_id":5} with @SerializedName("user_id") on a
                            // field userId is stored as userId=5.
                            objectMap[boundField.name] = element
                        } catch (ignored: Exception) {
                            ignored.printStackTrace()
                        }
                    }
                    reader.endObject()
                    fieldValue = objectMap
                }
                else -> fieldValue = try {
                    gson.getAdapter(
                        TypeToken.get(targetClass)
                    ).read(reader)
                } catch (e: Exception) {
                    reader.skipValue()
                    throw e
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return fieldValue
    }

    /**
     * Returns null for a null result, an empty list or an empty map. For example, an object whose
     * keys match no declared field gives an empty map and therefore null. Otherwise it returns the
     * gathered lists and maps serialized by the shared Gson.
     */
    fun convertToRealmJson(
        element: JsonElement?,
        objectClass: Class<*>
    ): String? {
        try {
            // JsonTreeReader streams the already-parsed tree, so readObject can share one
            // token-based code path with ordinary string input.
            val reader: JsonReader = JsonTreeReader(element)
            val value = readObject(gson, reader, objectClass, null)
                ?: return null

            if (value is List<*> && value.isEmpty()) {
                return null
            }

            if (value is Map<*, *> && value.isEmpty()) {
                return null
            }

            // Values read through registered adapters are written back using whatever adapters
            // this Gson holds for their runtime types.
            return gson.toJson(value)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return null
    }

    fun <T> fromJsonArray(array: JsonArray?, c: Class<T>?): ArrayList<T> {
        // A null array, a null class or an empty array all yield a new empty list, never null.
        if (array == null || c == null || array.size() <= 0) {
            return ArrayList()
        }

        val retValue = ArrayList<T>()

        val length = array.size()
        for (i in 0 until length) {
            // Items that fail to parse come back null from fromJson and are dropped, so the result
            // can be shorter than the input. For example, three elements with one bad one give a
            // list of two.
            val item = fromJson(array[i], c)
            if (item != null) {
                retValue.add(item)
            }
        }

        return retValue
    }

    @JvmStatic
    fun <T> fromJson(s: String?, classOfT: Class<T>): T? {
        try {
            return if (TextUtils.isEmpty(s)) {
                null
            } else gson.fromJson(s, classOfT)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Takes a Type so generic targets can be parsed. T comes only from the call site and is not
     * checked against type.
     */
    fun <T> fromJson(s: String?, type: Type): T? {
        try {
            return if (TextUtils.isEmpty(s)) {
                null
            } else gson.fromJson<T>(s, type)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * jsonName is a plain constructor parameter and not a property, so only the declared name, the
     * raw class and the generic type are kept for readObject.
     */
    private class BoundField(
        val name: String,
        jsonName: String,
        val targetClass: Class<*>,
        val type: Type
    )
}
