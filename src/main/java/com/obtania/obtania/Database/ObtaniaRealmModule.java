/*
 * Declares an empty Realm module that uses the annotation's default class selection.
 */
package com.obtania.obtania.Database;

import io.realm.annotations.RealmModule;

@RealmModule
public class ObtaniaRealmModule {

}
