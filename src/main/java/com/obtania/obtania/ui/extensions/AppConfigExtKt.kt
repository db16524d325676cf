/*
 * Reads and writes the AppConfig kept in the default Realm, opening and closing a Realm on every
 * call. Reads return an unmanaged copy, or a default-constructed AppConfig when none is stored.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.managers.RealmManager

fun AppConfig.Companion.getAppConfig(): AppConfig {
    val realm = RealmManager.getDefaultRealm()
    val realmResults = realm.where(AppConfig::class.java).findAll()
    // `copyFromRealm` detaches the objects so they stay usable after the close on the next line.
    // `firstOrNull` takes the first of several stored configs, or null when none exist.
    val face = realm.copyFromRealm(realmResults).firstOrNull()
    realm.close()
    if (face == null) {
        ObtaniaLog.log("App config is null when being used falling back")
        return AppConfig()
    }
    return face
}

fun AppConfig.Companion.updateConfig(config: AppConfig) {
    val realm = RealmManager.getDefaultRealm()
    realm.beginTransaction()
    realm.copyToRealmOrUpdate(config)
    realm.commitTransaction()
    realm.close()
}

/**
 * Every access reopens the Realm and copies again; nothing is cached.
 */
val AppConfig.Companion.appConfig: AppConfig @JvmName("appConfigOf") get() = getAppConfig()
