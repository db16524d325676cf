package com.obtania.obtania.Classes.Models.ViewModels

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ExploreScreenRow

/**
 * A pack of ExploreScreenRow, Channel, and User(ChannelFavorites)
 */
data class ExploreScreenPack(
    var exploreScreenRows: List<ExploreScreenRow>?,
    var channels: List<Channel>?,
    var localUserFavoriteChannels: List<Channel>?
) {
    /**
     * Each flag is set when its source has answered; isComplete needs all three plus usable data.
     */
    var fetchedRows: Boolean = false
    var fetchedChannels: Boolean = false
    var fetchedFavoriteChannels: Boolean = false

    val localUserCollectingChannels = ArrayList<Channel>()
    val localUserOtherChannels = ArrayList<Channel>()

    /**
     * Resets only the flags and keeps the data, so a refetch starts from the old lists.
     */
    fun clearFetched() {
        fetchedRows = false
        fetchedChannels = false
        fetchedFavoriteChannels = false
    }

    /**
     * An empty channel list counts as incomplete, but empty rows or favorites do not.
     */
    fun isComplete(): Boolean {
        return fetchedRows && fetchedChannels && fetchedFavoriteChannels &&
                channels != null && channels?.size != 0 &&
                exploreScreenRows != null && localUserFavoriteChannels != null
    }

    fun updateChannelLists() {
        // Without channels or favorites the two derived lists keep their previous contents.
        if (channels == null || channels?.size == 0 || localUserFavoriteChannels == null) {
            return
        }

        localUserCollectingChannels.clear()
        localUserOtherChannels.clear()

        // Take all the channels that are not among the user's favorites, then split them into channels with
        // quidds in the collection and the rest.
        channels?.filter { channel -> localUserFavoriteChannels?.find { it.identifier == channel.identifier } == null }?.forEach { channel ->
            if (channel.countQuiddsOwned > 0) {
                localUserCollectingChannels.add(channel)
            } else {
                localUserOtherChannels.add(channel)
            }
        }

        // Order the favorites by userSortOrder
        localUserFavoriteChannels = localUserFavoriteChannels?.sortedBy { it: Channel -> it.userSortOrder }
    }
}
