/*
 * Builds paged LiveData feeds of trade posts, one per kind of list the service offers. Each public
 * method wraps an anonymous TradePostNetworkDataSourceFactory and passes it to createLiveData from
 * PagedRepository. The factory's onCreateNetworkCall maps a page number and page size onto one API
 * endpoint. The class declares no fields. Any id a feed needs is captured by its anonymous factory
 * when the method runs, so showing a different channel, set or obtania means calling the method
 * again for a new LiveData.
 */
package com.obtania.obtania.Classes.Components.Repositories

import com.obtania.obtania.network.NetworkHelper
import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.datasourcefactory.BaseNetworkDataSourceFactory
import com.obtania.obtania.classes.components.repositories.PagedRepository
import com.obtania.obtania.Classes.Components.DataSourceFactory.TradePostNetworkDataSourceFactory
import com.obtania.obtania.models.realm.TradePost
import com.obtania.networking.ApiRequest
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.prefs.AppPrefs

import retrofit2.Call

/**
 * The service answers these feeds with CountResponse, the ObtaniaResponse with a total count,
 * which the paged sources read as ObtaniaResponse (hence the casts).
 *
 * Every feed here is paged through PagedRepository with a page size of 25, which is passed to
 * onCreateNetworkCall as pageSize.
 */
class TradePostRepository : PagedRepository<TradePost>(25) {


        /**
         * Channel, set and obtania feeds use the SearchableDataSource type, while the user-centred
         * feeds below use the factory's default type.
         */
        fun getChannelTradePosts(channelId: Int): LiveData<PagedList<TradePost>> {
            // channelId is captured once by the anonymous factory, so every page this LiveData
            // loads asks for the same channel.
            return createLiveData(object : TradePostNetworkDataSourceFactory(BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType.SearchableDataSource) {
                override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                    return NetworkHelper.getApiService().getChannelTradePosts(channelId, page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
                }
            })
        }


        /**
         * Same shape as the channel feed, but keyed by obtaniaSetId and sent to the set endpoint;
         * it uses the same searchable source type.
         */
        fun getObtaniaSetTradePosts(obtaniaSetId: Int): LiveData<PagedList<TradePost>> {
            return createLiveData(object : TradePostNetworkDataSourceFactory(BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType.SearchableDataSource) {
                override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                    return NetworkHelper.getApiService().getObtaniaSetTradePosts(obtaniaSetId, page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
                }
            })
        }



        /**
         * Keyed by obtaniaId and otherwise identical to the two feeds above, so a change to the
         * shared pattern must be made in all three.
         */
        fun getObtaniaTradePosts(obtaniaId: Int): LiveData<PagedList<TradePost>> {
            return createLiveData(object : TradePostNetworkDataSourceFactory(BaseNetworkDataSourceFactory.ObtaniaNetworkDataSourceType.SearchableDataSource) {
                override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                    return NetworkHelper.getApiService().getObtaniaTradePosts(obtaniaId, page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
                }
            })
        }



        /**
         * Takes no id: the endpoint receives only page and pageSize. The no-argument factory
         * constructor leaves the source type at the factory's default.
         */
        fun getFavoriteChannelsTradePosts(): LiveData<PagedList<TradePost>> {
            return createLiveData(object : TradePostNetworkDataSourceFactory() {
                override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                    return NetworkHelper.getApiService().getFavoriteChannelsTradePosts(page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
                }
            })
        }




    fun getLocalUserTradePosts(): LiveData<PagedList<TradePost>> {
        return createLiveData(object : TradePostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                // The local user id is read each time a page request is built, not once when the
                // LiveData is created. If the stored id changes between pages, later pages load a
                // different user's posts.
                val localUserId = AppPrefs.getLocalUserId()
                // Reuses the general per-user endpoint with the local id instead of a dedicated
                // own-posts endpoint.
                return NetworkHelper.getApiService().getUserTradePosts(localUserId, page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
            }
        })
    }

    /**
     * Like the favorite-channels feed, only paging values are sent, and the default source type is
     * used.
     */
    fun getFriendsTradePosts(): LiveData<PagedList<TradePost>> {
        return createLiveData(object : TradePostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                return NetworkHelper.getApiService().getFriendsTradePosts(page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
            }
        })
    }



    /**
     * Paging-only endpoint with the default source type; it differs from the dupes feed below only
     * in the API method it calls.
     */
    fun getNeedsTradePosts(): LiveData<PagedList<TradePost>> {
        return createLiveData(object : TradePostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                return NetworkHelper.getApiService().getNeedsTradePosts(page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
            }
        })
    }

    /**
     * Mirror of the needs feed above; any change to how one is paged should be copied to the
     * other.
     */
    fun getDupesTradePosts(): LiveData<PagedList<TradePost>> {
        return createLiveData(object : TradePostNetworkDataSourceFactory() {
            override fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<TradePost>>> {
                return NetworkHelper.getApiService().getDupesTradePosts(page, pageSize) as Call<ObtaniaResponse<List<TradePost>>>
            }
        })
    }

}
