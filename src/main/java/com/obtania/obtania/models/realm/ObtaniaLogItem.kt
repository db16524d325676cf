/*
 * Realm-persisted log entry keyed by identifier that stores priority, tag, message and timestamp,
 * of which only message and timestamp are readable.
 */
package com.obtania.obtania.models.realm

import android.util.Log
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, which gives Realm the no-argument constructor it requires.
 */
open class ObtaniaLogItem constructor(
    identifier: Long = 0,
    priority: Int = Log.VERBOSE,
    tag: String = "",
    message: String = "",
    timestamp: Long = 0
): RealmObject() {

    @PrimaryKey
    private var identifier = identifier
    private var priority = priority
    private var tag: String = tag
    private var message: String = message
    private var timestamp: Long = timestamp

    fun getMessage(): String = message
    fun getTimestamp(): Long = timestamp

}
