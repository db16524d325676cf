/*
 * Realm-stored admin record that Gson fills from short JSON keys; adminType stays -1 until set.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class AdminInfo : RealmObject() {
    @SerializedName("id")
    var adminId: Int = 0
    @SerializedName("id-u")
    var userId: Int = 0
    @SerializedName("k")
    var adminType: Int = -1
}
