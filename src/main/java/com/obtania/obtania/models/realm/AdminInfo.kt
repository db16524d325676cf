/*
 * Stores one admin record in Realm, keyed by user id, so each user id can have at most one stored
 * record.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

public open class AdminInfo : RealmObject() {
    @SerializedName(value = "id")
    private var adminId = 0

    @SerializedName(value = "id-u")
    @PrimaryKey
    private var userId = 0

    @SerializedName(value = "k")
    var adminType: Int

    /**
     * adminType has no initializer of its own, so it starts at -1 until something sets it.
     */
    init {
        adminType = -1
    }

    fun setAdminId(adminId: Int) {
        this.adminId = adminId
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }
}
