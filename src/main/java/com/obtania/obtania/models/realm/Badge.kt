/*
 * Stores one notification badge per type in Realm, keyed by the type's identifier, along with a
 * title and a count.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

public open class Badge : RealmObject {

    @SerializedName(value = "id")
    @PrimaryKey
    var identifier = 0
        private set

    @SerializedName(value = "t")
    private var title: String?=null

    @SerializedName(value = "cn")
    var notificationCount = 0
        private set

    constructor() {
        title = ""
    }

    /**
     * Copies both enum values: Badge(Type.Friend_Request, 3) gets identifier 1, title
     * "friend_request" and count 3.
     */
    constructor(type: Type, notificationCount: Int) : this() {
        identifier = type.identifier
        title = type.title
        this.notificationCount = notificationCount
    }

    /**
     * Identifiers run from 0 to 5 in declaration order.
     */
    enum class Type(val identifier: Int, val title: String?) {
            Chat(0, "chat"), Friend_Request(1, "friend_request"), Trade_Chat(2, "trade_chat"), Collection_Value(
            3,
            "collection_value"
        ),Reward_Available(4, "reward_available"),Album_Pending_placement(5, "album_pending_placement");
    }
}
