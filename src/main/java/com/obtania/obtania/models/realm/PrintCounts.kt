/*
 * Realm object keyed by identifier that owns a list of PrintCount rows, with two static helpers
 * that each open the default Realm, do their work and close it through use, so no Realm stays open
 * after they return.
 */
package com.obtania.obtania.models.realm

import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm model holding print counts under one identifier. The class was missing from the tree; its
 * fields are those of its schema (migration step 66 and the generated PrintCounts proxy).
 */
open class PrintCounts(
    @PrimaryKey var identifier: Int = 0,
    var printCounts: RealmList<PrintCount>? = RealmList()
) : RealmObject() {

    /**
     * JvmStatic lets Java call both helpers as static methods on PrintCounts; getPrintCounts
     * copies its result because a managed object cannot be read once use closes the Realm.
     */
    companion object {
        /**
         * The stored record with this identifier as an unmanaged copy, or null. Opens and closes
         * the default Realm on the calling thread.
         */
        @JvmStatic
        fun getPrintCounts(identifier: Int): PrintCounts? =
            RealmManager.getDefaultRealm().use { realm ->
                realm.where(PrintCounts::class.java)
                    .equalTo("identifier", identifier)
                    .findFirst()
                    ?.let { realm.copyFromRealm(it) }
            }

        /**
         * Inserts or updates the record. A new record (identifier 0) first gets the next free
         * identifier, written back into the object, so callers can pass printCounts.identifier on.
         */
        @JvmStatic
        fun updatePrintCounts(printCounts: PrintCounts) {
            RealmManager.getDefaultRealm().use { realm ->
                realm.executeTransaction { transactionRealm ->
                    if (printCounts.identifier == 0) {
                        // max is null on an empty table, so the first new record gets 1; with a
                        // highest of 5 the next gets 6.
                        val highest = transactionRealm.where(PrintCounts::class.java).max("identifier")?.toInt() ?: 0
                        printCounts.identifier = highest + 1
                    }
                    transactionRealm.insertOrUpdate(printCounts)
                }
            }
        }
    }
}
