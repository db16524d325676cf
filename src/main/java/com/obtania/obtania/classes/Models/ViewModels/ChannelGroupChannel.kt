/*
 * Gson model placing one channel inside a channel group, with its position, image size, group id
 * and the nested channel.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.Channel

class ChannelGroupChannel {
    @SerializedName("id")
    var identifier: Int = 0
    @SerializedName("id-ch")
    var channelId: Int = 0
    @SerializedName("s-img")
    var imageSize: Int = 0
    @SerializedName("n")
    var positionInChannelGroup: Int = 0
    @SerializedName("id-cg")
    var channelGroupId: Int = 0
    /**
     * Defaults to a fresh Channel instead of null.
     */
    @SerializedName("c")
    var channel: Channel = Channel()
}
