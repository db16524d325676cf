/*
 * Gives the hashtag screen two stable mediators, one for new posts and one for trending posts,
 * that observers keep for the life of the view model. Changing the hashtag calls refreshData.
 * refreshData detaches the previous paged-list sources and attaches fresh ones from the post
 * repository, so observers never need to resubscribe.
 */
package com.obtania.obtania.classes.components.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.OldBasicPostRepository
import com.obtania.obtania.models.realm.BasicPost

open class HashtagFeedViewModel: ViewModel() {

    private val postRepo = OldBasicPostRepository()
    private var hashtag: String? = null

    private val newHashtagFeedPostLiveData: MediatorLiveData<PagedList<BasicPost>> = MediatorLiveData()
    private var newHashtagFeedLiveData: LiveData<PagedList<BasicPost>>? = null
    private val trendingHashtagFeedPostLiveData: MediatorLiveData<PagedList<BasicPost>> = MediatorLiveData()
    private var trendingHashtagFeedLiveData: LiveData<PagedList<BasicPost>>? = null

    /**
     * Picks the trending mediator when the flag is true, otherwise the new-posts mediator.
     */
    fun getLiveData(trending: Boolean) : MediatorLiveData<PagedList<BasicPost>> {
        return if (trending)
            trendingHashtagFeedPostLiveData
        else newHashtagFeedPostLiveData
    }

    /**
     * Old sources are removed first so stale paged lists stop forwarding into the mediators. If
     * the hashtag is null, the fields keep their previous live data, which is re-added. After
     * "cats" and then null, the feeds still show "cats" posts.
     */
    fun refreshData() {
        newHashtagFeedLiveData?.also { newHashtagFeedPostLiveData.removeSource(it) }
        trendingHashtagFeedLiveData?.also { trendingHashtagFeedPostLiveData.removeSource(it) }

        hashtag?.also { hashtag ->
            newHashtagFeedLiveData = postRepo.getNewHashtagFeedPosts(hashtag)
            trendingHashtagFeedLiveData = postRepo.getTrendingHashtagFeedPosts(hashtag)
        }

        newHashtagFeedLiveData?.also { liveData ->
            newHashtagFeedPostLiveData.addSource(liveData) {
                newHashtagFeedPostLiveData.value = it
            }
        }
        trendingHashtagFeedLiveData?.also { liveData ->
            trendingHashtagFeedPostLiveData.addSource(liveData) {
                trendingHashtagFeedPostLiveData.value = it
            }
        }
    }

    fun setHashtag(hashtag: String?) {
        // A repeated value does nothing. Calling setHashtag("cats") twice queries the repository
        // only once.
        if (hashtag != this.hashtag) {
            this.hashtag = hashtag
            refreshData()
        }
    }


}
