/*
 * Caches two Realm lists of channels, favorites and also-collecting, under an integer key; the
 * defaulted constructor lets Realm build an empty instance, while callers pass the lists in
 * directly.
 */
package com.obtania.obtania.models.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

public open class AlbumChannelCache(identifier: Int = 0,
                             favoriteChannels: RealmList<Channel> = RealmList(),
                             alsoCollectingChannels: RealmList<Channel> = RealmList()
) : RealmObject() {

    /**
     * Identifier is the primary key, so only one cache can be stored for each identifier value.
     */
    @PrimaryKey
    private var identifier = 0
    var favoriteChannels: RealmList<Channel> = RealmList()
        private set
    var alsoCollectingChannels: RealmList<Channel> = RealmList()
        private set

    /**
     * Copies constructor values into the persisted fields, which start as empty lists until this
     * runs.
     */
    init {
        this.identifier = identifier
        this.favoriteChannels = favoriteChannels
        this.alsoCollectingChannels = alsoCollectingChannels
    }
}
