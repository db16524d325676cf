/*
 * Returns a detached copy of the first stored AlbumChannelCache, or null if none exists; use
 * closes the Realm afterwards.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.kotlin.where

internal suspend fun cachedChannelAlbums(): AlbumChannelCache? =
    RealmManager.getDefaultRealm().use { realm ->
        realm.where<AlbumChannelCache>().findFirst()?.copyFromRealm()
    }
