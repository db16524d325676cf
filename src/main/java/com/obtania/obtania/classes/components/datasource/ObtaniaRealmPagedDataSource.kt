/*
 * Base for Realm-backed paged sources: it reuses the Realm and results of the source it is built
 * from, or opens the default Realm. Both call factories return null, so the inherited loaders give
 * empty pages unless a subclass overrides them.
 */
package com.obtania.obtania.classes.components.datasource

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import io.realm.RealmResults
import retrofit2.Call

internal abstract class ObtaniaRealmPagedDataSource<Item>(
    searchable: Boolean,
    source: ObtaniaRealmPagedDataSource<Item>?
) : ObtaniaNetworkPagedDataSource<Item>(searchable, source) {
    private var realm: Realm = source?.realm ?: RealmManager.getDefaultRealm()
    private var realmResult: RealmResults<Item>? = source?.realmResult

    override fun onCreateCall(key: Int, loadSize: Int): Call<ObtaniaResponse<List<Item>>>? {
        return null
    }

    override fun onCreateSingleItemCall(): Call<ObtaniaResponse<Item>>? {
        return null
    }
}
