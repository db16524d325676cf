/*
 * Supplies pages of feed posts to the smart paging component, choosing the server endpoint and
 * page type from the feed type given at construction. Each fetch goes through cleanPosts, which
 * drops hidden posts and any identifier already seen, and the rest join a queue. Callers get at
 * most their limit from that queue, so surplus posts answer later requests without a network call.
 * For the news feed, suggested-user pages are mixed in, and a local user who follows no one (read
 * from Realm once in init) gets only the first page.
 */
package com.obtania.obtania.classes.components.datasource

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.classes.components.smartpaging.SmartDataSource
import com.obtania.obtania.classes.components.smartpaging.SmartPageItem
import com.obtania.obtania.classes.viewcontrollers.feed.listingssortingandfiltering.ListingsSortFilterOptionsAdapter
import com.obtania.obtania.core.extensions.addIfNotNullOrEmpty
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.ObtaniaHomeFeedType
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostListApiCallback
import com.obtania.obtania.network.callbacks.SuggestedItemListApiCallback
import com.obtania.obtania.ui.extensions.appConfig
import java.util.concurrent.ConcurrentLinkedQueue

open class FeedDataSource(
    private val feedDataType: ObtaniaHomeFeedType,
    private val obtaniaId: Int? = null,
    private val edition: Int = -1
) : SmartDataSource() {

    /**
     * Page size and offset step for the news endpoint only; the listing and storyboard endpoints
     * use the caller's limit. Example: on the third news fetch postPageFetched is 2, so the
     * request asks for 30 posts from offset 60.
     */
    private val DEFAULT_POST_LIMIT = 30

    /**
     * Index of the last server page requested, shared by all feed types. Starting at -1 makes the
     * first increment request offset 0, and it also rises on the automatic re-fetch in
     * onSuccessResult.
     */
    private var postPageFetched = -1
    /**
     * Identifiers that have passed cleanPosts, so a post returned again on a later page is dropped
     * instead of shown twice.
     */
    private val postSet = HashSet<Int>()
    private val postCacheQueue = ConcurrentLinkedQueue<BasicPost>()
    private val postCountBeforeSuggestedRow = 20

    /**
     * Set only in init; decides how often suggested-user rows appear and whether the news feed
     * pages past its first page.
     */
    private var localUserIsFollowingSomeone = false

    private fun addPostToCache(list: List<BasicPost>?) {
        if (list.isNullOrEmpty()) return

        postCacheQueue.addAll(list!!)
    }

    private fun cleanPosts(list: List<BasicPost>?): List<BasicPost>? {
        return synchronized(this) {
            // Hidden posts are tested first, so the short-circuit keeps their identifiers out of
            // postSet; for the rest, HashSet.add returns false on a repeat identifier, which
            // removes that post. The lock on this serializes the check and insert across
            // overlapping callbacks.
            list?.filter { !it.shouldBeHidden() && postSet.add(it.identifier) }
        }
    }

    private fun fetchNextFeedPage(limit: Int, callback: (List<BasicPost>, Int?, String?) -> Unit) {
        val apiCallback = object : BasicPostListApiCallback(null) {
            override fun onErrorCaught() {
                //Return the cached data if network return error. next time it will try fetching again network
                callback(getCachedPosts(limit), null, null)
            }

            override fun onSuccessResult(response: CountResponse<List<BasicPost>>) {
                super.onSuccessResult(response)
                val cleanedList = cleanPosts(response.results)
                // The recursion ends once the server returns an empty page, and the callback then
                // gets whatever the cache still holds, possibly nothing.
                if (cleanedList.isNullOrEmpty() && !response.results.isNullOrEmpty()){
                    //All returned posts were already known or hidden, so request the next page
                    fetchNextFeedPage(limit, callback)
                    return
                }
                // Users are parsed before caching, so the posts handed out carry a User object.
                response.results.forEach {
                    it.user = GsonUtils.fromJson(it.userJsonData, User::class.java)
                }
                addPostToCache(cleanedList)
                // Example: a 30-post news response with limit 20 delivers 20 posts and leaves 10
                // queued for the next request.
                callback(getCachedPosts(limit), null, null)
            }
        }


        when (feedDataType) {
            ObtaniaHomeFeedType.NEWS -> {
                postPageFetched++
                NetworkHelper.getApiService()
                    .getAdminFeedPosts(postPageFetched * DEFAULT_POST_LIMIT, DEFAULT_POST_LIMIT)
                    .enqueue(apiCallback)
            }
            ObtaniaHomeFeedType.LISTING, ObtaniaHomeFeedType.SET_LISTINGS, ObtaniaHomeFeedType.CHANNEL_LISTINGS -> {
                postPageFetched++
                NetworkHelper.getApiService().getSortedAndFilteredListingPosts(postPageFetched * limit, limit, ListingsSortFilterOptionsAdapter.getApiParams())
                    .enqueue(apiCallback)
            }
            ObtaniaHomeFeedType.OBTANIA_LISTINGS -> {
                postPageFetched++
                val obtaniaIdString = obtaniaId?.toString() ?: throw IllegalStateException("You must provide a valid obtania id")
                NetworkHelper.getApiService().getSortedAndFilteredListingPosts(
                    postPageFetched * limit,
                    limit,
                    mutableMapOf("id-q" to obtaniaIdString).apply {
                        // The edition filter is sent only for positive values, so the default of
                        // -1 leaves it out.
                        if (edition > 0) {
                            this["e"] = edition.toString()
                        }
                    }
                )
                    .enqueue(apiCallback)
            }
            ObtaniaHomeFeedType.STORY_BOARDS_FOLLOWING -> {
                postPageFetched++
                NetworkHelper.getApiService().getFollowingStoryboards(postPageFetched * limit, limit).enqueue(apiCallback)
            }
            else -> {
                // Feed types without an endpoint get an empty page at once, with no network call.
                callback(emptyList(), null, null)
            }
        }
    }

    /**
     * Returns up to count posts polled from the queue, fewer when it runs short, and an empty list
     * when it is empty.
     */
    private fun getCachedPosts(count: Int): List<BasicPost> {
        val result = mutableListOf<BasicPost>()
        for (i in 0 until count) {
            if (postCacheQueue.size > 0) {
                result.add(postCacheQueue.poll())
            }
        }
        return result
    }

    private fun shouldShowSuggestedUserPage(position: Int): Boolean {
        //The suggested users row shows from position 2 on, at even positions or at every position when the local user follows no one
        if (AppConfig.appConfig.isSuggestedRowHidden) {
            //Never show the suggested row when the app config hides it
            return false
        }

        if (position < 2) {
            //No suggested row before position 2
            return false
        }

        return position % 2 == 0 || !localUserIsFollowingSomeone
    }

    override fun getMainPageType() = ObtaniaSmartPageType.FeedPost

    override fun getPageType(position: Int): ObtaniaSmartPageType {
        return when (feedDataType) {
            ObtaniaHomeFeedType.NEWS -> if (shouldShowSuggestedUserPage(position)) ObtaniaSmartPageType.SuggestUser else ObtaniaSmartPageType.FeedPost
            ObtaniaHomeFeedType.LISTING, ObtaniaHomeFeedType.SET_LISTINGS, ObtaniaHomeFeedType.OBTANIA_LISTINGS, ObtaniaHomeFeedType.CHANNEL_LISTINGS -> ObtaniaSmartPageType.ListingPost
            ObtaniaHomeFeedType.STORY_BOARDS_FOLLOWING -> ObtaniaSmartPageType.StoryBoardPost
            else -> ObtaniaSmartPageType.FeedPost
        }
    }

    override fun getPageTypeFetchSize(pageType: ObtaniaSmartPageType, defaultSize: Int): Int {
        // News post pages ask for postCountBeforeSuggestedRow (20) items; every other combination
        // keeps the size the caller offered.
        return if (feedDataType == ObtaniaHomeFeedType.NEWS && pageType == ObtaniaSmartPageType.FeedPost) {
            postCountBeforeSuggestedRow
        } else {
            defaultSize
        }
    }

    override fun requestPage(
        pageType: ObtaniaSmartPageType,
        page: Int,
        limit: Int,
        callback: (List<Any>, Int?, String?) -> Unit
    ) {
        if (feedDataType == ObtaniaHomeFeedType.NEWS && !localUserIsFollowingSomeone && page > 0) {
            //A user who follows no one only gets the first page of the news feed
            callback(emptyList(), null, null)
            return
        }
        when (pageType) {
            ObtaniaSmartPageType.ListingPost, ObtaniaSmartPageType.FeedPost, ObtaniaSmartPageType.StoryBoardPost -> {
                // Example: with 10 posts cached and limit 20 a fetch runs, its posts join the
                // queue behind those 10, and 20 are handed out.
                if (postCacheQueue.size < limit) {
                    fetchNextFeedPage(limit, callback)
                } else {
                    callback(getCachedPosts(limit), null, null)
                }
            }
            ObtaniaSmartPageType.CoinHeaderView -> {
                callback(SmartDataSource.EMPTY_PAGE_PLACEHOLDER, null, null)
            }
            ObtaniaSmartPageType.SuggestUser -> {
                // A fresh set of random suggestions is requested on each call; an error yields an
                // empty page.
                NetworkHelper.GetUserRandomSuggestedFollowers(object : SuggestedItemListApiCallback() {
                    override fun onErrorCaught() {
                        callback(emptyList(), null, null)
                    }

                    override fun onSuccessResult(response: CountResponse<List<SuggestedItem>>) {
                        super.onSuccessResult(response)
                        val list = arrayListOf<SuggestedItem>()
                        list.addIfNotNullOrEmpty(response.results)
                        callback(list, null, null)
                    }
                })
            }
            else -> callback(emptyList(), null, null)
        }
    }

    override fun shouldLoadNextPage(currentPageType: ObtaniaSmartPageType, page: Int, list: List<SmartPageItem>?): Boolean {
        if (feedDataType == ObtaniaHomeFeedType.NEWS && !localUserIsFollowingSomeone && page > 0) {
            //A user who follows no one only gets the first page of the news feed
            return false
        }
        return when (currentPageType) {
            ObtaniaSmartPageType.ListingPost, ObtaniaSmartPageType.FeedPost, ObtaniaSmartPageType.StoryBoardPost -> {
                // Post pages keep paging while the last page had items; an empty page ends paging,
                // whether the server ran dry or an error met an empty cache.
                !list.isNullOrEmpty()
            }
            else -> super.shouldLoadNextPage(currentPageType, page, list)
        }
    }

    init {
        val counter =
            RealmManager.getDefaultRealm().let { realm ->
                realm.refresh()
                // A local user not found in Realm gives 0, which marks the user as following no
                // one.
                val counter = AppPrefs.getLocalUserId().asUser(realm)?.countUserFollowing ?: 0
                realm.close()
                counter

            }
        localUserIsFollowingSomeone = counter > 0
    }
}
