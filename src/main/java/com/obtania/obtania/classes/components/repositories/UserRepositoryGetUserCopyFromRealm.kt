/*
 * Returns the stored user through the copyFromRealm extension before use closes the Realm; a
 * missing user gives null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager

suspend fun getUserFromRealm(userId: Int): User? = RealmManager.getDefaultRealm().use {
    it.getUserFromRealm(userId)?.copyFromRealm()
}
