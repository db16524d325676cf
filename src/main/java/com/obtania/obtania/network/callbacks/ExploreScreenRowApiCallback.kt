/*
 * Turns a JSON array response into the data list of an explore screen row and passes it to
 * onDataParsed. The row type's target class picks the path. RealmObject classes other than
 * Listing, BasicPost and Channel go through onUpdateArrayObjectRealm and are then read back from
 * Realm by id. Any other class is parsed straight from the JSON with GsonUtils. A missing array,
 * an empty array and an error all set an empty list and still pass it to onDataParsed.
 */
package com.obtania.obtania.network.callbacks

import com.google.gson.JsonArray
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.extensions.passTo
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.ext.isNullOrEmpty
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.utils.RealmUtils
import io.realm.RealmObject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

open class ExploreScreenRowApiCallback(private val row: ExploreScreenRow) :
    JSONArrayApiCallback<RealmObject>(row.type.targetClass as Class<RealmObject>) {

    override fun onSuccessResult(response: ObtaniaResponse<JsonArray>) {
        val jsonArray = response.results
        // Setting an empty list replaces any earlier data and still calls the hook.
        if (jsonArray == null || jsonArray.size() == 0) {
            row.data = emptyList<Any>()
            row.data?.passTo(::onDataParsed)
            return
        }
        // For example, a Listing target is a RealmObject but is excluded from saving, so its items
        // come from GsonUtils.
        row.data =
            if (shouldBeSaveToRealm(row.type.targetClass)) updateAndFetchRealmData(
                jsonArray,
                row.type.targetClass as Class<RealmObject>
            ) else GsonUtils.fromJsonArray(
                jsonArray,
                row.type.targetClass
            )
        row.data?.passTo(::onDataParsed)
    }

    /**
     * This is an empty hook that subclasses override to receive the row's data.
     */
    open fun onDataParsed(data: List<Any>) {}
    private fun <T : RealmObject> updateAndFetchRealmData(
            array: JsonArray?,
            c: Class<T>
    ): List<T> {
        // This runs before the read-back, so the lookup sees whatever the call stores.
        onUpdateArrayObjectRealm(array, c)
        return runBlocking {
            withContext(ObtaniaDispatchers.realm) {
                val realm = RealmManager.getDefaultRealm()
                realm.use {
                    // Items are looked up by their int "id" in array order, and misses are
                    // dropped. With ids 3 and 7 and only 3 found, the list has one item.
                    array?.map { `object` ->
                        (RealmUtils.findRealmObject(
                                        it,
                                        `object`.asJsonObject["id"].asInt,
                                        c
                                )
                        )?.copyFromRealm() }?.filterNotNull()
                            ?: emptyList()
                }
            }
        }
    }

    override fun onErrorCaught() {
        row.data = emptyList<Any>()
        row.data?.passTo(::onDataParsed)
    }

    private fun shouldBeSaveToRealm(c: Class<*>): Boolean {
        // Classes that aren't RealmObject subclasses return false. Among RealmObject subclasses,
        // only the three listed classes are excluded.
        return if (!RealmObject::class.java.isAssignableFrom(c)) false else when (c) {
            Listing::class.java, BasicPost::class.java, Channel::class.java -> false
            else -> true
        }
    }
}
