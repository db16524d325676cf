/*
 * Builds the LiveData streams that screens observe for home feeds, hashtag feeds, shelfies,
 * storyboards and trending hashtags. Most methods wrap a lambda in SmartDataSourceFactory that
 * constructs a FeedDataSource, UserShelfieDataSource or StoryboardsDataSource, then turn it into
 * LiveData of SmartPagedList. The two hashtag feeds instead hand a
 * BasicPostNetworkDataSourceFactory to the inherited createLiveData and get a PagedList of
 * BasicPost. Trending hashtags load through NetworkHelper on a single-thread executor that the
 * repository owns.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.datasource.FeedDataSource
import com.obtania.obtania.classes.components.datasource.StoryboardsDataSource
import com.obtania.obtania.classes.components.datasource.UserShelfieDataSource
import com.obtania.obtania.classes.components.datasourcefactory.BasicPostNetworkDataSourceFactory
import com.obtania.obtania.classes.components.livedata.BackgroundLoadingLiveData
import com.obtania.obtania.classes.components.smartpaging.SmartDataSourceFactory
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.enums.Enums.ObtaniaHomeFeedType
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import retrofit2.Call
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OldBasicPostRepository :
    PagedRepository<BasicPost>(30) {
    /**
     * One background thread, handed to every BackgroundLoadingLiveData that trendingHashTags
     * builds, so their background starts share it.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val trendingHashTags: BackgroundLoadingLiveData<List<HashTag>>
        get() = object : BackgroundLoadingLiveData<List<HashTag>>(executor) {
            override fun onStartBackground() {
                NetworkHelper.GetTrendingHashTags(object : BaseApiCallback<ObtaniaResponse<List<HashTag>>>() {
                    override fun onErrorCaught() {
                        // Failures reach observers as code -1 with this fixed message, and nothing
                        // from the failed response is passed along.
                        postError(-1, "Failed to get trending posts")
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<List<HashTag>>) {
                        // results is cast unchecked, so a null results list goes to postSuccess as
                        // null rather than as an empty list.
                        @Suppress("UNCHECKED_CAST")
                        val hashTagList: List<HashTag>? =
                            response.results as List<HashTag>?
                        postSuccess(hashTagList)
                    }
                })
            }
        }

    fun getForYouAndAdminFeedPosts(): LiveData<SmartPagedList> {
        // The factory runs this lambda each time it needs a data source, so each one is a fresh
        // FeedDataSource for the NEWS feed, and toLiveData gets 20 as in the other feed methods.
        return SmartDataSourceFactory {
            FeedDataSource(
                ObtaniaHomeFeedType.NEWS
            )
        }.toLiveData(20)
    }

    fun getFeaturedFeedPosts(): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            FeedDataSource(
                ObtaniaHomeFeedType.FEATURED
            )
        }.toLiveData(20)
    }

    fun getListingFeedPosts(): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            // An anonymous subclass of FeedDataSource for the LISTING feed that overrides
            // getMainPageType to ListingPost, the same override the channel and set listing
            // methods use.
            object : FeedDataSource(
                ObtaniaHomeFeedType.LISTING
            ) {
                override fun getMainPageType(): ObtaniaSmartPageType = ObtaniaSmartPageType.ListingPost
            }
        }.toLiveData(20)
    }

    fun getChannelListingFeedPosts(channelId: Int): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            object : FeedDataSource(
                ObtaniaHomeFeedType.CHANNEL_LISTINGS
            ) {
                override fun getMainPageType(): ObtaniaSmartPageType = ObtaniaSmartPageType.ListingPost
            }
        }.toLiveData(20)
    }

    fun getObtaniaSetListingFeedPosts(channelId: Int): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            object : FeedDataSource(
                ObtaniaHomeFeedType.SET_LISTINGS
            ) {
                override fun getMainPageType(): ObtaniaSmartPageType = ObtaniaSmartPageType.ListingPost
            }
        }.toLiveData(20)
    }

    fun getTrendingHashtagFeedPosts(hashtagName: String): LiveData<PagedList<BasicPost>> {
        // createLiveData is inherited from PagedRepository. The factory calls onCreateNetworkCall
        // with the page and pageSize it wants, and this forwards them with hashtagName to the
        // trending endpoint.
        return createLiveData(object : BasicPostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(
                page: Int,
                pageSize: Int
            ): Call<ObtaniaResponse<List<BasicPost>>> {
                // The result is cast to the Call type that onCreateNetworkCall must return.
                return NetworkHelper.getApiService().getTrendingHashtagFeedPosts(
                    hashtagName,
                    page,
                    pageSize
                ) as Call<ObtaniaResponse<List<BasicPost>>>
            }
        })
    }

    fun getNewHashtagFeedPosts(hashtagName: String): LiveData<PagedList<BasicPost>> {
        return createLiveData(object : BasicPostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(
                page: Int,
                pageSize: Int
            ): Call<ObtaniaResponse<List<BasicPost>>> {
                // Same paging as the trending feed, but the request goes to the new-posts hashtag
                // endpoint.
                return NetworkHelper.getApiService().getNewHashtagFeedPosts(
                    hashtagName,
                    page,
                    pageSize
                ) as Call<ObtaniaResponse<List<BasicPost>>>
            }
        })
    }

    /**
     * The id passed here is a post id and is paired with the UserSingleShelfie type. The third
     * argument is true, as in getShelfiePostListByUserId, and toLiveData gets no page size.
     */
    fun getShelfiePostListByPostId(id: Int): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            UserShelfieDataSource(
                UserShelfieDataSource.Type.UserSingleShelfie,
                id,
                true
            )
        }.toLiveData()
    }

    /**
     * A user's posts, read page by page through GetListingsForUser; like getShelfiePostListByPostId,
     * no page size is passed.
     */
    fun getShelfiePostListByUserId(userId: Int): LiveData<SmartPagedList> =
        SmartDataSourceFactory { UserShelfieDataSource(UserShelfieDataSource.Type.UserListings, userId, true) }.toLiveData()

    /**
     * feedType passes straight through to StoryboardsDataSource, and toLiveData gets 5 instead of
     * the 20 used by the feed methods.
     */
    fun getStoryboardsPagedList(feedType: Int, postId: Int): LiveData<SmartPagedList> {

        return SmartDataSourceFactory {
            StoryboardsDataSource(
                feedType,
                postId
            )
        }.toLiveData(5)
    }

    /**
     * The same as getStoryboardsPagedList, except that feedType is fixed at 4.
     */
    fun getStoryboardsByPostId(postId: Int): LiveData<SmartPagedList> {
        return SmartDataSourceFactory {
            StoryboardsDataSource(
                4,
                postId
            )
        }.toLiveData(5)
    }

}
