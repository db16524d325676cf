/*
 * Declares the Retrofit endpoint contract for the app's REST backend. Each member is a suspend
 * function whose annotations give the HTTP verb, a path resolved against the base URL, and how
 * each argument becomes a path segment, query parameter, JSON body or request tag. A Retrofit
 * instance generates the implementation, and its converter maps response JSON into the
 * ObtaniaResponse or CountResponse wrappers, or into raw Gson JsonObject and JsonArray values that
 * the caller reads itself. Functions returning Response<...> hand back the HTTP status and error
 * body without throwing, while those returning a wrapper directly throw HttpException on a non-2xx
 * status. Some calls attach a Boolean or Int tag that code in the OkHttp chain can look up by
 * type, for example the RequestFlags ordinal.
 */
package com.obtania.networking

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obtania.networking.responses.BurnCalculateResponse
import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.networking.responses.ValidatePurchaseResponse
import com.obtania.obtania.models.data.AlbumPendingPlacementCount
import com.obtania.obtania.models.data.AlbumStatistics
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.models.data.CoinStatistics
import com.obtania.obtania.models.data.CoinsToCashConvertPostData
import com.obtania.obtania.models.data.CoinsToCashConvertResult
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.data.ShelfieStuff
import com.obtania.obtania.models.data.SignupResults
import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.models.data.TransferPrintBody
import com.obtania.obtania.models.data.ValidatePurchaseBody
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ChannelPeriodGraphData
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.CreatePostBody
import com.obtania.obtania.models.realm.FirebaseSignInResponse
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.KycPostBody
import com.obtania.obtania.models.realm.ListingConfig
import com.obtania.obtania.models.realm.ListingCreateData
import com.obtania.obtania.models.realm.ListingEditData
import com.obtania.obtania.models.realm.ListingEditResult
import com.obtania.obtania.models.realm.ListingRelistData
import com.obtania.obtania.models.realm.ListingSummaryCashResult
import com.obtania.obtania.models.realm.ListingSummaryCoinResult
import com.obtania.obtania.models.realm.PrintHistory
import com.obtania.obtania.models.realm.ProductPurchaseResult
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaListingPurchaseResult
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.models.realm.RewardedVideoConfig
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.UserInteraction
import com.obtania.obtania.models.realm.WalletWithdrawal
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.models.realm.WishlistBody
import com.obtania.obtania.models.realm.WishlistConfig

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Tag

/**
 * The interface holds no state, so one generated implementation can serve concurrent coroutines.
 * For paged calls, start and limit go straight into the query, so start 40 and limit 20 send
 * ?start=40&limit=20.
 */
interface ApiService {

    /**
     * Flags to set to the requests
     */
    enum class RequestFlags {
        /**
         * This is the only member, so its ordinal is 0. The tag defaults below send that Int
         * rather than the enum, so adding a member ahead of this one would change the number that
         * tag readers compare against.
         */
        DO_NOT_TOAST_ERROR
    }


    /**
     * The path carries no user ID, so which profile comes back is not decided by any argument of
     * this call.
     */
    @GET("users/me")
    suspend fun getLocalUserProfile(): ObtaniaResponse<LocalUserProfileResults>

