/*
 * Builds one lazily created Gson with custom adapters for three model classes and for dates, and
 * wraps its parsing so any failure is logged and returns null instead of throwing. fromJsonArray
 * parses each element through fromJson and drops elements that come back null. convertToRealmJson
 * walks a JSON tree with a JsonReader, keeps only keys that match public fields of the target
 * class, stores them under the Java field names, and serializes the resulting maps and lists with
 * the same cached Gson. The cached instance is static state shared by every method here.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaOdds;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Networking.TypeAdapters.CoinsTypeAdapter;
import com.obtania.obtania.Networking.TypeAdapters.ObtaniaOddsTypeAdapter;
import com.obtania.obtania.Networking.TypeAdapters.UserAccountTypeAdapter;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters.DateDeserializer;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters.DateSerializer;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters.ElapseDate;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters.ElapseDateDeserializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    /**
     * Null until the first GetDefaultGson call, then reused by every parse and serialize call in
     * this class.
     */
    private static Gson gson;
    public static Gson GetDefaultGson() {

        if (gson == null) {
            gson = GetDefaultGsonBuilder().create();
        }

        return gson;
    }

    private static GsonBuilder GetDefaultGsonBuilder() {
        List<Class<?>> toExclude = new ArrayList<>();
        return GetDefaultGsonBuilder(toExclude);
    }

    /**
     * toExclude can leave out the three model adapters, but the date adapters are always added;
     * the only caller shown passes an empty list, so all adapters are registered.
     */
    private static GsonBuilder GetDefaultGsonBuilder(Collection<Class<?>> toExclude) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (!toExclude.contains(UserAccount.class)) {
            gsonBuilder.registerTypeAdapter(UserAccount.class, new UserAccountTypeAdapter());
        }
        if (!toExclude.contains(ObtaniaOdds.class)) {
            gsonBuilder.registerTypeAdapter(ObtaniaOdds.class, new ObtaniaOddsTypeAdapter());
        }
        if (!toExclude.contains(Coins.class)) {
            gsonBuilder.registerTypeAdapter(Coins.class, new CoinsTypeAdapter());
        }

        gsonBuilder.registerTypeAdapter(ElapseDate.class, new ElapseDateDeserializer());
        // Date gets a deserializer and a serializer registered as two separate adapters.
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());

        return gsonBuilder;
    }

    /**
     * Returns an empty list for a null array, a null class or an empty array. Elements that fail
     * to parse or are JSON null become null in fromJson and are dropped, so the result can be
     * shorter than the input: three elements with a bad middle one give a list of two.
     */
    public static <T> ArrayList<T> fromJsonArray(JsonArray array, Class<T> clazz) {

        if (array != null && clazz != null && array.size() > 0) {
            ArrayList<T> objects = new ArrayList<>();

            for (int i =0; i < array.size(); i++) {

                T t = GsonUtils.fromJson(array.get(i), clazz);
                if(t != null) {
                    objects.add(t);
                }
            }

            return objects;
        }



        return new ArrayList<>();
    }


    /**
     * Any exception is caught and logged with the class name and the JSON, then null is returned,
     * so callers get the same null for null input and for a parse failure.
     */
    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        if (json == null || clazz == null) return null;
        else {
            try {
                return GetDefaultGson().fromJson(json, clazz);
            }
            catch (Exception e) {
                ObtaniaLog.log(GsonUtils.class, "Error parsing json Element with Class<" + clazz.getName() + ">: " + json);
                return null;
            }


        }
    }


    public static <T> T fromJson(String json, Class<T> clazz) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches Gson.
        if (TextUtils.isEmpty(json) || clazz == null) return null;
        else {
            try {
                return GetDefaultGson().fromJson(json, clazz);
            } catch (Exception e) {
                String className = clazz.getName();
                ObtaniaLog.log(GsonUtils.class, "Error parsing json String with Class<" + className + ">: " + json);
                return null;
            }
        }
    }

    /**
     * Takes a Type so generic targets such as a parameterized list can be parsed; the logged name
     * is that of the Type object's runtime class.
     */
    public static  <T> T fromJson(String json, Type clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) return null;
        else {
            try {
                return GetDefaultGson().fromJson(json, clazz);
            } catch (Exception e) {
                String className = clazz.getClass().getName();
                ObtaniaLog.log(GsonUtils.class, "Error parsing json String with Type<" + className + ">: " + json);
                return null;
            }
        }
    }


    public static String convertToRealmJson(JsonElement jsonElement, Class<?> clazz) {
        try {

            // JsonTreeReader, from Gson's internal package, reads straight from the in-memory
            // element without writing it to text first.
            JsonReader reader = new JsonTreeReader(jsonElement);
            Object object = readObject(reader, clazz);
            if (object == null) return null;
            if (object instanceof List && ((List) object).isEmpty()) return null;
            if (object instanceof Map && ((Map) object).isEmpty()) return null;

            String json = GetDefaultGson().toJson(object);
            return json;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Recursively maps each token to a plain Java value: String, Double for every number (so 5
     * serializes back as 5.0), Boolean, Map for objects, List for arrays, or null.
     */
    private static Object readObject(JsonReader reader, Class<?> clazz) throws IOException {
        switch (reader.peek()) {
            case STRING:
                String str = reader.nextString();
                return str;
            case NUMBER:
                double d = reader.nextDouble();
                return d;
            case BOOLEAN:
                boolean b = reader.nextBoolean();
                return b;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps insertion order, so the output keys follow the input order.
                Map<String, Object> mapObjects = new LinkedTreeMap<>();
                reader.beginObject();

                // The field map is rebuilt for every object read, keyed by JSON name.
                Map<String, BoundField> boundFields = getFieldNameMap(clazz);

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    BoundField field = boundFields.get(name);
                    // Keys with no matching public field are skipped entirely, nested value
                    // included.
                    if (field == null) {
                        reader.skipValue();
                        continue;
                    }

                    try {
                        // List fields with a concrete element class are read through readList with
                        // that class; every other value, including a list field without an element
                        // class, recurses with the field's declared type.
                        Object _object = field.elementClass != null && reader.peek() == JsonToken.BEGIN_ARRAY
                                ? readList(reader, field.elementClass)
                                : readObject(reader, field.targetClass);
                        // The output key is the Java field name, not the JSON name.
                        String _name = field.name;
                        mapObjects.put(_name, _object);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                reader.endObject();
                return mapObjects;
            // Reached for a top-level array or for an array whose field has no known element
            // class.
            case BEGIN_ARRAY:
                List<Object> listObjects = new ArrayList<>();
                reader.beginArray();



                // The element type comes from the generic superclass of clazz, so clazz must
                // directly extend a parameterized type whose first argument is a Class. A list
                // field without a Class element argument, or a wildcard argument, throws here, and
                // that exception is caught in convertToRealmJson.
                Type listType = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
                Class<?> listClazz = (Class<?>) listType;

                while (reader.hasNext()) {
                    try {
                        Object _object = readObject(reader, listClazz);
                        listObjects.add(_object);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                reader.endArray();
                return listObjects;
            // The null is consumed; inside an object the key maps to null, which Gson's default
            // setup leaves out when it serializes the map.
            case NULL:
                reader.nextNull();
                return null;
        }
        // Other tokens, such as END_OBJECT or END_DOCUMENT, return null without advancing the
        // reader.
        return null;
    }

    /**
     * getFields returns only public fields, inherited public ones included. The key is the
     * SerializedName value when present and non-empty, otherwise the field name; two fields with
     * the same key leave only the later one put in the map.
     */
    private static Map<String, BoundField> getFieldNameMap(Class<?> clazz) {

        Map<String, BoundField> map = new HashMap<>();
        for (Field field : clazz.getFields()) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);

            String key = field.getName();
            String jsonName = field.getName();
            Class<?> clazzType = field.getType();

            if (serializedName != null && !TextUtils.isEmpty(serializedName.value())) {
                jsonName = serializedName.value();
            }

            BoundField boundField = new BoundField(key, jsonName, clazzType);
            Type genericType = field.getGenericType();
            // elementClass is set only for a List type whose argument is a concrete class, e.g.
            // List<Coins> gives Coins; List<T> or List<?> leaves it null.
            if (List.class.isAssignableFrom(clazzType) && genericType instanceof ParameterizedType) {
                Type argType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (argType instanceof Class) {
                    boundField.elementClass = (Class<?>) argType;
                }
            }
            map.put(jsonName, boundField);
        }
        return map;
    }

    /**
     * Reads an array whose element class is already known, so readObject's generic-superclass
     * lookup is not needed for it.
     */
    private static List<Object> readList(JsonReader reader, Class<?> listClazz) throws IOException {
        List<Object> listObjects = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            try {
                listObjects.add(readObject(reader, listClazz));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        reader.endArray();
        return listObjects;
    }

    /**
     * name is the output key, jsonName the input key, targetClass the declared field type, and
     * elementClass the list element class or null.
     */
    private static class BoundField {

        public BoundField(String name, String jsonName, Class<?> targetClass) {
            this.name = name;
            this.jsonName = jsonName;
            this.targetClass = targetClass;
        }

        String name, jsonName;
        Class<?> targetClass;
        Class<?> elementClass;
    }

}
