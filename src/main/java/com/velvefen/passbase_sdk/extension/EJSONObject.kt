package com.velvefen.passbase_sdk.extension

import com.velvefen.passbase_sdk.data.APILog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Safe get from JSON
 * @param field
 * @param fallback
 * @return Boolean
 */
fun JSONObject.getBool(field: String, fallback: Boolean): Boolean {
    // A missing field returns the fallback silently; a present but unconvertible value logs and
    // also returns fallback.
    var result = fallback

    try {
        if (!this.has(field)) {
            return result
        }
        result = this.getBoolean(field)
    } catch (e:Exception) {
        APILog().sendMessage("JSONObject.getBool $field| ${e.message}", APILog.APILogType.ERROR)
    }

    return result
}

/**
 * Safe get from JSON
 * @param field
 * @param fallback
 * @return Double?
 */
fun JSONObject.getDbl(field: String, fallback: Double? = null): Double? {
    var result =  fallback

    try {
        if (!this.has(field)) {
            return result
        }
        result = this.getDouble(field)
    } catch (e:Exception) {
        APILog().sendMessage("JSONObject.getDbl $field| ${e.message}", APILog.APILogType.ERROR)
    }

    return result
}

/**
 * Safe get from JSON
 * @param field
 * @return JSONObject?
 */
fun JSONObject.getObject(field: String): JSONObject? {
    // Returns null for a missing field or a value that is not an object.
    var result =  null as JSONObject?

    try {
        if (!this.has(field)) {
            return result
        }
        result = this.getJSONObject(field)
    } catch (e:Exception) {
        APILog().sendMessage("JSONObject.getObject $field| ${e.message}", APILog.APILogType.ERROR)
    }

    return result
}

/**
 * Safe get from JSON
 * @param field
 * @return String?
 */
fun JSONObject.getStr(field: String, fallback: String? = null): String?{
    var result = fallback

    try {
        if (!this.has(field)) {
            return result
        }
        // A JSON null value yields its string form rather than the fallback.
        result = this.getString(field)
    } catch (e:Exception) {
        APILog().sendMessage("JSONObject.getStr $field| ${e.message}", APILog.APILogType.ERROR)
    }

    return result
}

/**
 * Safe get from JSONArray
 * @param index
 * @return String?
 */
fun JSONArray.getStr(index: Int, fallback: String? = null): String?{
    var result = fallback
    try {
        // Only the upper bound is checked; a negative index throws and yields null.
        if (index > this.length()-1) {
            return result
        }

        result = this.getString(index)
    } catch (e:Exception) {
        APILog().sendMessage("JSONArray.getStr $this| ${e.message}", APILog.APILogType.ERROR)
        // Unlike the JSONObject helpers, a failure here returns null, not the fallback.
        result = null
    }

    return result
}