    /**
     * All three arguments are query parameters, and Retrofit URL-encodes the username. For
     * example, "ab", 0 and 25 produce users/search/prefix?username=ab&start=0&limit=25.
     */
    @GET("users/search/prefix")
    suspend fun searchUsersByPrefix(
        @Query("username") username: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<User>>

    @GET("users/{userId}/profile")
    suspend fun getUserProfileById(
        @Path("userId") user_id: Int
    ): ObtaniaResponse<RemoteUserProfileResults>

    /**
     * Gson turns the JSON object's string keys back into Int map keys, so a non-numeric key makes
     * conversion fail.
     */
    @GET("users/{userId}/prints/counts")
    suspend fun getUserObtaniaPrintCounts(
        @Path("userId") user_id: Int
    ): ObtaniaResponse<HashMap<Int, Int>>

    @GET("users/{userId}/collection_value")
    suspend fun getCollectionValue(
        @Path("userId") user_id: Int
    ): ObtaniaResponse<CollectionValue>

    /**
     * This call and getFollowingUserListForUserId share the same parameters and return type, so
     * one pager can drive either one by swapping the call.
     */
    @GET("users/{userId}/followers")
    suspend fun getFollowersUserListForUserId(
        @Path("userId") user_id: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
    ): CountResponse<ArrayList<User>>

    @GET("users/{userId}/following")
    suspend fun getFollowingUserListForUserId(
        @Path("userId") user_id: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
    ): CountResponse<ArrayList<User>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL. When epoch is null, the e parameter is left out of the query.
     */
    @GET("/quidds/{obtaniaId}/actions")
    suspend fun getObtaniaActions(
        @Path("obtaniaId") obtaniaId: Int,
        @Query("e") epoch: Int?
    ): ObtaniaResponse<SmartSheetData>

    /**
     * Follow and unfollow use PUT and DELETE on the same path, and both return the refreshed
     * remote profile, so the caller can redraw follow state from the response.
     */
    @PUT("users/{userId}/follow")
    suspend fun followUser(@Path("userId") user_id: Int): ObtaniaResponse<RemoteUserProfileResults>

    @DELETE("users/{userId}/follow")
    suspend fun unfollowUser(@Path("userId") user_id: Int): ObtaniaResponse<RemoteUserProfileResults>

    /**
     * Blocking is a POST to users/{userId}/ignore, and unblockUser sends a DELETE to the same
     * path. Both return the affected User.
     */
    @POST("users/{userId}/ignore")
    suspend fun blockUser(@Path("userId") user_id: Int): ObtaniaResponse<User>

    @DELETE("users/{userId}/ignore")
    suspend fun unblockUser(@Path("userId") user_id: Int): ObtaniaResponse<User>

    /**
     * This is the paged variant; getAllSetQuidds hits the same URL without start and limit.
     */
    @GET("sets/{obtaniaSetId}/quidds")
    suspend fun getSetQuidds(
        @Path("obtaniaSetId") setId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<Obtania>>

    /**
     * Same endpoint as getSetQuidds but with no start or limit, so the server decides how much
     * comes back. The response is read as a plain ObtaniaResponse list instead of a counted page.
     */
    @GET("sets/{obtaniaSetId}/quidds")
    suspend fun getAllSetQuidds(
        @Path("obtaniaSetId") setId: Int
    ): ObtaniaResponse<ArrayList<Obtania>>

    /**
     * Both IDs fill the path whatever the argument order. A null start or limit drops that
     * parameter, while sort is always sent and falls back to "n-asc" when the caller omits it.
     */
    @GET("users/{userId}/quidds/{obtaniaId}/prints")
    suspend fun getObtaniaPrints(
        @Path("obtaniaId") obtaniaId: Int,
        @Path("userId") userId: Int,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String = "n-asc"
    ): ObtaniaResponse<ArrayList<ObtaniaPrint>>

    /**
     * A null sort is omitted from the query. start and limit are always sent.
     */
    @GET("sets/{obtaniaSetId}/leaderboard/value")
    suspend fun getSetValueRank(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String?
    ): ObtaniaResponse<ArrayList<Rank>>

    /**
     * This call takes the same BurnData body as calculatePrintBurn, so a body built for the
     * estimate can be sent unchanged. The Response wrapper lets the caller inspect a failed status
     * instead of catching an exception.
     */
    @POST("prints/burn")
    suspend fun burnPrints(@Body burn: BurnData): Response<ObtaniaResponse<CashUserInteraction>>

    @GET("checklist_definitions/{checklistDefinitionId}/leaderboard")
    suspend fun getChecklistRank(
        @Path("checklistDefinitionId") checklistDefId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    /**
     * sort has no default and is not nullable, so every call must supply an ordering string.
     */
    @GET("sets/{obtaniaSetId}/users/completed")
    suspend fun getUsersWhoCompletedSetFirst(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): ObtaniaResponse<ArrayList<Rank>>

    @GET("sets/{obtaniaSetId}")
    suspend fun getObtaniaSetDetails(@Path("obtaniaSetId") obtaniaSetId: Int): ObtaniaResponse<ObtaniaSet>

    /**
     * This is the unpaged twin of getPagedSetEditionedQuidds on the same URL. It returns a plain
     * ObtaniaResponse list, while the paged one returns a CountResponse.
     */
    @GET("sets/{obtaniaSetId}/editions/{editionNumber}/quidds")
    suspend fun getAllSetEditionedQuidds(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Path("editionNumber") editionNumber: Int
    ): ObtaniaResponse<ArrayList<Obtania>>

    @GET("sets/{obtaniaSetId}/editions/{editionNumber}/quidds")
    suspend fun getPagedSetEditionedQuidds(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Path("editionNumber") editionNumber: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<Obtania>>

    @GET("sets/{obtaniaSetId}/editions/{edition}/leaderboard/value")
    suspend fun getSetEditionValueRank(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Path("edition") edition: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    /**
     * Both numbers go into the path, so set 12 and edition 3 give sets/12/editions/3.
     */
    @GET("sets/{obtaniaSetId}/editions/{edition}")
    suspend fun getEditionObtaniaSet(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Path("edition") edition: Int
    ): ObtaniaResponse<ObtaniaSet>

    @GET("sets/{obtaniaSetId}/editions/{edition}/leaderboard/completed")
    suspend fun getSetEditionCompletedRank(
        @Path("obtaniaSetId") obtaniaSetId: Int,
        @Path("edition") edition: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    /**
     * filter is sent as t and dropped when null. excludeRestrictedSets is always sent, rendered by
     * Retrofit as the text true or false.
     */
    @GET("users/{userId}/quidds")
    suspend fun getPagedUserQuidds(
        @Path("userId") user_id: Int,
        @Query("t") filter: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("excludeRestrictedSets") excludeRestrictedSets: Boolean
    ): CountResponse<List<Obtania>>

    @GET("quidds/in_demand")
    suspend fun getInDemandQuidds(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("excludeRestrictedSets") excludeRestrictedSets: Boolean
    ): CountResponse<List<Obtania>>

    /**
     * The result stays as a raw JsonArray rather than being mapped to Obtania, so the caller parses
     * each element itself.
     */
    @GET("users/{userId}/quidds/random")
    suspend fun getPagedUserQuiddsRandomized(
        @Path("userId") user_id: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("excludeRestrictedSets") excludeRestrictedSets: Boolean
    ): CountResponse<JsonArray>

    @GET("users/{userId}/quidds/{obtaniaId}")
    suspend fun getObtaniaForUser(
        @Path("userId") userId: Int,
        @Path("obtaniaId") obtaniaId: Int
    ): ObtaniaResponse<Obtania>

    @GET("users/{userId}/sets/{setId}/quidds")
    suspend fun getAllSetQuiddsForUser(
        @Path("userId") userId: Int,
        @Path("setId") setId: Int
    ): ObtaniaResponse<ArrayList<Obtania>>

    /**
     * Print IDs are Long here and in the other print endpoints, while obtania and set IDs are Int.
     * The enrich value is required and passed through as given.
     */
    @GET("prints/{printId}")
    suspend fun getPrintEnriched(
        @Path("printId") print_id: Long,
        @Query("enrich") enrich: String
    ): ObtaniaResponse<ObtaniaPrint>

    /**
     * With the defaults this returns sold listings for one obtania, newest sale first. Overriding
     * sold lists unsold ones on the same endpoint.
     */
    @GET("posts/listings")
    suspend fun getListingSales(
        @Query("id-q") obtaniaId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("sold") sold: Boolean = true,
        @Query("sort") sortDirection: String = "ts-s-desc"
    ): ObtaniaResponse<ArrayList<BasicPost>>

    /**
     * The channel list calls take no arguments and return whole lists without paging.
     */
    @GET("channels")
    suspend fun getAllChannels(): ObtaniaResponse<ArrayList<Channel>>

    @GET("channels/{channelId}")
    suspend fun getChannelById(@Path("channelId") channelId: Int): ObtaniaResponse<Channel>

    @GET("channels/favorite")
    suspend fun getFavoriteChannels(): ObtaniaResponse<ArrayList<Channel>>

    @GET("channels/following")
    suspend fun getFollowingChannels(): ObtaniaResponse<ArrayList<Channel>>

    /**
     * This returns a CountResponse even though no start or limit is sent.
     */
    @GET("sets/{obtaniaSetId}/bundles")
    suspend fun getBundlesForObtaniaSetId(@Path("obtaniaSetId") obtaniaSetId:Int):
            CountResponse<ArrayList<ObtaniaBundle>>

    @GET("posts/{postId}")
    suspend fun getPostById(
        @Path("postId") postId: Int
    ): ObtaniaResponse<BasicPost>

    /**
     * Reporting is a POST with no body; the post ID in the path is the only input.
     */
    @POST("posts/{postId}/report")
    suspend fun reportPostById(
        @Path("postId") postId: Int
    ): ObtaniaResponse<BasicPost>

    /**
     * This call and the active, expired and sold variants below differ only in the last path
     * segment. They share paging parameters and the return type.
     */
    @GET("users/{userId}/listings")
    suspend fun getListingsForUser(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<BasicPost>>

    @GET("users/{userId}/listings/active")
    suspend fun getListingsForUserActive(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<BasicPost>>

    @GET("users/{userId}/listings/expired")
    suspend fun getListingsForUserExpired(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<BasicPost>>

    @GET("users/{userId}/listings/sold")
    suspend fun getListingsForUserSold(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<BasicPost>>

    /**
     * queryMap entries are appended after start and limit, each value converted with toString, and
     * Retrofit throws if a key or value is null. Putting start or limit in the map as well would
     * send that name twice.
     */
    @GET("albums/channels/{channelId}/sets")
    suspend fun getPagedAlbumSets(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: HashMap<String, Any>
    ): ObtaniaResponse<ArrayList<ObtaniaSet>>

    @GET("albums/channels/{channelId}/awards")
    suspend fun getPagedAlbumAwards(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: HashMap<String, Any>
    ): ObtaniaResponse<ArrayList<ObtaniaSet>>

    /**
     * The stats endpoints take only the channel ID and return a single AlbumStatistics.
     */
    @GET("albums/channels/{channelId}/awards/stats")
    suspend fun getPagedAlbumAwardsStatistics(
        @Path("channelId") channelId: Int
    ): ObtaniaResponse<AlbumStatistics>

    @GET("albums/channels/{channelId}/shinies")
    suspend fun getPagedAlbumShinies(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Shiny>>

    @GET("albums/channels/{channelId}/sets/stats")
    suspend fun getAlbumSetsStatistics(
        @Path("channelId") channelId: Int
    ): ObtaniaResponse<AlbumStatistics>

    /**
     * This uses the same URL as getPagedAlbumSets but sends no paging or filter parameters.
     */
    @GET("albums/channels/{channelId}/sets")
    suspend fun getAllAlbumSets(
        @Path("channelId") channelId: Int
    ): ObtaniaResponse<ArrayList<ObtaniaSet>>

    /**
     * Response<Unit> discards any body, so only the status shows whether the set was added.
     * deleteSetFromUsersAlbum undoes it with a DELETE on the same path.
     */
    @POST("albums/sets/{obtaniaSetId}")
    suspend fun addSetToUsersAlbum(
        @Path("obtaniaSetId") obtaniaSetId: Int
    ): Response<Unit>

    @DELETE("albums/sets/{obtaniaSetId}")
    suspend fun deleteSetFromUsersAlbum(
        @Path("obtaniaSetId") obtaniaSetId: Int
    ): Response<Unit>

    /**
     * This marks one obtania; markQuiddsAsPlacedInAlbum handles several IDs in one request.
     */
    @POST("quidds/{obtaniaId}/place")
    suspend fun markObtaniaAsPlacedInAlbum(
        @Path("obtaniaId") obtaniaId: Int
    ): ObtaniaResponse<Obtania>

    @GET("quidds/pending_placement/count")
    suspend fun getAlbumsTotalPendingPlacementCount(): ObtaniaResponse<AlbumPendingPlacementCount>

    /**
     * The channel, sets and awards leaderboards share one signature and differ only in the path
     * segment before leaderboard.
     */
    @GET("albums/channels/{channelId}/channel/leaderboard")
    suspend fun getChannelRank(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    @GET("albums/channels/{channelId}/sets/leaderboard")
    suspend fun getChannelSetsRank(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    @GET("albums/channels/{channelId}/awards/leaderboard")
    suspend fun getChannelAwardRank(
        @Path("channelId") channelId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<Rank>>

    @GET("quidds/{obtaniaId}/prints/circulation")
    suspend fun getPagedPrintsInCirculation(
        @Path("obtaniaId") obtaniaId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<ObtaniaPrint>>

    @GET("users/{userId}/user_posts/storyboards")
    suspend fun getStoryboardsForUser(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<BasicPost>>

    /**
     * postListing and postShelfie both POST to posts and differ only in body type, so the server
     * sees only the JSON each body type serializes to.
     */
    @POST("posts")
    suspend fun postListing(@Body data: ListingCreateData): Response<ObtaniaResponse<BasicPost>>
    @POST("posts")
    suspend fun postShelfie(@Body data: CreatePostBody): Response<ObtaniaResponse<BasicPost>>

    /**
     * period is URL-encoded into a single path segment, unlike the encoded baseUrl paths further
     * down.
     */
    @GET("channels/{channelId}/listings/cash/sold/stats/chart/{period}")
    suspend fun getChannelCashStatistics(
        @Path("channelId") channelId: Int,
        @Path("period") period: String
    ): ObtaniaResponse<ArrayList<ChannelPeriodGraphData>>

    /**
     * Favorite and unfavorite use POST and DELETE on the same path and return the updated Channel.
     */
    @POST("channels/{channelId}/favorite")
    suspend fun favoriteChannel(
        @Path("channelId") channelId: Int
    ): ObtaniaResponse<Channel>
    @DELETE("channels/{channelId}/favorite")
    suspend fun unFavoriteChannel(
        @Path("channelId") channelId: Int
    ): ObtaniaResponse<Channel>

    @GET("prints/top_lows")
    suspend fun getLowObtaniaPrints(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): CountResponse<ArrayList<ObtaniaPrint>>

    /**
     * Unlike getLowObtaniaPrints, this paged call returns a plain ObtaniaResponse rather than a
     * CountResponse.
     */
    @GET("prints/minted")
    suspend fun getNftPrints(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<ObtaniaPrint>>

    /**
     * The wish calls return Response wrappers, so callers get the status and error body without
     * exception handling.
     */
    @GET("wishes")
    suspend fun getLocalUserWishes(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Response<ObtaniaResponse<ArrayList<Wishlist>>>

    /**
     * This reads wishes/config, sending the channel ID as the id-q query parameter, and returns a
     * WishlistConfig.
     */
    @GET("wishes/config")
    suspend fun getLocalUserWishesCount(
        @Query("id-q") channelId: Int
    ): Response<ObtaniaResponse<WishlistConfig>>

    @GET("users/{userId}/wishes")
    suspend fun getUserWishes(
        @Path("userId") userId: Int,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Response<ObtaniaResponse<ArrayList<Wishlist>>>

    @GET("quidds/{obtaniaId}/wishes")
    suspend fun getAllWishesForObtania(
        @Path("obtaniaId") obtaniaId: Int
    ): Response<ObtaniaResponse<ArrayList<Wishlist>>>

    @GET("prints/{printId}/wishes")
    suspend fun getAllWishesForPrint(
        @Path("printId") printId: Long
    ): Response<ObtaniaResponse<ArrayList<Wishlist>>>

    /**
     * createWishlist adds a wish. editWish posts the same WishlistBody to wishes/{wishId}, and
     * deleteWish removes a wish by that Long ID.
     */
    @POST("wishes")
    suspend fun createWishlist(
        @Body body: WishlistBody
    ): Response<ObtaniaResponse<Wishlist>>

    /**
     * The three product lists take no arguments, and each returns InAppProduct entries from its
     * own path.
     */
    @GET("products")
    suspend fun getInAppProductList(): ObtaniaResponse<ArrayList<InAppProduct>>
    @GET("products/cash")
    suspend fun getInAppCashProductList(): ObtaniaResponse<ArrayList<InAppProduct>>
    @GET("special_products")
    suspend fun getSpecialInAppProductList(): ObtaniaResponse<ArrayList<InAppProduct>>

    @GET("albums/channels/also_collecting")
    suspend fun getAlsoCollectingAlbums(): ObtaniaResponse<ArrayList<Channel>>

    /**
     * The leading slash resolves from the host root. All IDs travel in one id-q value, so the
     * caller must join them into a single string first, which Retrofit URL-encodes as one
     * parameter.
     */
    @POST("/quidds/place")
    suspend fun markQuiddsAsPlacedInAlbum(
        @Query("id-q") obtaniaIdsArrayList: String
    ): ObtaniaResponse<ArrayList<Obtania>>

    @GET("albums/channels/favorite")
    suspend fun getFavoriteAlbums(): ObtaniaResponse<ArrayList<Channel>>

    /**
     * The bundle buy, reserve, purchase lookup and cancel calls return raw JsonObject payloads
     * that the caller reads field by field. The buy body is a free-form map serialized as a JSON
     * object.
     */
    @POST("bundles/{obtaniaBundleId}/buy")
    suspend fun buyBundleAsJsonObject(
        @Path("obtaniaBundleId") obtaniaBundleId: Long,
        @Body body: HashMap<String, Any>,
    ): Response<ObtaniaResponse<JsonObject>>

    @POST("bundles/{obtaniaBundleId}/reserve")
    suspend fun reserveBundleAsJsonObject(
        @Path("obtaniaBundleId") obtaniaBundleId: Long
    ): Response<ObtaniaResponse<JsonObject>>

    @GET("bundle_purchases/{bundlePurchaseId}")
    suspend fun getBundlePurchase(
        @Path("bundlePurchaseId") bundlePurchaseId: Long
    ): Response<ObtaniaResponse<JsonObject>>

    /**
     * Unlike the other bundle calls, this returns the wrapper directly, so a non-2xx status
     * surfaces as an HttpException rather than a Response.
     */
    @POST("bundles/{obtaniaBundleId}/cancel")
    suspend fun cancelReservedBundle(
        @Path("obtaniaBundleId") obtaniaBundleId: Long
    ): ObtaniaResponse<JsonObject>

    // baseUrl is inserted as-is in front of the relative path
    @GET("{baseUrl}shelfies/elements.json")
    suspend fun getListingElements(
        @Path(value = "baseUrl", encoded = true) baseUrl: String
    ): ObtaniaResponse<ShelfieStuff>

    /**
     * This works like getListingElements: with encoded = true, slashes in baseUrl are kept. If the
     * value is an absolute URL, the request goes there instead of to the configured base.
     */
    @GET("{baseUrl}storyboards/elements.json")
    suspend fun getStoryboardElements(
        @Path(value = "baseUrl", encoded = true) baseUrl: String
    ): ObtaniaResponse<ShelfieStuff>

    /**
     * The Boolean tag is attached to the OkHttp request keyed by its type and defaults to true;
     * passing null leaves no tag. A null accessToken omits access_token from the query.
     */
    @POST("facebook")
    suspend fun signInFacebook(
        @Query("access_token") accessToken: String?,
        @Tag fromHawkeye: Boolean? = true
    ): Response<ObtaniaResponse<SignupResults>>

    /**
     * The credentials map is serialized as a flat JSON object of string fields, and the same
     * default tag as signInFacebook applies.
     */
    @POST("users/signin")
    suspend fun signInEmail(
        @Body body: Map<String, String>,
        @Tag fromHawkeye: Boolean? = true
    ): Response<ObtaniaResponse<SignupResults>>

    /**
     * This uses the same tag handling as the other sign-in calls, with a FirebaseSignInResponse
     * sent as the body.
     */
    @POST("google")
    suspend fun signInFirebase(
        @Body body: FirebaseSignInResponse,
        @Tag fromHawkeye: Boolean? = true
    ): Response<ObtaniaResponse<SignupResults>>

    /**
     * The Response keeps the status available. For Any, Gson yields maps, lists, strings, doubles
     * or booleans as the body.
     */
    @GET("ping")
    suspend fun pingServer(): Response<Any>

    /**
     * The Long map is serialized as a JSON object whose values are numbers.
     */
    @POST("ping")
    suspend fun sendPingTimestamp(
        @Body body: Map<String, Long>
    ): Response<Any>

    @GET("coins/stats")
    suspend fun getCoinStats(): ObtaniaResponse<CoinStatistics>

    @GET("cash/stats")
    suspend fun getCashStats(): ObtaniaResponse<CashStatistics>

    /**
     * The cash and coin summaries differ only in path and result type, and each takes one Long
     * sent as ts.
     */
    @GET("listings/cash/recent")
    suspend fun getListingsCashTransactionSummary(
        @Query("ts") timestamp: Long
    ): ObtaniaResponse<ListingSummaryCashResult>

    @GET("listings/recent")
    suspend fun getListingsCoinsTransactionSummary(
        @Query("ts") timestamp: Long
    ): ObtaniaResponse<ListingSummaryCoinResult>

    /**
     * A null duration drops dur. queryMap entries follow the fixed parameters, as in getListings.
     */
    @GET("posts/listings/sold/highest_price")
    suspend fun getTopSoldListings(
        @Query("dur") duration: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: HashMap<String, Any>
    ): ObtaniaResponse<ArrayList<BasicPost>>

    /**
     * This needs the print ID, sent as pid, and returns a Response, so a refused config arrives as
     * a status rather than an exception.
     */
    @GET("listings/config")
    suspend fun getListingsConfig(
        @Query("pid") printId: Long
    ): Response<ObtaniaResponse<ListingConfig>>

    /**
     * The coin and cash ledgers page the same way but return different row types.
     */
    @GET("ledgers")
    suspend fun getUserActivityCoinLedger(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<UserInteraction>>

    @GET("cash_ledgers")
    suspend fun getUserActivityCashLedger(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): ObtaniaResponse<ArrayList<CashUserInteraction>>

    @GET("prints/best/recent")
    suspend fun getPagedRecentObtaniaPrints(
        @Query("start") rawstart: Int,
        @Query("limit") rawlimit: Int,
        @Query("excludeRestrictedSets") excludeRestrictedSets: Boolean
    ): CountResponse<List<ObtaniaPrint>>

    /**
     * With an empty queryMap, only start and limit are sent.
     */
    @GET("posts/listings")
    suspend fun getListings(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: HashMap<String, Any>
    ): ObtaniaResponse<ArrayList<BasicPost>>

    /**
     * The tag defaults to RequestFlags.DO_NOT_TOAST_ERROR.ordinal, which is the Int 0 keyed by
     * Integer; a caller passing null drops the tag. The result type argument is nullable, so a
     * successful response may carry no ListingEditResult.
     */
    @POST("listings/{id}")
    suspend fun editListing(
        @Path("id") listingId: Long,
        @Body data: ListingEditData,
        @Tag requestFlag: Int? = RequestFlags.DO_NOT_TOAST_ERROR.ordinal
    ): Response<ObtaniaResponse<ListingEditResult?>>

    /**
     * This has the same default tag as editListing, and the body map is serialized as a free-form
     * JSON object.
     */
    @POST("listings/{id}/buy")
    suspend fun buyListing(
        @Path("id") listingId: Long,
        @Body data: HashMap<String, Any>,
        @Tag requestFlag: Int? = RequestFlags.DO_NOT_TOAST_ERROR.ordinal
    ): Response<ObtaniaResponse<ObtaniaListingPurchaseResult>>

    @POST("prints/burn/calculate")
    suspend fun calculatePrintBurn(
        @Body data: BurnData
    ): Response<ObtaniaResponse<BurnCalculateResponse>>

    /**
     * This returns a single PrintHistory entry, the same type that getPrintHistory returns as a
     * list.
     */
    @POST("print_transfer_logs")
    suspend fun transferPrints(@Body data: TransferPrintBody):
            Response<ObtaniaResponse<PrintHistory>>

    @GET("prints/{printId}/history")
    suspend fun getPrintHistory(
        @Path("printId") printId: Long
    ): ObtaniaResponse<ArrayList<PrintHistory>>

    @POST("wishes/{wishId}")
    suspend fun editWish(
        @Path("wishId") wishId: Long,
        @Body data: WishlistBody
    ): Response<ObtaniaResponse<Wishlist>>

    @DELETE("wishes/{wishId}")
    suspend fun deleteWish(@Path("wishId") wishId: Long): Response<ObtaniaResponse<Wishlist>>

    // Withdrawals
    @POST("withdrawals")
    suspend fun createWithdrawal(@Body withdrawal: WalletWithdrawal): Response<ObtaniaResponse<Any>>
    /**
     * The withdrawal calls all return Response, so callers check the status themselves.
     */
    @GET("withdrawals/pending")
    suspend fun getPendingWithdrawal(): Response<ObtaniaResponse<WalletWithdrawal>>
    /**
     * The id default is read from the body, so the path follows the WalletWithdrawal being sent.
     * If that id is null and no id is passed, Retrofit throws IllegalArgumentException, because
     * path values must not be null.
     */
    @PUT("withdrawals/{id}")
    suspend fun updateWithdrawal(
        @Body withdrawal:WalletWithdrawal,
        @Path("id") id:Int? = withdrawal.id
    ): Response<ObtaniaResponse<Any>>
    @GET("withdrawals/config")
    suspend fun getWithdrawalConfig(): Response<ObtaniaResponse<Any>>
    @DELETE("withdrawals/{id}")
    suspend fun deleteWithdrawal(@Path("id") id:Int): Response<ObtaniaResponse<Any>>

    /**
     * The leading slash makes this resolve from the host root rather than being appended to the
     * base URL path.
     */
    @GET("/videos/config")
    suspend fun getRewardedVideoConfiguration(): ObtaniaResponse<RewardedVideoConfig>

    /**
     * timeAgoDuration fills a path segment, while paging goes in the query.
     */
    @GET("channels/listings/cash/sold/stats/{timeAgoDuration}")
    suspend fun getTopBrandChannels(
        @Path("timeAgoDuration") timeAgoDuration: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
    ): CountResponse<ArrayList<Channel>>

    @GET("sets/{obtaniaSetId}/checklists")
    suspend fun getSetChecklists(
        @Path("obtaniaSetId") obtaniaSetId: Int
    ): ObtaniaResponse<ArrayList<ChecklistItem>>

    /**
     * This returns the wrapper directly, so a failed status throws HttpException instead of
     * returning a Response.
     */
    @POST("coins/convert")
    suspend fun convertCoinsToCash(@Body data: CoinsToCashConvertPostData): ObtaniaResponse<CoinsToCashConvertResult>

    // IAP
    @POST("products/validate")
    suspend fun validatePurchase(@Body body:ValidatePurchaseBody):
            Response<ObtaniaResponse<ValidatePurchaseResponse>>

    /**
     * KycPostBody is sent as JSON, and the result body is untyped.
     */
    @POST("users/kyc")
    suspend fun postKycIdentityKey(
        @Body body: KycPostBody
    ): Response<ObtaniaResponse<Any>>

    /**
     * Only the product ID in the path is sent; the request has no body.
     */
    @POST("products/{productId}/buy")
    suspend fun buyProduct(
        @Path("productId") productId: Long
    ): Response<ObtaniaResponse<ProductPurchaseResult>>

    /**
     * This reuses the DO_NOT_TOAST_ERROR tag default used by editListing and buyListing. The
     * listing ID here is an Int.
     */
    @POST("posts/{id}/relist")
    suspend fun relistListing(
        @Path("id") listingId: Int,
        @Body data: ListingRelistData,
        @Tag requestFlag: Int? = RequestFlags.DO_NOT_TOAST_ERROR.ordinal
    ): Response<ObtaniaResponse<BasicPost>>
}
