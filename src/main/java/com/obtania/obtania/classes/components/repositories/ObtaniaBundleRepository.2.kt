package com.obtania.obtania.classes.components.repositories

import com.google.gson.JsonArray
import com.google.gson.JsonSyntaxException
import com.obtania.networking.ApiError
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.ext.asObject
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmObject
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * Converts each Gson element to Realm-ready JSON and upserts the whole batch in one Realm
 * transaction, doing nothing when there is nothing to write.
 */
suspend fun onUpdateArrayObjectRealm(
    array: JsonArray,
    clazz: Class<out RealmObject>
) {
    if (array.count() <= 0) return

    val jsonArray = JSONArray()
    for (it in array) {
        // Elements whose conversion returns null are dropped, so the batch can end up smaller than
        // the input or empty.
        GsonUtils.convertToRealmJson(it, clazz)?.let { json ->
            jsonArray.put(JSONObject(json))
        }
    }

    if (jsonArray.length() <= 0) return

    // Realm work runs on the Realm dispatcher, and use() closes the instance even if the
    // transaction throws.
    withContext(ObtaniaDispatchers.getRealm()) {
        val realm = RealmManager.getDefaultRealm()
        realm.use { r ->
            r.executeTransaction {
                it.createOrUpdateAllFromJson(clazz, jsonArray)
            }
        }
    }
}

/**
 * An error body takes precedence over the body; its error, warning and offer are copied onto a
 * response carrying whatever results body() holds.
 */
fun <T> Response<ObtaniaResponse<T>>.parse(): ObtaniaResponse<T>? {
    errorBody()?.string()?.let { error ->
        return try {
            val apiError = error.asObject<ObtaniaResponse<T>>()
            ObtaniaResponse<T>(body()?.results).also {
                it.error = apiError.error
                it.warning = apiError.warning
                it.offer = apiError.offer
            }
        } catch (e: JsonSyntaxException) {
            ObtaniaResponse<T>(body()?.results).also {
                it.error = ApiError(error, -1000)
            }
        }
    }

    return body()
}
