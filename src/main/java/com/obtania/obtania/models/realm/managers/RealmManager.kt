/*
 * Configures Realm at startup and hands out instances of the default realm; init must run before
 * getDefaultRealm, which uses the configuration init installs.
 */
package com.obtania.obtania.models.realm.managers

import android.content.Context
import com.obtania.obtania.models.realm.migration.ObtaniaRealmMigration
import io.realm.Realm
import io.realm.RealmConfiguration

internal object RealmManager {

    fun init(context: Context) {
        Realm.init(context)
        val realmConfig: RealmConfiguration = RealmConfiguration.Builder()
            .name("obtania.realm")
            .schemaVersion(108L)
            .modules(ObtaniaRealmModule())
            .migration(ObtaniaRealmMigration())
            .compactOnLaunch()
            .also {
                @Suppress("DEPRECATION") it.allowQueriesOnUiThread(true)
                @Suppress("DEPRECATION") it.allowWritesOnUiThread(true)
            }
            .build()

        Realm.setDefaultConfiguration(realmConfig)
    }

    /**
     * Each call yields an instance that the caller must close.
     */
    @JvmStatic
    fun getDefaultRealm(): Realm = Realm.getDefaultInstance()
    val defaultRealm: Realm @JvmName("defaultRealmProperty") get() = getDefaultRealm()

}
