package com.obtania.obtania.models.realm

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
) : RealmObject()
