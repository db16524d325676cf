/*
 * Prepares pages of BasicPost from the network for display, using a linear, non-searchable source.
 * Each post in a batch gets its channel or user attached from Realm, and user JSON carried by
 * posts is written back to Realm. Posts are dropped if they are hidden, unknown, already shown, or
 * off the requested url title. The caches are emptied on every initial load, so a refresh starts
 * deduplication anew.
 */
package com.obtania.obtania.classes.components.datasourcefactory

import android.util.SparseArray
import android.util.SparseBooleanArray
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.utils.RealmUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BasicPostNetworkDataSourceFactory(private val filterUrlTitle: String? = null) : BaseNetworkDataSourceFactory<BasicPost>(ObtaniaNetworkDataSourceType.LinearDataSource) {
    /**
     * Caches are keyed by channel id, user id and post identifier. They last across the pages of
     * one load, so each channel or user is looked up once and each post is shown once.
     */
    private val channels = SparseArray<Channel>()
    private val users = SparseArray<User>()
    private val postShowed = SparseBooleanArray()

    override fun onInitialNetworkCall() {
        super.onInitialNetworkCall()
        channels.clear()
        users.clear()
        postShowed.clear()
    }

    /**
     * Everything runs in one transaction on the default Realm: the lookups, any user creation by
     * findOrCreateUser, and the final JSON upsert all happen before the commit and close.
     */
    override fun onCleanNetworkData(data: List<BasicPost>): List<BasicPost> {
        val userJsonArray = JSONArray()
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        for (post in data) {
            when (post.obtaniaPostType) {
                // Only channel posts that lack a channel are filled, using createSimpleClone of
                // the stored channel, cached by channel id.
                ObtaniaPostType.CHANNEL -> if (post.channel == null) {
                    var channel = channels[post.channelId]
                    if (channel == null) {
                        channel = RealmUtils.findChannel(realm, post.channelId)?.createSimpleClone()
                        channels.put(post.channelId, channel)
                    }
                    post.channel = channel
                }
                ObtaniaPostType.USER -> {
                    var user = users[post.userId]
                    if (user == null) {
                        // copyFromRealm detaches the user, so the post keeps an unmanaged object
                        // after the Realm is closed below.
                        user = realm.copyFromRealm(RealmUtils.findOrCreateUser(realm, post.userId, false))
                        users.put(post.userId, user)
                    }
                    // Embedded user JSON is only collected here and written in one batch after the
                    // loop; a JSONException skips just that user.
                    post.userJsonData?.let { userJsonData ->
                        try {
                            GsonUtils.convertToRealmJson(userJsonData, User::class.java)?.let {
                                userJsonArray.put(JSONObject(it))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    post.user = user
                }
                else -> {}
            }
        }

        val cleanedPostsUrlTitle = mutableListOf<BasicPost>()

        // Skip hidden, unknown, already shown and title-filtered posts
        for (post in data) {
            // A null or blank filterUrlTitle disables title filtering. With filterUrlTitle
            // "shoes", a post whose urlTitle is "hats" is dropped.
            val isFiltered = !filterUrlTitle.isNullOrBlank() && filterUrlTitle != post.urlTitle
            if (!post.hide && post.obtaniaPostType != ObtaniaPostType.UNKNOWN && !postShowed[post.identifier] && !isFiltered) {
                cleanedPostsUrlTitle += post
            }
        }

        // Surviving posts are marked as shown, so the same identifier arriving on a later page is
        // dropped until the next initial load.
        val cleanedPosts = mutableListOf<BasicPost>()
        for (post in cleanedPostsUrlTitle) {
            cleanedPosts += post
            postShowed.put(post.identifier, true)
        }

        realm.createOrUpdateAllFromJson(User::class.java, userJsonArray)
        realm.commitTransaction()
        realm.close()

        return super.onCleanNetworkData(cleanedPosts)
    }
}
