package com.obtania.obtania.models.realm

import io.realm.RealmObject

/**
 * Realm needs a no-argument constructor, which the default parameter values provide.
 */
open class PrintCount(obtaniaId: Int = 0, count: Int = 0) : RealmObject() {
    var count: Int
    var obtaniaId: Int
        /**
         * The id can only be set from inside the class, so outside code can change count but not
         * obtaniaId.
         */
        private set

    init {
        this.obtaniaId = obtaniaId
        this.count = count
    }
}
