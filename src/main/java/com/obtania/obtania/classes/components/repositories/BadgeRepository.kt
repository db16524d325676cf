/*
 * Keeps badge values stored locally, writing each as a Badge of one Badge.Type through
 * RealmUtils.updateOrCreateBadge. The hide methods write 0, and the reward badge writes 1 when
 * shown, so it acts as a flag. Refreshes come from two sources: chat and friend counts are handed
 * to NetworkHelper together with callback objects, while the album pending placement count is
 * fetched and stored on the IO dispatcher. refreshHomeActivityBadges runs all of these in one
 * sequence.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.data.AlbumPendingPlacementCount
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.PendingFriendsCountApiCallback
import com.obtania.obtania.network.callbacks.UnreadChatMessagesCountCallback
import com.obtania.obtania.utils.RealmUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BadgeRepository {

    suspend fun showCollectionValueBadge() {
    }

    suspend fun hideCollectionValueBadge() {
        // Writes 0 for the collection value type through the private setter below, which has no
        // other caller in this class.
        setCollectionValueBadge(0)
    }

    suspend fun showRewardAvailableBadge() {
        setRewardAvailableBadge(1)
    }

    suspend fun hideRewardAvailableBadge() {
        setRewardAvailableBadge(0)
    }

    /**
     * Each call builds a new Badge for the type and value rather than reading and changing a
     * stored one.
     */
    private suspend fun setCollectionValueBadge(value: Int) {
        val badge = Badge(Badge.Type.Collection_Value, value)
        RealmUtils.updateOrCreateBadge(badge)
    }

    private suspend fun setRewardAvailableBadge(value: Int) {
        val badge = Badge(Badge.Type.Reward_Available, value)
        RealmUtils.updateOrCreateBadge(badge)
    }

    /**
     * Refreshes the album pending placement badge and returns the count, or null on failure.
     */
    suspend fun refreshAlbumPendingPlacementBadge(): AlbumPendingPlacementCount? {
        // The API call and the local write both run on the IO dispatcher, and the caller resumes
        // only after both finish.
        return withContext(Dispatchers.IO) {
            try {
                val response = ApiServiceKotlin.getApiService().getAlbumsTotalPendingPlacementCount()
                val totalPendingPlacements = response.results
                // When results is null the block is skipped, nothing is written and the method
                // falls through to return null.
                totalPendingPlacements?.let {
                    val badge = Badge(Badge.Type.Album_Pending_placement, it.totalCountPendingPlacement)
                    RealmUtils.updateOrCreateBadge(badge)
                    // Makes this object the value of withContext, and so of the whole method.
                    return@withContext it
                }
            } catch (e: Exception) {
                // Any exception from the call or the write is printed and swallowed, so a caller
                // only ever sees null on failure.
                e.printStackTrace()
            }
            return@withContext null
        }
    }

    suspend fun refreshHomeActivityBadges() {
        // The first three calls are plain functions that pass callbacks on or do nothing; only the
        // album refresh suspends, and its returned count is discarded here.
        refreshUnreadChats()
        refreshUnreadTradeChats()
        refreshPendingFriends()
        refreshAlbumPendingPlacementBadge()
    }

    /**
     * Refreshes the pending friends count.
     */
    fun refreshPendingFriends() {
        // The count reaches PendingFriendsCountApiCallback, not the caller; this method returns
        // nothing.
        NetworkHelper.GetPendingFriends(PendingFriendsCountApiCallback())
    }

    /**
     * Refresh the unread chat message count
     */
    fun refreshUnreadChats() {
        NetworkHelper.GetUnreadMessages(UnreadChatMessagesCountCallback())
    }

    /**
     * Refresh the unread trade chat count; currently does nothing.
     */
    fun refreshUnreadTradeChats() {
    }

}
