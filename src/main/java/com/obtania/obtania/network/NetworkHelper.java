/*
 * Wraps the app's REST API in static helpers: init builds one Retrofit API service and one
 * analytics service, then each public method turns its arguments into path values, query maps or
 * request bodies and passes the resulting Call to startRequest. startRequest is the single shared
 * path for asynchronous calls: it fires the callback's onStart, fails fast on the calling thread
 * when the device is offline, and otherwise enqueues the call so the callback receives the result
 * later. init must run before any request method, since the service fields stay null until then.
 * The two Sync sign-in methods skip startRequest and block the calling thread instead.
 */
package com.obtania.obtania.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtania.networking.ApiRequest;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.DeviceRegistrationResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.responses.UserNameUpdateResponse;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.data.Attachment;
import com.obtania.obtania.models.data.DeviceRegistrationBody;
import com.obtania.obtania.models.data.LocalUserProfileResults;
import com.obtania.obtania.models.data.SendMessageBody;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.models.realm.AppConfig;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.Challenge;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.CoinAward;
import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.models.realm.CreatePostBody;
import com.obtania.obtania.models.realm.ExploreScreen;
import com.obtania.obtania.models.realm.FeatureBanner;
import com.obtania.obtania.models.realm.FirebaseSignInResponse;
import com.obtania.obtania.models.realm.HashTag;
import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.models.realm.Offer;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.models.realm.ObtaniaLocale;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.models.realm.RewardedVideoConfig;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.SuggestedItem;
import com.obtania.obtania.models.realm.Tip;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.UserInteraction;
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback;
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.network.badcallbacks.ReportApiCallback;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsSuccessOrFailureOnly;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsTradeResults;
import com.obtania.obtania.network.callbacks.ActiveBoostCallback;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.obtania.network.callbacks.ChatListApiCallback;
import com.obtania.obtania.network.callbacks.GetBundlePurchaseApiCallback;
import com.obtania.obtania.network.callbacks.GlobalSearchResultsCallback;
import com.obtania.obtania.network.callbacks.JSONObjectApiCallback;
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.network.callbacks.MessageListApiCallback;
import com.obtania.obtania.network.callbacks.PendingFriendsCountApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaBundleListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaPrintListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetListApiCallback;
import com.obtania.obtania.network.callbacks.ObtaniaSetListWithRelatedObtaniaSetsApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.network.callbacks.SignInApiCallback;
import com.obtania.obtania.network.callbacks.TemporaryUserListApiCallback;
import com.obtania.obtania.network.callbacks.UnreadChatMessagesCountCallback;
import com.obtania.obtania.network.callbacks.UserChannelListAndObtaniaSetListApiCallback;
import com.obtania.obtania.network.callbacks.UserObtaniaListApiCallback;
import com.obtania.obtania.network.interceptors.HeaderInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkHelper {
    /**
     * Set only by init and read by nearly every request method, so calling one of them before init
     * throws a NullPointerException.
     */
    private static ApiRequest.ApiService apiService;
    /**
     * Used only by TrackObtaniaEvent, which is the one method whose traffic goes to the analytics
     * base URL.
     */
    private static ApiRequest.AnalyticsService analyticsService;
    /**
     * Built on the first call to getLoggingOkHttpClient and reused after that, so the API service
     * and any other caller of that getter share one client and its connection pool.
     */
    private static OkHttpClient loggingOkHttpClient;

    /**
     * Both services use the same Gson from GsonUtils, so request bodies and responses are
     * serialized the same way for API and analytics. Calling init again rebuilds both services,
     * but the API service still reuses the cached client.
     */
    public static void init() {
        Gson gson = GsonUtils.getDefaultGson();
        apiService = new Retrofit.Builder()
                .baseUrl(UrlHelper.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getLoggingOkHttpClient())
                .build().create(ApiRequest.ApiService.class);

        // Analytics gets a separate client built by getOkHttpClient, so it does not share the
        // cached client's connection pool with API traffic.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(UrlHelper.analyticsBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(getOkHttpClient());
        analyticsService = builder.build().create(ApiRequest.AnalyticsService.class);
    }

    /**
     * Returns a new client on every call, with a 20 second connect timeout, a 30 second read
     * timeout and a HeaderInterceptor that runs on each request.
     */
    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor()).build();
    }

    /**
     * Has the same settings as getOkHttpClient, but builds the client only once and returns that
     * cached instance on every later call.
     */
    public static OkHttpClient getLoggingOkHttpClient() {
        if (loggingOkHttpClient == null) {
            loggingOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor()).build();
        }
        return loggingOkHttpClient;
    }

    /**
     * Returns null until init has run.
     */
    public static ApiRequest.ApiService getApiService() {
        return apiService;
    }

    public static void AddFacebookConnect(String fbKey, SignInApiCallback callback) {
        startRequest(apiService.addUserFacebook(fbKey),callback);
    }

    /**
     * Sends the comment text as "txt", the comment type id as "k" and the image as "att". A null
     * type becomes CommentType.Unknown, and a null image becomes an empty string, so all three
     * keys are always present in the request.
     */
    public static void AddPostComment(int postId, String comment, String base64Image, Integer type, BaseApiCallback<ObtaniaResponse<Comment>> callback
    ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("txt", comment);
        Enums.CommentType commentType;
        if (type == null) {
            commentType = Enums.CommentType.Unknown;
        } else {
            commentType = Enums.CommentType.getTypeForId(type);
        }
        params.put("k", commentType.getId());
        if (base64Image == null) {
            base64Image = "";
        }
        params.put("att", base64Image);
        // The analytics event below runs right after this call returns. It is therefore recorded
        // even when the request later fails, or when startRequest has already reported an offline
        // failure.
        startRequest(apiService.addPostComment(postId, params),callback);

        AnalyticsLibraryManager.INSTANCE.trackFeedPostCommentSent(commentType, comment);
    }

    public static void AddObtaniaPrintToTrade(int tradeId, long userObtaniaPrintId, TradeApiCallbackWhichExpectsSuccessOrFailureOnly callback) {
        startRequest(apiService.addObtaniaPrintToTrade(tradeId, userObtaniaPrintId),callback);
    }

    /**
     * Returns the Call so the caller can keep it, for example to cancel it if the screen goes away
     * before the result arrives.
     */
    public static Call<ObtaniaResponse<User>> BlockUser(int userId, RefreshFragmentApiCallback<ObtaniaResponse<User>> remoteUserProfileResultsApiCallback) {
        return startRequest(apiService.blockUser(userId), remoteUserProfileResultsApiCallback);
    }

    public static void CheckUserNameAvailability(String username, BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>> callback) {
        startRequest(apiService.checkUserNameAvailability(username),callback);
    }

    public static Call<ObtaniaResponse<CoinAward>> ClaimCoinAward(int coinAwardId, BaseApiCallback<ObtaniaResponse<CoinAward>> baseApiCallback) {
        return startRequest(apiService.claimCoinAward(coinAwardId), baseApiCallback);
    }

    /**
     * The inline callback overrides only onSuccessResult and logs the response, so callers of this
     * method get no result back.
     */
    public static void ClearDevices(int userId) {
        startRequest(apiService.clearDevices(userId),new BaseApiCallback<ObtaniaResponse<JSONObject>>() {
            @Override
            public void onSuccessResult(ObtaniaResponse<JSONObject> realmObjectObtaniaResponse) {
                ObtaniaLog.log("[Clear Devices]", realmObjectObtaniaResponse.toString());
            }
        });
    }

    public static void CreateUserFeedPost(CreatePostBody createPostBody, BasicPostApiCallback basicPostApiCallback) {
        startRequest(apiService.createUserPost(createPostBody),basicPostApiCallback);
    }

    public static Call<ObtaniaResponse<LocalUserProfileResults>> FetchUser(LocalUserProfileResultsApiCallback localUserProfileResultsApiCallback) {
        return startRequest(apiService.fetchUser(),localUserProfileResultsApiCallback);
    }

    public static void FetchUserPermissions(CoppaRestrictionsApiCallback coppaRestrictionsApiCallback) {
        startRequest(apiService.fetchUserPermissions(),coppaRestrictionsApiCallback);
    }

    public static void FollowUser(int userId, RemoteUserProfileResultsApiCallback callback) {
        startRequest(apiService.followUser(userId),callback);
    }

    public static void GetAUsersFriends(int userId, TemporaryUserListApiCallback callback) {
        startRequest(apiService.getAUsersFriends(userId),callback);
    }

    public static void GetActiveBoost(ActiveBoostCallback callback) {
        startRequest(apiService.getActiveBoost(),callback);
    }

    public static void GetActiveChallenges(BaseApiCallback<CountResponse<List<Challenge>>> callback) {
        startRequest(apiService.getActiveChallenges(),callback);
    }

    public static Call GetAllChannels(ChannelListApiCallback channelListApiCallback) {
        return startRequest(apiService.getAllChannels(),channelListApiCallback);
    }

    public static void GetAppConfig(BaseApiCallback<ObtaniaResponse<AppConfig>> callback) {
        startRequest(apiService.getAppConfigurations(),callback);
    }

    public static void GetBundleDetails(long bundleId, BaseApiCallback<ObtaniaResponse<ObtaniaBundle>> callback) {
        startRequest(apiService.getBundleDetails(bundleId),callback);
    }

    public static void GetBundlesForObtaniaId(int obtaniaId, ObtaniaBundleListApiCallback callback) {
        startRequest(apiService.getBundlesForObtaniaId(obtaniaId),callback);
    }

    public static void GetChannelById(int channelId, BaseApiCallback<ObtaniaResponse<Channel>> callback) {
        startRequest(apiService.getChannelById(channelId),callback);
    }

    /**
     * Hits the same endpoint as GetChannelDetailsWithUserId; the two methods differ only in the
     * callback type that handles the result.
     */
    public static void GetChannelDetails(int channelId, int userId, BaseApiCallback<ObtaniaResponse<Channel>> callback) {
        startRequest(apiService.getChannelDetailWithUserId(channelId, userId),callback);
    }

    public static void GetChannelDetailsWithUserId(int channelId, int userId, ChannelDetailsWithUserIdApiCallback callback) {
        startRequest(apiService.getChannelDetailWithUserId(channelId, userId),callback);
    }

    public static void GetChannelFeatureBannerList(int channelId, BaseApiCallback<ObtaniaResponse<ArrayList<FeatureBanner>>> callback) {
        startRequest(apiService.getChannelFeatureBannerList(channelId),callback);
    }

    public static void GetChannelObtaniaSets(int channelId, ObtaniaSetListApiCallback callback) {
        startRequest(apiService.getChannelObtaniaSets(channelId),callback);
    }

    public static void GetChannelObtaniaSetsWithRelatedObtaniaSets(int channelId, ObtaniaSetListWithRelatedObtaniaSetsApiCallback callback) {
        startRequest(apiService.getChannelObtaniaSetsAll(channelId),callback);
    }

    public static void GetChatMessages(String chatId, long lastMessageId, int numOfMessage, MessageListApiCallback callback) {
        startRequest(apiService.getChatMessages(chatId, lastMessageId, numOfMessage),callback);
    }

    public static void GetChats(ChatListApiCallback callback) {
        startRequest(apiService.getChats(),callback);
    }

    public static Call<ObtaniaResponse<ExploreScreen>> GetExploreScreen(BaseApiCallback<ObtaniaResponse<ExploreScreen>> callback) {
        return startRequest(apiService.getExploreScreen(),callback);
    }

    /**
     * The search term goes in the "h" key, and results always start at offset 0, so only the first
     * limit matches come back.
     */
    public static void GetFilteredHashTags(String searchTerm, int limit, BaseApiCallback<ObtaniaResponse<List<HashTag>>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("h", searchTerm);
        startRequest(apiService.getFilteredHashTags(params, 0, limit),callback);
    }

    public static Call GetFollowingChannels(ChannelListApiCallback callback) {
        return startRequest(apiService.getFollowingChannels(),callback);
    }

    public static void GetFollowingStoryboards(int pageNum, int pageSize, BaseApiCallback<CountResponse<List<BasicPost>>> callback) {
        startRequest(apiService.getFollowingStoryboards(pageNum, pageSize),callback);
    }

    public static void GetFreeBundlesForChannelId(int channelId, ObtaniaBundleListApiCallback callback) {
        startRequest(apiService.getFreeBundlesForChannelId(channelId),callback);
    }

    public static void GetFriendsStoryboards(int pageNum, int pageSize, BaseApiCallback<CountResponse<List<BasicPost>>> callback) {
        startRequest(apiService.getFriendStoryboards(pageNum, pageSize),callback);
    }

    public static void GetGlobalSearchResults(String searchTerm, GlobalSearchResultsCallback callback) {
        startRequest(apiService.getGlobalSearchResults(searchTerm),callback);
    }

    public static void GetListingsForUser(int userId, int pageNum, int pageSize, BaseApiCallback<CountResponse<List<BasicPost>>> callback) {
        startRequest(apiService.getListingsForUser(userId, pageNum, pageSize),callback);
    }

    public static void GetLocalUserProfile(int localUserId, LocalUserProfileResultsApiCallback callback) {
        startRequest(apiService.getLocalUserProfile(),callback);
    }

    public static Call<CountResponse<List<User>>> GetMyBlockedUsers(TemporaryUserListApiCallback callback) {
        return startRequest(apiService.getMyBlockedUsers(),callback);
    }

    public static void GetOfferById(int offerId, BaseApiCallback<ObtaniaResponse<Offer>> callback) {
        startRequest(apiService.getOfferById(offerId),callback);
    }

    public static void GetPendingFriends(TemporaryUserListApiCallback callback) {
        startRequest(apiService.getPendingFriends(),callback);
    }

    public static void ClaimCoins(BaseApiCallback<ObtaniaResponse<Coins>> callback) {
        startRequest(apiService.claimCoins(), callback);
    }

    /**
     * This overload and the one taking a TemporaryUserListApiCallback build the same request and
     * differ only in how the result is handled.
     */
    public static void GetPendingFriends(PendingFriendsCountApiCallback callback) {
        // The Kotlin callback's type reads as CountResponse<List<? extends User>> from Java; same response.
        startRequest(apiService.getPendingFriends(),(BaseApiCallback) callback);
    }

    public static void GetPostByPostId(int postId, BaseApiCallback<ObtaniaResponse<BasicPost>> callback) {
        startRequest(apiService.getShelfiePostByPostId(postId),callback);
    }

    public static void GetPrintDetails(long printId, BaseApiCallback<ObtaniaResponse<ObtaniaPrint>> callback) {
        startRequest(apiService.getPrintById(printId),callback);
    }

    public static void GetPublicStoryboards(int pageNum, int pageSize, BaseApiCallback<CountResponse<List<BasicPost>>> callback) {
        startRequest(apiService.getPublicStoryboards(pageNum, pageSize),callback);
    }

    /**
     * start and limit are unboxed through toString, so both must be non-null. They are sent as
     * string query values, e.g. start 20 and limit 10 become start=20 and limit=10.
     */
    public static Call GetQBoardStickers(Integer start, Integer limit, ObtaniaListApiCallback obtaniaListApiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("start", start.toString());
        params.put("limit", limit.toString());

        // The raw Call is kept in a local so the same instance that was enqueued can be returned
        // to the caller for cancelling.
        Call obtaniaListApiCall = apiService.getQBoardStickers(params);

        startRequest(obtaniaListApiCall,obtaniaListApiCallback);

        return obtaniaListApiCall;
    }

    public static void GetObtaniaDetails(int obtaniaId, ObtaniaApiCallback callback) {
        startRequest(apiService.getObtaniaDetails(obtaniaId),callback);
    }

    public static void GetObtaniaPrintsForASpecificUsersObtania(int obtaniaId, int userId, ObtaniaPrintListApiCallback callback) {
        startRequest(apiService.getObtaniaPrintsForASpecificUsersObtania(obtaniaId, userId),callback);
    }

    /**
     * Returns the enqueued Call so the caller can cancel it.
     */
    public static Call GetObtaniaSetDetails(int obtaniaSetId, ObtaniaSetApiCallback callback) {
        Call obtaniaSetCall = apiService.getObtaniaSetDetails(obtaniaSetId);
        startRequest(obtaniaSetCall,callback);
        return obtaniaSetCall;
    }

    public static Call GetObtaniaSetUpdateDetails(int obtaniaSetId, JSONObjectApiCallback<ObtaniaSet> callback) {
        Call obtaniaSetCall = apiService.getObtaniaSetUpdateDetails(obtaniaSetId);
        startRequest(obtaniaSetCall, callback);
        return obtaniaSetCall;
    }

    public static void GetObtaniaSetsForUser(int userId, UserChannelListAndObtaniaSetListApiCallback callback) {
        startRequest(apiService.getObtaniaSetsForUser(userId),callback);
    }

    public static Call GetQuiddsForObtaniaSetId(int obtaniaSetId, ObtaniaListApiCallback obtaniaListApiCallback) {
        Call obtaniaListCall = apiService.getQuiddsForObtaniaSetId(obtaniaSetId);
        startRequest(obtaniaListCall,obtaniaListApiCallback);
        return obtaniaListCall;
    }

    public static void GetQuiddsForUserInObtaniaSet(int obtaniaSetId, int userId, UserObtaniaListApiCallback callback) {
        startRequest(apiService.getQuiddsForUserInObtaniaSet(obtaniaSetId, userId),callback);
    }

    public static void GetRemoteUserProfile(int remoteUserId, RemoteUserProfileResultsApiCallback callback) {
        startRequest(apiService.getRemoteUserProfile(remoteUserId),callback);
    }

    public static void GetRewardedVideoConfig(BaseApiCallback<ObtaniaResponse<RewardedVideoConfig>> callback) {
        startRequest(apiService.getRewardedVideoConfiguration(),callback);
    }

    /**
     * sortAsc picks the "r-asc" ordering and false picks "r-desc". offset and amount page through
     * the ranks, e.g. offset 20 with amount 10 asks for the next ten entries after the first
     * twenty.
     */
    public static void GetSetCompletedRanks(int obtaniaSetId, boolean sortAsc, int offset, int amount, BaseApiCallback<ObtaniaResponse<ArrayList<Rank>>> callback) {
        String orderBy;
        if (sortAsc) {
            orderBy = "r-asc";
        } else {
            orderBy = "r-desc";
        }
        startRequest(apiService.getUsersWhoCompletedSetFirst(obtaniaSetId, orderBy, offset, amount),callback);
    }

    /**
     * Uses the same ordering switch as GetSetCompletedRanks, but calls the set-value leaderboard
     * endpoint.
     */
    public static void GetSetValueLeaderboardRanks(int obtaniaSetId, boolean sortAsc, int offset, int amount, BaseApiCallback<ObtaniaResponse<ArrayList<Rank>>> callback) {
        String orderBy;
        if (sortAsc) {
            orderBy = "r-asc";
        } else {
            orderBy = "r-desc";
        }
        startRequest(apiService.getUsersWhoCompletedSetByValue(obtaniaSetId, orderBy, offset, amount),callback);
    }

    public static void GetStoryboardPostsByUserId(int localUserId, int pageNum, int pageSize, BaseApiCallback<CountResponse<List<BasicPost>>> callback) {
        startRequest(apiService.getStoryboardsForUser(localUserId, pageNum, pageSize),callback);
    }

    public static void GetTips(BaseApiCallback<ObtaniaResponse<ArrayList<Tip>>> callback) {
        startRequest(apiService.getTips(),callback);
    }

    public static void GetTrendingHashTags(BaseApiCallback<ObtaniaResponse<List<HashTag>>> callback) {
        startRequest(apiService.getTrendingHashTags(),callback);
    }

    public static void GetUnpagedFollowingListForUser(int userId, BaseApiCallback<CountResponse<List<User>>> callback) {
        startRequest(apiService.getUnpagedFollowingUserListForUserId(userId),callback);
    }

    public static void GetUnreadMessages(UnreadChatMessagesCountCallback callback) {
        startRequest(apiService.getUnreadMessages(),callback);
    }

    /**
     * Splits a relative URL into a path and a query map. For example, "/feed/list?a=1&b&c=x=y"
     * becomes the path "feed/list" with a=1, b="" and c=x; the part after the second "=" is
     * dropped.
     */
    public static Call<ObtaniaResponse<JsonArray>> GetUrlContent(String contentUrl, BaseApiCallback<ObtaniaResponse<JsonArray>> baseCallback) {
        HashMap<String, Object> queryMap = new HashMap<>();
        // Only one leading slash is removed; the rest of the path is passed on unchanged.
        if (contentUrl.startsWith("/")) {
            contentUrl = contentUrl.substring(1);
        }
        int queryStringIndex = contentUrl.indexOf('?');
        // The check uses > 0 rather than >= 0, so a "?" in the first position is not treated as a
        // query; the whole string is then sent as the path.
        if (queryStringIndex > 0) {
            // Substring to find the query section of the url, then split by amp to get
            //  a list of key value pairs, split by = for the name and first value.
            for (String queryParam : contentUrl.substring(queryStringIndex + 1).split("&")) {
                // String.split drops trailing empty pieces, so both "b" and "b=" produce a
                // one-element array, and the key is stored with an empty value. When a key
                // repeats, the later value overwrites the earlier one in the HashMap.
                String[] keyValuePair = queryParam.split("=");
                if (keyValuePair.length > 1) {
                    queryMap.put(keyValuePair[0], keyValuePair[1]);
                } else {
                    queryMap.put(keyValuePair[0], "");
                }
            }
            // Substring the contentUrl up to the queryStringIndex to get our base
            contentUrl = contentUrl.substring(0, queryStringIndex);
        }

        return startRequest(apiService.getUrlContent(contentUrl, queryMap),baseCallback);
    }

    public static void GetUserActivityLedger(int userId, BaseApiCallback<ObtaniaResponse<ArrayList<UserInteraction>>> callback) {
        startRequest(apiService.getUserActivityLedger(25, userId),callback);
    }

    public static void GetUserBundlePurchased(long bundleId, GetBundlePurchaseApiCallback callback) {
        startRequest(apiService.getBundlePurchase(bundleId),callback);
    }

    public static void GetUserByUsername(String userName, BaseApiCallback<ObtaniaResponse<User>> callback) {
        startRequest(apiService.getUserByUsername(userName),callback);
    }

    public static Call<ObtaniaResponse<ArrayList<Channel>>> GetUserFavoriteChannels(int remoteUserId, BaseApiCallback<ObtaniaResponse<ArrayList<Channel>>> callback) {
        return startRequest(apiService.getUserFavoriteChannels(remoteUserId), callback);
    }

    public static void GetUserPost(int postId, BasicPostApiCallback callback) {
        startRequest(apiService.getShelfiePostByPostId(postId),callback);
    }

    /**
     * Returns the enqueued Call so the caller can cancel the count request.
     */
    public static Call GetUserObtaniaPrintCounts(int localUserId, BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>> callback) {
        Call obtaniaPrintCountCall = apiService.getUserObtaniaPrintCounts(localUserId);
        startRequest(obtaniaPrintCountCall,callback);
        return obtaniaPrintCountCall;
    }

    /**
     * Results come in pages of 50: page 0 sends no "start", and page 2 sends start=100 with
     * limit=50. filterTypes must not be null because it is iterated. A filter whose JSON key
     * matches "t", "sort" or the search key overwrites that earlier entry.
     */
    public static void GetUserQuidds(int localUserId, String searchText, String dateAdded, ArrayList<Enums.ObtaniaFilterType> filterTypes, int pageNum, BaseApiCallback<CountResponse<ArrayList<Obtania>>> callback) {
        HashMap<String, String> queryParams = new HashMap<>();

        //Populate all of the search parameters
        if (!TextUtils.isEmpty(searchText)) {
            // A search text that matches one of the known patterns comes back as a "key=value"
            // string that replaces the plain "t" search. Any other text, or no match, yields null,
            // and the raw text is sent as "t".
            String filteredSearchTerm = filterGetUserQuiddsSearchText(searchText);
            if (filteredSearchTerm == null) {
                queryParams.put("t", searchText);
            } else {
                //yes this is a hack
                String[] keyValues = filteredSearchTerm.split("=");
                queryParams.put(keyValues[0], keyValues[1]);
            }
        }
        // An empty or null dateAdded leaves out "sort", so the server's default order applies.
        if (!TextUtils.isEmpty(dateAdded)) {
            queryParams.put("sort", dateAdded);
        }

        for (Enums.ObtaniaFilterType filterType : filterTypes) {
            queryParams.put(filterType.getJsonKey(), filterType.getJsonValue());
        }

        // Page 0 leaves out "start", so the server's default starting offset applies.
        if (pageNum > 0) {
            queryParams.put("start", Integer.toString(pageNum * 50));
        }

        queryParams.put("limit", Integer.toString(50));

        startRequest(apiService.getUserQuidds(localUserId, queryParams),callback);
    }

    /**
     * Delegates with both paging arguments set to zero, so it reaches the same endpoint as the
     * paged version.
     */
    public static void GetUserRandomSuggestedFollowers(BaseApiCallback<CountResponse<List<SuggestedItem>>> callback) {
        GetUserSuggestedFollowers(0, 0, callback);
    }

    public static void GetUserSuggestedFollowers(int pageNumber, int pageSize, BaseApiCallback<CountResponse<List<SuggestedItem>>> callback) {
        startRequest(apiService.getUserSuggestedFollowers(pageNumber, pageSize),callback);
    }

    public static void RegisterDevice(DeviceRegistrationBody deviceRegistrationBody, BaseApiCallback<ObtaniaResponse<DeviceRegistrationResponse>> callback) {
        startRequest(apiService.registerDevice(deviceRegistrationBody),callback);
    }

    public static void RejectFriendRequest(int remoteUserId, RemoteUserProfileResultsApiCallback callback) {
        startRequest(apiService.rejectFriendRequest(remoteUserId),callback);
    }

    public static void RemoveObtaniaPrintFromTrade(int tradeId, long userObtaniaPrintId, TradeApiCallbackWhichExpectsSuccessOrFailureOnly callback) {
        startRequest(apiService.removeObtaniaPrintFromTrade(tradeId, userObtaniaPrintId),callback);
    }

    public static void ReorderFavoriteChannel(int channelId, int newIndex, JSONObjectApiCallback<Channel> callback) {
        startRequest(apiService.reorderFavoriteChannel(channelId, newIndex),callback);
    }

    /**
     * The report area is set before startRequest because an offline failure calls back
     * synchronously inside startRequest. The callback must already know what was being reported by
     * then.
     */
    public static void ReportComment(int commentId, ReportApiCallback callback) {
        callback.setReportArea(Enums.ReportArea.Comment);
        startRequest(apiService.reportComment(commentId),callback);
    }

    public static void ReportFeedPost(int basePostId, ReportApiCallback callback) {
        callback.setReportArea(Enums.ReportArea.FeedPost);
        startRequest(apiService.reportFeedPost(basePostId),callback);
    }

    /**
     * The reason goes in the "txt" key of a one-entry body; the map is sized for that single
     * entry.
     */
    public static void ReportUser(int remoteUserId, String reason, ReportApiCallback callback) {
        callback.setReportArea(Enums.ReportArea.User);
        HashMap<String, String> body = new HashMap<>(1);
        body.put("txt", reason);
        startRequest(apiService.reportUser(remoteUserId, body),callback);
    }

    public static void RequestOrAcceptFriend(int remoteUserId, RemoteUserProfileResultsApiCallback callback) {
        startRequest(apiService.requestOrAcceptFriend(remoteUserId),callback);
    }

    public static void SearchUsersByPrefix(String prefixName, TemporaryUserListApiCallback callback) {
        // Always sends zero for both paging arguments.
        startRequest(apiService.searchUsersByPrefix(prefixName, 0, 0),callback);
    }

    /**
     * The attachment is optional; when it is null, the body carries only chat id, text and type.
     */
    public static void SendChatMessage(String chatId, String messageText, Enums.MessageType messageType, Attachment attachment, BaseApiCallback<ObtaniaResponse<Message>> callback) {
        SendMessageBody sendMessageBody = new SendMessageBody(chatId, messageText, messageType);
        if (attachment != null) {
            sendMessageBody.setAttachment(attachment);
        }

        startRequest(apiService.sendChatMessage(chatId, sendMessageBody),callback);
    }

    public static void SetChatViewed(String chatId, BaseApiCallback<ObtaniaResponse<JsonObject>> chatApiCallback) {
        startRequest(apiService.setChatViewed(chatId),chatApiCallback);
    }

    public static void SetUserEmail(String email, BaseApiCallback<ObtaniaResponse<String>> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);
        startRequest(apiService.setUserEmail(body), callback);
    }

    public static void SetUserName(String username, LocalUserProfileResultsApiCallback callback) {
        HashMap<String, String> body = new HashMap<>(1);
        body.put("username", username);

        startRequest(apiService.setUserName(body),callback);
    }

    public static void SignIn(String email, String password, SignInApiCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        startRequest(apiService.signIn(body),callback);
    }

    /**
     * -1 means no invite, because the overload below adds "id-inv" only for values of 0 or more.
     */
    public static void SignInFacebook(String accessToken, SignInApiCallback callback) {
        SignInFacebook(accessToken, -1, callback);
    }

    public static void SignInFacebook(String accessToken, int inviteId, SignInApiCallback callback) {
        HashMap<String, Object> signInfo = new HashMap<>();

        // 0 counts as a real invite id; only negative values leave "id-inv" out of the body.
        if (inviteId >= 0) {
            signInfo.put("id-inv", inviteId);
        }

        startRequest(apiService.signInFacebook(accessToken, signInfo),callback);
    }

    /**
     * Runs the Facebook sign-in on the calling thread with no invite id. Because it bypasses
     * startRequest, there is no offline check and no callback. It must not run on Android's main
     * thread, where network I/O is not allowed. An IOException yields null, while an HTTP error
     * status still comes back as a Response.
     */
    public static Response<ObtaniaResponse<SignupResults>> SignInFacebookSync(String accessToken) {
        HashMap<String, Object> signInfo = new HashMap<>();

        try {
            Call<ObtaniaResponse<SignupResults>> request = apiService.signInFacebook(accessToken, signInfo);
            return request.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void SignInFirebase(FirebaseSignInResponse response, SignInApiCallback callback) {
        startRequest(apiService.signInFirebase(response),callback);
    }

    /**
     * Blocking counterpart of SignIn with the same email/password body. It returns null only on an
     * IOException; server-side rejections arrive as a normal Response the caller must inspect.
     */
    public static Response<ObtaniaResponse<SignupResults>> SignInSync(String email, String password) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        try {
            return apiService.signIn(body).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * As with SignInFacebook, a negative inviteFromUserId leaves "id-inv" out of the body, and 0
     * is sent as a real id.
     */
    public static void SignUp(String email, String password, int inviteFromUserId, SignInApiCallback callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        if (inviteFromUserId >= 0) {
            body.put("id-inv", inviteFromUserId);
        }
        startRequest(apiService.signUp(body),callback);
    }

    /**
     * isFavorite is the current state, so it is inverted: true sends the unfavorite request and
     * false sends the favorite request.
     */
    public static void ToggleChannelFavoriteStatus(int channelId, boolean isFavorite, JSONObjectApiCallback<Channel> callback) {
        startRequest(isFavorite ? apiService.unfavoriteChannel(channelId) : apiService.favoriteChannel(channelId),callback);
    }

    /**
     * isLiked is the current state: true sends unlike and false sends like, so the callback
     * receives the post after the toggle.
     */
    public static void ToggleFeedPostFavoriteStatus(int basePostId, boolean isLiked, BasicPostApiCallback callback) {
        startRequest(isLiked ? apiService.unlikeFeedPost(basePostId) : apiService.likeFeedPost(basePostId),callback);
    }

    /**
     * The events list is wrapped under an "events" key and sent through analyticsService rather
     * than apiService.
     */
    public static void TrackObtaniaEvent(ArrayList<Map<String, Object>> events, BaseApiCallback<ObtaniaResponse<JSONObject>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("events", events);
        // Error toasts are turned off before the request starts, so the offline path in
        // startRequest also fails silently for analytics batches.
        callback.setShowErrorToast(false);

        startRequest(analyticsService.trackObtaniaEvent(body),callback);
    }

    /**
     * The seller id is sent as the "id-u" entry of the request parameters.
     */
    public static void TradeWithUser(int sellerUserId, TradeApiCallbackWhichExpectsTradeResults callback) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("id-u", sellerUserId);
        startRequest(apiService.tradeWithUser(params),callback);
    }

    public static Call<ObtaniaResponse<User>> UnblockUser(int userId, RefreshFragmentApiCallback<ObtaniaResponse<User>> remoteUserProfileResultsApiCallback) {
        return startRequest(apiService.unblockUser(userId), remoteUserProfileResultsApiCallback);
    }

    public static void UnfavoriteChannel(int channelId, JSONObjectApiCallback<Channel> callback) {
        startRequest(apiService.unfavoriteChannel(channelId),callback);
    }

    public static void UnfollowUser(int remoteUserId, RemoteUserProfileResultsApiCallback callback) {
        startRequest(apiService.unfollowUser(remoteUserId),callback);
    }

    public static void UpdateBlurb(String blurb, LocalUserProfileResultsApiCallback callback) {
        HashMap<String, String> body = new HashMap<>(1);
        body.put("blurb", blurb);
        startRequest(apiService.updateBlurb(body),callback);
    }

    /**
     * Only true flags are put in the body; a false value leaves its key out entirely, so this
     * method never sends an explicit false. The user id comes from AppPrefs, not from the caller.
     */
    public static void UpdateConsent(boolean hasEmailConsent, boolean isEURegionResident, BaseApiCallback<ObtaniaResponse<JsonObject>> callback) {
        HashMap<String, String> body = new HashMap<>(0);
        if (hasEmailConsent) {
            body.put("emailConsent", "true");
        }
        if (isEURegionResident) {
            body.put("euResident", "true");
        }

        startRequest(apiService.updateConsent(AppPrefs.getLocalUserId(),body),callback);
    }

    public static void UpdateUserBirthday(long birthday, LocalUserProfileResultsApiCallback callback) {
        HashMap<String, Long> body = new HashMap<>();
        body.put("bday", birthday);

        startRequest(apiService.updateUserBirthday(body),callback);
    }

    public static void UpdateUserImage(String base64Image, LocalUserProfileResultsApiCallback callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("img", base64Image);
        startRequest(apiService.updateUser(body),callback);
    }

    public static void getLocale(BaseApiCallback<ObtaniaResponse<ObtaniaLocale>> callback) {
        startRequest(apiService.getLocale(),callback);
    }

    /**
     * The key comes from the AgeRating restriction's serialized name, and the value is the age
     * attached to the chosen rating.
     */
    public static void setUserContentRating(Enums.Rating rating, CoppaRestrictionsApiCallback coppaRestrictionsApiCallback) {
        HashMap<String, Integer> params = new HashMap<>();

        params.put(Enums.Restriction.AgeRating.getSerializedName(), rating.getAge());

        startRequest(apiService.putUserPermissionsContentRating(params),coppaRestrictionsApiCallback);
    }

    /**
     * Sends one entry whose key is the restriction's serialized name and whose value is the
     * boolean to set.
     */
    public static void setUserPermissionsRestriction(Enums.Restriction restriction, boolean restrictValue, CoppaRestrictionsApiCallback coppaRestrictionsApiCallback) {
        HashMap<String, Boolean> params = new HashMap<>();

        params.put(restriction.getSerializedName(), restrictValue);

        startRequest(apiService.putUserPermissionsRestriction(params),coppaRestrictionsApiCallback);
    }

    /**
     * Internal tool to run networking requests; reports a failure
     *  to the callback instead of enqueuing when the network is offline.
     */
    private static <T extends ObtaniaResponse<?>> Call<T> startRequest(Call<T> networkCall, BaseApiCallback<T> networkCallback) {
        networkCallback.onStart();
        if (!NetworkManager.Companion.getInstance().isNetworkOnline()) {
            networkCallback.onFailure(networkCall, new RuntimeException("Network is offline"));
        } else {
            networkCall.enqueue(networkCallback);
        }

        return networkCall;
    }

    /**
     * Tries the patterns in the order ApiRequest.obtaniaSearchPatterns lists them, and the first
     * one that matches the whole input wins. Group 1 is mapped to a query key and group 2 to an
     * operator string; group 3 is kept as typed. The three are joined into one string, which
     * GetUserQuidds splits on "=". Returns null when no pattern matches.
     */
    private static String filterGetUserQuiddsSearchText(String input) {
        for (Pattern pattern : ApiRequest.obtaniaSearchPatterns) {
            Matcher matcher = pattern.matcher(input);
            // matches() needs the entire input to fit the pattern, unlike find(). Text that holds
            // a valid term followed by more text falls back to the plain "t" search.
            if (matcher.matches()) {
                // If we can find a valid match than run the results through our formatter and return them.
                MatchResult matchResults = matcher.toMatchResult();
                String leftSide = ApiRequest.obtaniaSearchTerms.get(matchResults.group(1));
                String symbol = ApiRequest.obtaniaSearchLogicalOperators.get(matchResults.group(2));
                String rightSide = matchResults.group(3);

                return leftSide + symbol + rightSide;
            }
        }

        return null;
    }
}
