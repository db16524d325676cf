/*
 * Declares a Realm library module that covers every model class here.
 */
package com.obtania.obtania.models.realm.managers

import io.realm.annotations.RealmModule

@RealmModule(
    library = true,
    allClasses = true
)
internal class ObtaniaRealmModule
