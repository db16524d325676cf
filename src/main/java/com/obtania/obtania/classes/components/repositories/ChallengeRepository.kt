/*
 * Supplies challenge data to the UI as LiveData. A single challenge comes from a smart network
 * LiveData that picks its request from an argument map. The active challenge list is loaded
 * through a NetworkHelper callback inside a BackgroundLoadingLiveData given this class's executor.
 * The trending, recent and winners feeds are paged BasicPost lists built by the base class's
 * createLiveData, with each factory supplying only the call for a given page and section size.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.datasourcefactory.BasicPostNetworkDataSourceFactory
import com.obtania.obtania.classes.components.livedata.BackgroundLoadingLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import retrofit2.Call

class ChallengeRepository : PagedRepository<BasicPost>(30) {

    /**
     * A single-thread executor made once per repository instance and handed to every
     * BackgroundLoadingLiveData that getActiveChallenges builds.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun buildSmartChallengeLiveData(): ObtaniaSmartNetworkLiveData<Challenge> {
        return object : ObtaniaSmartNetworkLiveData<Challenge>() {
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<Challenge>> {
                // Hashtag takes priority: with HASHTAG set to "summer" and CHALLENGE_IDENTIFIER
                // set to 5L, the hashtag request is made and the id is ignored.
                val hashtag = arguments["HASHTAG"] as? String
                if (hashtag != null) {
                    return NetworkHelper.getApiService().getChallengeByHashtag(hashtag)
                } else {
                    // The safe cast needs a boxed Long, so an id stored as the Int 5 instead of 5L
                    // reads as null and falls through to the exception.
                    val challengeId = arguments["CHALLENGE_IDENTIFIER"] as? Long
                    if (challengeId != null) {
                        return NetworkHelper.getApiService().getChallengeById(challengeId)
                    } else {
                        // Thrown from onCreateNetworkCall itself when neither key holds a value of
                        // the expected type, so whatever asks for the call receives the exception.
                        throw IllegalArgumentException("Challenge requires \"Hashtag\" or \"Id\". Both are null")
                    }
                }
            }
        }
    }

    fun getActiveChallenges(): BackgroundLoadingLiveData<List<Challenge>> {
        return object : BackgroundLoadingLiveData<List<Challenge>>(executor) {
            override fun onStartBackground() {
                NetworkHelper.GetActiveChallenges(object: BaseApiCallback<CountResponse<List<Challenge>>>() {
                    override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                        // A response with no error object posts nothing, so observers see no
                        // change in that case.
                        obtaniaResponse.error?.let {
                            postError(it.code, it.message)
                        }
                    }

                    override fun onSuccessResult(response: CountResponse<List<Challenge>>) {
                        // Null results are likewise dropped without any post, which leaves the
                        // LiveData in its previous state.
                        response.results?.let {
                            postSuccess(it)
                        }
                    }
                })
            }
        }
    }

    fun getTrendingFeedForChallenge(challengeId: Long): LiveData<PagedList<BasicPost>> {
        // The factory captures challengeId, so each returned LiveData is tied to one challenge,
        // and another challenge needs another call.
        return createLiveData(object : BasicPostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(
                page: Int,
                sectionSize: Int
            ): Call<ObtaniaResponse<List<BasicPost>>> {
                // The cast only changes the static type of the returned call so that it matches
                // the factory's declared return type.
                return NetworkHelper.getApiService().getTrendingPostsForChallenge(challengeId, page, sectionSize) as Call<ObtaniaResponse<List<BasicPost>>>
            }
        })
    }

    fun getRecentFeedForChallenge(challengeId: Long): LiveData<PagedList<BasicPost>> {
        return createLiveData(object : BasicPostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(
                page: Int,
                sectionSize: Int
            ): Call<ObtaniaResponse<List<BasicPost>>> {
                // Same shape as the trending feed, but it calls the recent posts endpoint.
                return NetworkHelper.getApiService().getRecentPostsForChallenge(challengeId,  page, sectionSize) as Call<ObtaniaResponse<List<BasicPost>>>
            }
        })

    }

    fun getWinnersFeedForChallenge(challengeId: Long): LiveData<PagedList<BasicPost>> {
        return createLiveData(object : BasicPostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(
                page: Int,
                sectionSize: Int
            ): Call<ObtaniaResponse<List<BasicPost>>> {
                // Same shape again, using the winners posts endpoint with the same page and
                // section size arguments.
                return NetworkHelper.getApiService().getWinnersPostsForChallenge(challengeId,  page, sectionSize) as Call<ObtaniaResponse<List<BasicPost>>>
            }
        })
    }

}
