package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName

class ChannelGroup {
    @SerializedName("id")
    var identifier: Int = 0

    /**
     * Denotes which place within the list of channel groups this Channel Group should go
     */
    @SerializedName("n")
    var positionInChannelGroupList: Int = 0
    @SerializedName("st")
    var status: Int = 0

    /**
     * Starts empty, so code reading it gets an empty list, not null, when the field is missing.
     */
    @SerializedName("cgc")
    var channelGroupChannelList: ArrayList<ChannelGroupChannel> = ArrayList()

    /**
     * Thumbnail
     */
    @SerializedName("img-t")
    var thumbnail = ""
}
