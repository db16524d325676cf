/*
 * Realm migration for the log database: when the stored version is below ORIGINAL_DB_VERSION it
 * creates the ObtaniaLogItem table with its fields and primary key, and otherwise it leaves the
 * schema as it is.
 */
package com.obtania.obtania.Database

import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.ObtaniaLogItem

import io.realm.DynamicRealm
import io.realm.RealmMigration

class LogRealmMigration : RealmMigration {
    /**
     * Version that the log item table dates from; oldVersion is compared against it to decide
     * whether the table must be created.
     */
    private var ORIGINAL_DB_VERSION = 0L

    /**
     * Realm calls this when it opens the file at an older schema version. A null realm or a null
     * schema ends the migration without any changes.
     */
    override fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long) {
        if (realm == null) {
            return
        }

        val schema = realm.schema ?: return

        // Add ObtaniaLogItem class
        if (oldVersion < ORIGINAL_DB_VERSION) {
            ObtaniaLog.log("Adding ObtaniaLogItem to log.realm")

            // Creates the ObtaniaLogItem schema with "identifier" as its primary key; "tag" and
            // "message" are required and so cannot be null.
            schema.create(ObtaniaLogItem::class.java.simpleName)
                    .addField("identifier", Long::class.javaPrimitiveType!!)
                    .addField("priority", Int::class.javaPrimitiveType!!)
                    .addField("tag", String::class.java)
                    .addField("message", String::class.java)
                    .addField("timestamp", Long::class.javaPrimitiveType!!)
                    .addPrimaryKey("identifier")
                    .setRequired("tag", true)
                    .setRequired("message", true)
        }
    }
}
