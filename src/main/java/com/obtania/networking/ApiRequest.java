/*
 * Declares the client's HTTP endpoints as Retrofit service interfaces, along with shared tables
 * for reading collection search phrases. AnalyticsService sends event maps to a log endpoint, and
 * ApiService holds every other endpoint. Each method is an annotated request template that a
 * Retrofit instance turns into a Call, and the reply is decoded into the wrapper and model types
 * named in its signature. The static initializer runs once, when the class loads: it fills the
 * term and operator maps, then compiles one search pattern from their keys. No code here sends a
 * request; callers build the services and then execute or enqueue the calls they return.
 */
package com.obtania.networking;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.DeviceRegistrationResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.responses.UserChannelListAndObtaniaSetListResponse;
import com.obtania.networking.responses.UserNameUpdateResponse;
import com.obtania.networking.responses.ValidatePurchaseResponse;
import com.obtania.obtania.models.data.AcceptTradeBody;
import com.obtania.obtania.models.data.ChecklistCounts;
import com.obtania.obtania.models.data.ChecklistItem;
import com.obtania.obtania.models.data.ChecklistReward;
import com.obtania.obtania.models.data.CoppaRestrictionsResults;
import com.obtania.obtania.models.data.CreateTradePostBody;
import com.obtania.obtania.models.data.DeviceRegistrationBody;
import com.obtania.obtania.models.data.GlobalSearchResults;
import com.obtania.obtania.models.data.LocalUserProfileResults;
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults;
import com.obtania.obtania.models.data.RemoteUserProfileResults;
import com.obtania.obtania.models.data.SendMessageBody;
import com.obtania.obtania.models.data.ShelfieStuff;
import com.obtania.obtania.models.data.SignupResults;
import com.obtania.obtania.models.data.ValidatePurchaseBody;
import com.obtania.obtania.models.realm.AppConfig;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.Challenge;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Chat;
import com.obtania.obtania.models.realm.CoinAward;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.CollectionValue;
import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.models.realm.CreatePostBody;
import com.obtania.obtania.models.realm.ExploreScreen;
import com.obtania.obtania.models.realm.FeatureBanner;
import com.obtania.obtania.models.realm.FirebaseSignInResponse;
import com.obtania.obtania.models.realm.HashTag;
import com.obtania.obtania.models.realm.InAppProduct;
import com.obtania.obtania.models.realm.ListingConfig;
import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.models.realm.Offer;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaBundle;
import com.obtania.obtania.Classes.Models.ViewModels.ChannelGroup;
import com.obtania.obtania.models.realm.ObtaniaLocale;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.Rank;
import com.obtania.obtania.models.realm.RewardedVideoConfig;
import com.obtania.obtania.models.realm.RoadmapItem;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.SuggestedItem;
import com.obtania.obtania.models.realm.Tip;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.TradePost;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.UserInteraction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The class has only static members and nested interfaces, so none of its code needs an instance
 * of ApiRequest.
 */
public class ApiRequest {

    /**
     * Maps a search term, as typed, to the query key it stands for. Two spellings share each key:
     * print number and pn both give pn, and print count and pc both give cp. Every key is lower
     * case but the pattern below matches in any case, so looking up text exactly as matched (say
     * Print Number) returns null unless it is lowercased first.
     */
    public static HashMap<String,String> obtaniaSearchTerms = new HashMap<>();
    /**
     * Maps a comparison operator to the suffix for a term's key. Both < and <= give -max=, both >
     * and >= give -min=, and = gives =. Strict and inclusive bounds therefore produce the same
     * suffix.
     */
    public static HashMap<String,String> obtaniaSearchLogicalOperators = new HashMap<>();
    /**
     * Receives the single pattern compiled in the static block. These three collections are
     * public, mutable and unsynchronized, and the pattern is built from the maps only at class
     * load, so map entries added later never reach the pattern.
     */
    public static ArrayList<Pattern> obtaniaSearchPatterns = new ArrayList<>();

    static {
        // The term keys are pasted into the regex as alternatives without quoting. A key that
        // contains regex metacharacters would change the pattern's meaning; the spaces in the
        // two-word keys match literally.
        obtaniaSearchTerms.put("pn","pn");
        obtaniaSearchTerms.put("print number","pn");
        obtaniaSearchTerms.put("pc","cp");
        obtaniaSearchTerms.put("print count","cp");

        // The operator keys are also pasted in unquoted; the characters <, = and > have no special
        // meaning in a Java regex outside a group construct.
        obtaniaSearchLogicalOperators.put("<","-max=");
        obtaniaSearchLogicalOperators.put("<=","-max=");
        obtaniaSearchLogicalOperators.put("=","=");
        obtaniaSearchLogicalOperators.put(">=","-min=");
        obtaniaSearchLogicalOperators.put(">","-min=");

        // Each loop walks its map's key set in HashMap iteration order, which is unspecified. The
        // order of alternatives in the built string is therefore not the order of the put calls
        // above.
        String terms = "";
        String operators = "";
        for (String s : obtaniaSearchTerms.keySet())
        {
            // A separator is added only once the accumulated text is longer than one character.
            // Every term key has at least two characters, so the terms come out as four
            // alternatives split by a bar each.
            if (terms.length() > 1)
            {
                terms += "|";
            }
            terms += s;
        }
        for (String s : obtaniaSearchLogicalOperators.keySet())
        {
            if (operators.length() > 1)
            {
                operators += "|";
            }
            operators += s;
        }
        // The (?i) flag makes matching case-insensitive, and ^ anchors the pattern at the start
        // only. Group 1 captures the term and group 2 the operator. Group 3 captures a run of
        // ASCII digits with no sign or decimal point, and whitespace is optional between the
        // groups. For text starting pn, an operator, then 120, group 1 is pn and group 3 is 120.
        // Since there is no end anchor, find() or lookingAt() accepts trailing text after the
        // digits, while matches() rejects it.
        String pattern1 = "(?i)^("+terms+")\\s*("+operators+")\\s*([0-9]+)";

        // Compiled once and shared. A Pattern is immutable and safe to use from several threads,
        // but each use needs its own Matcher.
        obtaniaSearchPatterns.add(Pattern.compile(pattern1));
    }

    // region analytics
    public interface AnalyticsService {
        /**
         * Like every method below, this returns a Call that can run only once, through execute()
         * or enqueue(); to repeat a request, clone() the call. The map becomes the request body
         * through the Retrofit instance's converter, so every value must be a type that converter
         * can write.
         */
        @POST("v1/log")
        Call<ObtaniaResponse<JSONObject>> trackObtaniaEvent(@Body HashMap<String, Object> event);
    }
    // endregion

    public interface ApiService {

        // region global content
        @GET("appConfigurations")
        Call<ObtaniaResponse<AppConfig>> getAppConfigurations();

        @GET("quidds/stickers/recent")
        Call<ObtaniaResponse<ArrayList<Obtania>>> getQBoardStickers(@QueryMap Map<String, String> sort);

        /**
         * With encoded = true the prefix goes into the path unescaped, so its slashes stay path
         * separators. The prefix must end with a slash: a/b/ gives a/b/storyboards/elements.json,
         * but a/b gives a/bstoryboards/elements.json.
         */
        @GET("{baseUrl}storyboards/elements.json")
        Call<ObtaniaResponse<ShelfieStuff>> getStoryboardElements(@Path(value = "baseUrl", encoded = true) String mainUrl);

        /**
         * Same prefix rule as getStoryboardElements, under shelfies/ instead of storyboards/. Both
         * decode into ShelfieStuff.
         */
        @GET("{baseUrl}shelfies/elements.json")
        Call<ObtaniaResponse<ShelfieStuff>> getListingElements(@Path(value = "baseUrl", encoded = true) String mainUrl);

        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Url String url);

        /**
         * The url argument is inserted unencoded, so a multi-segment path such as sets/12/quidds
         * keeps its slashes. The reply data stays as a raw JSON array.
         */
        @GET("{url}")
        Call<ObtaniaResponse<JsonArray>> getUrlContent(@Path(value = "url", encoded = true) String url);

        /**
         * Overload of the same GET that adds the map's entries as query parameters, each value
         * written as text. With url channels and the map {start=0, limit=20}, the request is
         * channels?start=0&limit=20 relative to the base URL. The parameter order follows the
         * HashMap.
         */
        @GET("{url}")
        Call<ObtaniaResponse<JsonArray>> getUrlContent(@Path(value = "url", encoded = true) String url,
                                                     @QueryMap HashMap<String, Object> queryParams);

        /**
         * Same request as the two-argument getUrlContent, but the data is typed as Object. Its
         * runtime type depends on how the converter maps the JSON value, so the caller has to
         * check it before use.
         */
        @GET("{url}")
        Call<ObtaniaResponse<Object>> getUrlContentAdvance(@Path(value = "url", encoded = true) String url,
                                                         @QueryMap HashMap<String, Object> queryParams);

        /**
         * Same request again, with the data decoded as a list of Obtania models instead of raw
         * JSON.
         */
        @GET("{url}")
        Call<ObtaniaResponse<ArrayList<Obtania>>> getUrlContentArrayList(@Path(value = "url", encoded = true) String url,
                                                                     @QueryMap HashMap<String, Object> queryParams);

        // endregion

        // region users
        @GET("users/locale")
        Call<ObtaniaResponse<ObtaniaLocale>> getLocale();

        /**
         * signUp and signIn send a free-form map as the JSON body and both decode into
         * SignupResults. Nothing here checks which keys the map holds.
         */
        @POST("users")
        Call<ObtaniaResponse<SignupResults>> signUp(@Body HashMap<String, Object> data);

        @POST("users/signin")
        Call<ObtaniaResponse<SignupResults>> signIn(@Body HashMap<String, Object> data);

        /**
         * Sends the FirebaseSignInResponse model itself as the body, to the google path, and
         * decodes the same SignupResults as the other sign-in methods.
         */
        @POST("google")
        Call<ObtaniaResponse<SignupResults>> signInFirebase(@Body FirebaseSignInResponse firebaseSignInResponse);

        /**
         * The access token goes as the access_token query parameter, so it is part of the request
         * URL, while the map goes as the body.
         */
        @POST("facebook")
        Call<ObtaniaResponse<SignupResults>> signInFacebook(@Query(value = "access_token") String facebookAccessToken, @Body HashMap<String, Object> data);

        /**
         * Same token-in-query form as signInFacebook, with no body.
         */
        @POST("facebook/add")
        Call<ObtaniaResponse<SignupResults>> addUserFacebook(@Query(value = "access_token") String facebookAccessToken);

        @GET("users/me")
        Call<ObtaniaResponse<LocalUserProfileResults>> fetchUser();

        /**
         * The username fills a path segment that Retrofit percent-encodes, unlike the encoded
         * paths above, so a slash or space in the name cannot split the path.
         */
        @GET("users/profile/{username}")
        Call<ObtaniaResponse<User>> getUserByUsername(@Path("username") String username);

        /**
         * Sends the same GET users/me as fetchUser and decodes the same type, so the two return
         * identical data.
         */
        @GET("users/me")
        Call<ObtaniaResponse<LocalUserProfileResults>> getLocalUserProfile();

        /**
         * Every paged method here sends start and limit unchanged as query values. The caller
         * computes the next start; nothing in this interface tracks position.
         */
        @GET("users/{userId}/user_posts/storyboards")
        Call<CountResponse<List<BasicPost>>> getStoryboardsForUser(@Path("userId") int userId,
                                                                   @Query("start") int start,
                                                                   @Query("limit") int limit);

        @GET("users/{userId}/user_posts/listings")
        Call<CountResponse<List<BasicPost>>> getListingsForUser(@Path("userId") int userId,
                                                                @Query("start") int start,
                                                                @Query("limit") int limit);

        @GET("users/{userId}/achievements")
        Call<ObtaniaResponse<List<Object>>> getUserAchievements(@Path("userId") int userId,
                                                              @Query("start") int start,
                                                              @Query("limit") int limit);

        /**
         * updateUser and updateBlurb send the same PUT users/me with a string map. Only the keys
         * each caller puts in the map tell the two requests apart.
         */
        @PUT("users/me")
        Call<ObtaniaResponse<LocalUserProfileResults>> updateUser(@Body HashMap<String, String> body);

        @PUT("users/me")
        Call<ObtaniaResponse<LocalUserProfileResults>> updateBlurb(@Body HashMap<String, String> body);

        /**
         * The map's values are Long, so they serialize as JSON numbers rather than the strings the
         * other profile maps send.
         */
        @PUT("users/birthday")
        Call<ObtaniaResponse<LocalUserProfileResults>> updateUserBirthday(@Body HashMap<String, Long> body);

        /**
         * The reply data is decoded as a plain String instead of a profile model.
         */
        @PUT("users/email")
        Call<ObtaniaResponse<String>> setUserEmail(@Body HashMap<String, String> body);

        /**
         * Setting a username is a POST, while the other profile updates above use PUT.
         */
        @POST("users/username")
        Call<ObtaniaResponse<LocalUserProfileResults>> setUserName(@Body HashMap<String, String> body);

        /**
         * The name goes as a percent-encoded username query value, separate from the POST body
         * setUserName sends.
         */
        @GET("users/username_available")
        Call<ObtaniaResponse<UserNameUpdateResponse>> checkUserNameAvailability(@Query("username") String username);

        @GET("users/permissions")
        Call<ObtaniaResponse<CoppaRestrictionsResults>> fetchUserPermissions();

        /**
         * The remote profile endpoints that follow all take a numeric user id in the path and
         * decode RemoteUserProfileResults or User.
         */
        @GET("users/{userId}/profile")
        Call<ObtaniaResponse<RemoteUserProfileResults>> getRemoteUserProfile(@Path("userId") int userId);

        /**
         * followUser and unfollowUser share one path and differ only in method, PUT versus DELETE.
         */
        @PUT("users/{userId}/follow")
        Call<ObtaniaResponse<RemoteUserProfileResults>> followUser(@Path("userId") int userId);

        @DELETE("users/{userId}/follow")
        Call<ObtaniaResponse<RemoteUserProfileResults>> unfollowUser(@Path("userId") int userId);

        /**
         * Friend requests use one path with POST to request or accept and DELETE to reject. Both
         * decode RemoteUserProfileResults.
         */
        @POST("friends/{userId}")
        Call<ObtaniaResponse<RemoteUserProfileResults>> requestOrAcceptFriend(@Path("userId") int userId);

        @DELETE("friends/{userId}")
        Call<ObtaniaResponse<RemoteUserProfileResults>> rejectFriendRequest(@Path("userId") int userId);

        /**
         * Blocking uses the ignore path with POST to block and DELETE to unblock. Both decode a
         * User.
         */
        @POST("users/{userId}/ignore")
        Call<ObtaniaResponse<User>> blockUser(@Path("userId") int userId);

        @DELETE("users/{userId}/ignore")
        Call<ObtaniaResponse<User>> unblockUser(@Path("userId") int userId);

        /**
         * Blocked users and pending friends are fetched whole, with no start or limit.
         */
        @GET("users/ignored")
        Call<CountResponse<List<User>>> getMyBlockedUsers();

        @GET("friends/pending")
        Call<CountResponse<List<User>>> getPendingFriends();

        @GET("users/suggestions/followers")
        Call<CountResponse<List<SuggestedItem>>> getUserSuggestedFollowers(@Query("start") int start,
                                                                 @Query("limit") int limit);

        /**
         * The report details travel as a string map body, and the reply is kept as raw JSON.
         */
        @POST("users/{userId}/report")
        Call<ObtaniaResponse<JsonObject>> reportUser(@Path("userId") int userId,
                                                   @Body HashMap<String, String> body);

        /**
         * searchUsers and searchUsersByPrefix take the same parameters and differ only in the
         * /prefix path segment.
         */
        @GET("users/search")
        Call<CountResponse<List<User>>> searchUsers(@Query("username") String username,
                                                    @Query("start") int start,
                                                    @Query("limit") int limit);

        @GET("users/search/prefix")
        Call<CountResponse<List<User>>> searchUsersByPrefix(@Query("username") String username,
                                                    @Query("start") int start,
                                                    @Query("limit") int limit);

        @GET("users/{userId}/followers")
        Call<CountResponse<List<User>>> getFollowersUserListForUserId(@Path("userId") int userId,
                                                                      @Query("start") int start,
                                                                      @Query("limit") int limit);
        /**
         * Same path as getFollowingUserListForUserId, but the request carries no start or limit
         * parameters.
         */
        @GET("users/{userId}/following")
        Call<CountResponse<List<User>>> getUnpagedFollowingUserListForUserId(@Path("userId") int userId);

        @GET("users/{userId}/following")
        Call<CountResponse<List<User>>> getFollowingUserListForUserId(@Path("userId") int userId,
                                                                      @Query("start") int start,
                                                                      @Query("limit") int limit);

        /**
         * A user's friends are fetched in one request, without paging parameters.
         */
        @GET("users/{userId}/friends")
        Call<CountResponse<List<User>>> getAUsersFriends(@Path("userId") int userId);


        /**
         * Two forms of one PUT: this one sends integer values and the next sends boolean values.
         * The declared value type of the caller's map chooses the method, and both decode
         * CoppaRestrictionsResults.
         */
        @PUT("users/permissions")
        Call<ObtaniaResponse<CoppaRestrictionsResults>> putUserPermissionsContentRating(@Body HashMap<String, Integer> map);

        @PUT("users/permissions")
        Call<ObtaniaResponse<CoppaRestrictionsResults>> putUserPermissionsRestriction(@Body HashMap<String, Boolean> map);

        /**
         * The device registration model is sent as the body, and the reply decodes into
         * DeviceRegistrationResponse.
         */
        @POST("devices/register")
        Call<ObtaniaResponse<DeviceRegistrationResponse>> registerDevice(@Body DeviceRegistrationBody body);

        /**
         * The search text goes percent-encoded as the t query value. A null term leaves the
         * parameter out.
         */
        @GET("search")
        Call<ObtaniaResponse<GlobalSearchResults>> getGlobalSearchResults(@Query("t") String searchTerm);

        /**
         * Here limit comes before start, the reverse of the other paged methods. Two int arguments
         * passed in the wrong order still compile, and they quietly change the request.
         */
        @GET("ledgers")
        Call<ObtaniaResponse<ArrayList<UserInteraction>>> getUserActivityLedger(@Query("limit") int limit, @Query("start") int start);

        /**
         * getRoadmapRewards returns a list, while getActiveBoost returns a single RoadmapItem from
         * rewards/active.
         */
        @GET("rewards")
        Call<ObtaniaResponse<ArrayList<RoadmapItem>>> getRoadmapRewards();

        @GET("rewards/active")
        Call<ObtaniaResponse<RoadmapItem>> getActiveBoost();

        /**
         * Consent values are sent as a string map body for the given user, and the reply is kept
         * as raw JSON.
         */
        @POST("users/{userId}/consent")
        Call<ObtaniaResponse<JsonObject>> updateConsent(@Path("userId") int userId,
                                                      @Body HashMap<String, String> body);

       /**
        * The unread chat count arrives as a bare Integer. Unread trade messages have their own
        * endpoint further below.
        */
       @GET("messages/unread/count")
        Call<ObtaniaResponse<Integer>> getUnreadMessages();
        //endregion

        //region collections
        @GET("users/{userId}/quidds")
        Call<CountResponse<List<Obtania>>> getQuiddsForUser(@Path("userId") int userId,
                                                               @Query("t") String searchTerms,
                                                               @Query("start") int start,
                                                               @Query("limit") int limit,
                                                               @Query("sort") String sort,
                                                               @Query("excludeRestrictedSets") boolean excludeRestrictedSets);

        /**
         * Boolean query values such as excludeRestrictedSets are sent as the text true or false.
         * The reply data stays a raw JSON array.
         */
        @GET("users/{userId}/quidds/random")
        Call<CountResponse<JsonArray>> getQuiddsByRandom(@Path("userId") int userId,
                                                               @Query("start") int start,
                                                               @Query("limit") int limit,
                                                               @Query("excludeRestrictedSets") boolean excludeRestrictedSets);

        /**
         * Recent prints are paged by start and limit and filtered by the same
         * excludeRestrictedSets flag.
         */
        @GET("prints/best/recent")
        Call<CountResponse<List<ObtaniaPrint>>> getRecentObtaniaPrints(@Query("start") int start,
                                                         @Query("limit") int limit,
                                                         @Query("excludeRestrictedSets") boolean excludeRestrictedSets);

        /**
         * Print ids are long here, while obtania and set ids are int.
         */
        @GET("prints/{printId}")
        Call<ObtaniaResponse<ObtaniaPrint>> getPrintById(@Path("printId") long printId);

        /**
         * Same path as getQuiddsForUser, but the filter map supplies every query parameter,
         * including any built from obtaniaSearchTerms.
         */
        @GET("users/{userId}/quidds")
        Call<CountResponse<ArrayList<Obtania>>> getUserQuidds(@Path("userId") int userId,
                                                          @QueryMap HashMap<String, String> filterMap);

        /**
         * One Obtania owned by a user, addressed by both ids in the path.
         */
        @GET("users/{userId}/quidds/{obtaniaId}")
        Call<ObtaniaResponse<Obtania>> getObtaniaForUser(@Path("userId") int userId, @Path("obtaniaId") int obtaniaId);

        /**
         * The first form sends no sort. The overload adds sort as a query value, and a null
         * sortString leaves the parameter out, which makes it the same request as the first form.
         */
        @GET("users/{userId}/quidds/{obtaniaId}/prints")
        Call<ObtaniaResponse<ArrayList<ObtaniaPrint>>> getObtaniaPrintsForASpecificUsersObtania(@Path("userId") int userId, @Path("obtaniaId") int obtaniaId);

        @GET("users/{userId}/quidds/{obtaniaId}/prints")
        Call<ObtaniaResponse<ArrayList<ObtaniaPrint>>> getObtaniaPrintsForASpecificUsersObtania(@Path("userId") int userId, @Path("obtaniaId") int obtaniaId,
                                                                                        @Query("sort") String sortString);
        /**
         * Prints for an Obtania id without a user id in the path.
         */
        @GET("quidds/{obtaniaId}/prints")
        Call<ObtaniaResponse<ArrayList<ObtaniaPrint>>> getOwnedObtaniaPrintsForObtaniaId(@Path("obtaniaId") int obtaniaId);

        /**
         * These two decode straight into UserChannelListAndObtaniaSetListResponse instead of an
         * ObtaniaResponse wrapper. The second adds a channel id to narrow the sets.
         */
        @GET("users/{userId}/sets")
        Call<UserChannelListAndObtaniaSetListResponse> getObtaniaSetsForUser(@Path("userId") int userId);

        @GET("users/{userId}/channels/{channelId}/sets")
        Call<UserChannelListAndObtaniaSetListResponse> getChannelObtaniaSetsForUser(@Path("userId") int userId, @Path("channelId") int channelId);

        /**
         * Quidds a user holds within one set, returned as a single unpaged list.
         */
        @GET("users/{userId}/sets/{setId}/quidds")
        Call<ObtaniaResponse<ArrayList<Obtania>>> getQuiddsForUserInObtaniaSet(@Path("userId") int userId, @Path("setId") int setId);

        /**
         * The reply data decodes into a map whose keys and values are both Integer.
         */
        @GET("users/{userId}/prints/counts")
        Call<ObtaniaResponse<HashMap<Integer,Integer>>> getUserObtaniaPrintCounts(@Path("userId") int userId);

        //endregion

        //region chat
        @GET("chats")
        Call<ObtaniaResponse<ArrayList<Chat>>> getChats();

        /**
         * Chats are addressed by a UUID string, which is percent-encoded into the path.
         */
        @PUT("chats/{chatUuid}/viewed")
        Call<ObtaniaResponse<JsonObject>> setChatViewed(@Path("chatUuid") String chatUUID);

        /**
         * ts-mod carries the given long unchanged, next to the limit, and the reply is a list of
         * Message models.
         */
        @GET("chats/{chatUuid}/messages")
        Call<ObtaniaResponse<ArrayList<Message>>> getChatMessages(@Path("chatUuid") String chatUUID,
                                                      @Query("ts-mod") long timeSinceLastUpdate,
                                                      @Query("limit") int limit);

        /**
         * The compiler picks this form when the first argument is an int, and it posts to a post's
         * comments path, the one addPostComment uses. The String form below posts to
         * chats/{chatUuid}/messages. Passing an int or a String therefore sends the same body to
         * different endpoints.
         */
        @POST("posts/{postId}/comments")
        Call<ObtaniaResponse<Message>> sendChatMessage(@Path("postId") int toUserId, @Body SendMessageBody message);

        @POST("chats/{chatUuid}/messages")
        Call<ObtaniaResponse<Message>> sendChatMessage(@Path("chatUuid") String chatUuid, @Body SendMessageBody message);




        //endregion

        //region publishers
        @GET("channels")
        Call<ObtaniaResponse<ArrayList<Channel>>> getAllChannels();


        /**
         * Lists the channels under one publisher id.
         */
        @GET("publishers/{publisherId}/channels")
        Call<ObtaniaResponse<ArrayList<Channel>>> getPublisherChannels(@Path("publisherId") int publisherId);
        //endregion

        //region channels
        @GET("channels/{channelId}")
        Call<ObtaniaResponse<Channel>> getChannelById(@Path("channelId") int channelId);

        /**
         * The same channel detail as getChannelById, requested in the context of a user id.
         */
        @GET("users/{userId}/channels/{channelId}")
        Call<ObtaniaResponse<Channel>> getChannelDetailWithUserId(@Path("userId") int userId,
                                                                @Path("channelId") int channelId);

        /**
         * Channel feed posts are selected by the ts-mod long, not by start and limit.
         */
        @GET("channels/{channelId}/channel_posts")
        Call<CountResponse<List<BasicPost>>> getChannelFeedPosts(@Path("channelId") int channelId, @Query("ts-mod") long tsMod);

        /**
         * start and limit are fixed parameters, and the map adds the sort and filter keys. If the
         * map also held start or limit, the request would carry that parameter twice, because
         * Retrofit appends query values and does not replace them.
         */
        @GET("posts/listings")
        Call<CountResponse<List<BasicPost>>> getSortedAndFilteredListingPosts(@Query("start") int start,
                                                                              @Query("limit") int limit,
                                                                              @QueryMap Map<String, String> queryParams);
        /**
         * Set listings and channel listings below take the same id, start and limit triple and
         * differ only in the path prefix.
         */
        @GET("sets/{id}/listings")
        Call<CountResponse<List<BasicPost>>> getSetListingsPosts(@Path("id") int id,
                                                                 @Query("start") int start,
                                                                 @Query("limit") int limit);

        @GET("channels/{id}/listings")
        Call<CountResponse<List<BasicPost>>> getChannelListingsPosts(@Path("id") int id,
                                                                     @Query("start") int start,
                                                                     @Query("limit") int limit);

        /**
         * The four trade post lists that follow share one shape: an id in the path for a quidd,
         * set, channel or user, then start and limit.
         */
        @GET("quidds/{obtaniaId}/trade_posts")
        Call<CountResponse<List<TradePost>>> getObtaniaTradePosts(@Path("obtaniaId") int obtaniaId,
                                                                @Query("start") int start,
                                                                @Query("limit") int limit);

        @GET("sets/{obtaniaSetId}/trade_posts")
        Call<CountResponse<List<TradePost>>> getObtaniaSetTradePosts(@Path("obtaniaSetId") int obtaniaSetId,
                                                                   @Query("start") int start,
                                                                   @Query("limit") int limit);

        @GET("channels/{channelId}/trade_posts")
        Call<CountResponse<List<TradePost>>> getChannelTradePosts(@Path("channelId") int channelId,
                                                                  @Query("start") int start,
                                                                  @Query("limit") int limit);

        @GET("users/{userId}/trade_posts")
        Call<CountResponse<List<TradePost>>> getUserTradePosts(@Path("userId") int userId,
                                                               @Query("start") int start,
                                                               @Query("limit") int limit);

        /**
         * The followed channels are returned in one list, with no paging.
         */
        @GET("channels/following")
        Call<ObtaniaResponse<ArrayList<Channel>>> getFollowingChannels();


        /**
         * sets and sets/all are separate endpoints for one channel, and both decode into a list of
         * ObtaniaSet.
         */
        @GET("channels/{channelId}/sets")
        Call<ObtaniaResponse<ArrayList<ObtaniaSet>>> getChannelObtaniaSets(@Path("channelId") int channelId);

        @GET("channels/{channelId}/sets/all")
        Call<ObtaniaResponse<ArrayList<ObtaniaSet>>> getChannelObtaniaSetsAll(@Path("channelId") int channelId);

        /**
         * A channel's feature banners, as distinct from the global list under feature_banners.
         */
        @GET("channels/{channelId}/feature_banners")
        Call<ObtaniaResponse<ArrayList<FeatureBanner>>> getChannelFeatureBannerList(@Path("channelId") int channelId);

        /**
         * Bundles for a channel take an open query map. The free variant below takes only the
         * channel id.
         */
        @GET("channels/{channelId}/bundles")
        Call<CountResponse<ArrayList<ObtaniaBundle>>> getBundlesForChannelId(@Path("channelId") int channelId, @QueryMap Map<String, String> queryParams);

        @GET("channels/{channelId}/bundles/free")
        Call<CountResponse<ArrayList<ObtaniaBundle>>> getFreeBundlesForChannelId(@Path("channelId") int channelId);

        /**
         * Favoriting uses one path with POST to add and DELETE to remove, and both keep the reply
         * as raw JSON.
         */
        @POST("channels/{channelId}/favorite")
        Call<ObtaniaResponse<JsonObject>> favoriteChannel(@Path("channelId") int channelId);

        @DELETE("channels/{channelId}/favorite")
        Call<ObtaniaResponse<JsonObject>> unfavoriteChannel(@Path("channelId") int channelId);

        /**
         * Both the channel id and its target position go in the path. For channel 7 and position 2
         * the request is POST channels/7/favorite/order/2.
         */
        @POST("channels/{channelId}/favorite/order/{position}")
        Call<ObtaniaResponse<JsonObject>> reorderFavoriteChannel(@Path("channelId") int channelId, @Path("position") int position);

        /**
         * Favorite channels for a given user id, in one list.
         */
        @GET("users/{userId}/channels/favorite")
        Call<ObtaniaResponse<ArrayList<Channel>>> getUserFavoriteChannels(@Path("userId") int userId);
        //endregion

        //region onboarding
        /**
         * The channel groups the older onboarding channel step offers (its ChannelGroupsApiCallback
         * reads the groups' channels). The path is named after what it fetches: the tree holds no
         * server path for it.
         */
        @GET("onboarding/channel_groups")
        Call<ObtaniaResponse<ArrayList<ChannelGroup>>> getOnboardingChannelGroups();

        /**
         * The one free bundle the older onboarding bundle step shows. The path is named after what
         * it fetches: the tree holds no server path for it.
         */
        @GET("onboarding/bundles/free")
        Call<ObtaniaResponse<ObtaniaBundle>> getOnboardingFreeBundles();
        //endregion

        // region feature banners
        @GET("feature_banners")
        Call<ObtaniaResponse<ArrayList<FeatureBanner>>> getFeatureBanners();

        /**
         * The explore screen decodes into one ExploreScreen model. Newer banners come from the
         * sub-path explore_screen/new.
         */
        @GET("explore_screen")
        Call<ObtaniaResponse<ExploreScreen>> getExploreScreen();

        @GET("explore_screen/new")
        Call<ObtaniaResponse<ArrayList<FeatureBanner>>> getNewFeatureBanners();
        //endregion

        // region sets
        @GET("sets/{obtaniaSetId}")
        Call<ObtaniaResponse<ObtaniaSet>> getObtaniaSetDetails(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * Bundles are listed per set here and per Obtania id below, both wrapped in CountResponse.
         */
        @GET("sets/{obtaniaSetId}/bundles")
        Call<CountResponse<ArrayList<ObtaniaBundle>>> getBundlesForObtaniaSetId(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * Same URL as getObtaniaSetDetails, returned as raw JSON for partial update handling.
         */
        @GET("sets/{obtaniaSetId}")
        Call<ObtaniaResponse<JsonObject>> getObtaniaSetUpdateDetails(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * Set listings without paging, unlike getSetListingsPosts, which pages the same set's
         * listings with start and limit.
         */
        @GET("sets/{obtaniaSetId}/listings")
        Call<CountResponse<List<BasicPost>>> getObtaniaSetListings(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * The typed form of the quidds-in-set request; getQuiddsForObtaniaSetUpdateDetails below
         * requests the same URL.
         */
        @GET("sets/{obtaniaSetId}/quidds")
        Call<ObtaniaResponse<ArrayList<Obtania>>> getQuiddsForObtaniaSetId(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * One Obtania by id, decoded into the Obtania model.
         */
        @GET("quidds/{obtaniaId}")
        Call<ObtaniaResponse<Obtania>> getObtaniaDetails(@Path("obtaniaId") int obtaniaId);

        @GET("quidds/{obtaniaId}/bundles")
        Call<CountResponse<ArrayList<ObtaniaBundle>>> getBundlesForObtaniaId(@Path("obtaniaId") int obtaniaId);



        /**
         * Same URL as getQuiddsForObtaniaSetId, returned as a raw JSON array.
         */
        @GET("sets/{obtaniaSetId}/quidds")
        Call<ObtaniaResponse<JsonArray>> getQuiddsForObtaniaSetUpdateDetails(@Path("obtaniaSetId") int obtaniaSetId);

        /**
         * All three set leaderboards send sort, start and limit in that order and differ only in
         * the path.
         */
        @GET("sets/{obtaniaSetId}/leaderboard/value")
        Call<ObtaniaResponse<ArrayList<Rank>>> getUsersWhoCompletedSetByValue(@Path("obtaniaSetId") int obtaniaSetId,
                                                                            @Query("sort") String sort,
                                                                            @Query("start") int start,
                                                                            @Query("limit") int limit);

        @GET("sets/{obtaniaSetId}/users/completed")
        Call<ObtaniaResponse<ArrayList<Rank>>> getUsersWhoCompletedSetFirst(@Path("obtaniaSetId") int obtaniaSetId,
                                                                          @Query("sort") String sort,
                                                                          @Query("start") int start,
                                                                          @Query("limit") int limit);

        @GET("sets/{obtaniaSetId}/leaderboard/order")
        Call<ObtaniaResponse<ArrayList<Rank>>> getUsersWhoRecentlyBoughtObtaniaSet(@Path("obtaniaSetId") int obtaniaSetId,
                                                                               @Query("sort") String sort,
                                                                               @Query("start") int start,
                                                                               @Query("limit") int limit);

        /**
         * Active challenges are fetched whole and wrapped in CountResponse.
         */
        @GET("challenges/active")
        Call<CountResponse<List<Challenge>>> getActiveChallenges();
        //endregion

        //region shelfies
        @GET("posts/all")
        Call<CountResponse<List<BasicPost>>> getAllFeedPosts(@Query("start") int start,
                                                             @Query("limit") int limit);

        /**
         * Admin posts use their own top-level path, admin_posts, not one under posts/.
         */
        @GET("admin_posts")
        Call<CountResponse<List<BasicPost>>> getAdminFeedPosts(@Query("start") int start,
                                                               @Query("limit") int limit);

        /**
         * The for-you and following-and-admin feeds sit under posts/shelfies/ and are paged by
         * start and limit.
         */
        @GET("posts/shelfies/for_you")
        Call<CountResponse<List<BasicPost>>> getForYouFeedPosts(@Query("start") int start,
                                                                @Query("limit") int limit);

        @GET("posts/shelfies/following")
        Call<CountResponse<List<BasicPost>>> getFollowingAndAdminFeedPosts(@Query("start") int start,
                                                                           @Query("limit") int limit);

        /**
         * Posts from the user's favorite channels, paged the same way.
         */
        @GET("channels/favorite/posts")
        Call<CountResponse<List<BasicPost>>> getChannelFavoritesFeedPosts(@Query("start") int start,
                                                                          @Query("limit") int limit);

        /**
         * Friends' and followed users' storyboards, paged by start and limit.
         */
        @GET("posts/storyboards/friends")
        Call<CountResponse<List<BasicPost>>> getFriendStoryboards(@Query("start") int start,
                                                                  @Query("limit") int limit);

        @GET("posts/storyboards/following")
        Call<CountResponse<List<BasicPost>>> getFollowingStoryboards(@Query("start") int start,
                                                                     @Query("limit") int limit);

        /**
         * The leading slash makes this path resolve from the host root and drop the base URL's own
         * path. With a base path of /api/, posts/all becomes /api/posts/all, but this request goes
         * to /posts/storyboards/public.
         */
        @GET("/posts/storyboards/public")
        Call<CountResponse<List<BasicPost>>> getPublicStoryboards(@Query("start") int start,
                                                                  @Query("limit") int limit);

        /**
         * The whole feed in one request, with no paging parameters.
         */
        @GET("posts")
        Call<CountResponse<List<BasicPost>>> getFeedPosts();

        /**
         * A single post by id, decoded as BasicPost.
         */
        @GET("posts/{postId}")
        Call<ObtaniaResponse<BasicPost>> getShelfiePostByPostId(@Path("postId") int postId);

        /**
         * New and featured shelfies are paged by start and limit.
         */
        @GET("posts/shelfies/new")
        Call<CountResponse<List<BasicPost>>> getNewFeedPosts(@Query("start") int start,
                                                             @Query("limit") int limit);

        @GET("posts/shelfies/featured")
        Call<CountResponse<List<BasicPost>>> getFeaturedFeedPosts(@Query("start") int start,
                                                                  @Query("limit") int limit);

        /**
         * The user_posts path with paging, separate from the per-user storyboard and listing lists
         * above.
         */
        @GET("user_posts")
        Call<CountResponse<List<BasicPost>>> getUserFeedPosts(@Query("start") int start,
                                                       @Query("limit") int limit);

        /**
         * Deleting keeps the reply as raw JSON, while liking and unliking below decode the updated
         * BasicPost.
         */
        @DELETE("posts/{postId}")
        Call<ObtaniaResponse<JsonObject>> deleteFeedPost(@Path("postId") int postId);

        /**
         * Like and unlike share one path and differ only in method, POST versus DELETE.
         */
        @POST("posts/{postId}/like")
        Call<ObtaniaResponse<BasicPost>> likeFeedPost(@Path("postId") int postId);

        @DELETE("posts/{postId}/like")
        Call<ObtaniaResponse<BasicPost>> unlikeFeedPost(@Path("postId") int postId);

        //endregion

        // region feed, posts and comments

        @POST("posts")
        Call<ObtaniaResponse<BasicPost>> createUserPost(@Body CreatePostBody createPost);

        /**
         * The comment content goes as a free-form map body, and the reply decodes into the created
         * Comment.
         */
        @POST("posts/{postId}/comments")
        Call<ObtaniaResponse<Comment>> addPostComment(@Path("postId") int postId,
                                                    @Body HashMap<String, Object> map);

        /**
         * Paging for comments comes entirely from the map, so it must hold the start and limit
         * keys if the caller wants them sent.
         */
        @GET("posts/{postId}/comments")
        Call<CountResponse<ArrayList<Comment>>> getPostComments(@Path("postId") int postId,
                                                                @QueryMap Map<String, String> paginator);

        /**
         * The four report methods that follow send no body, only the target's id in the path.
         */
        @POST("comments/{commentId}/report")
        Call<ObtaniaResponse<JsonObject>> reportComment(@Path("commentId") int commentId);

        @POST("posts/{postId}/report")
        Call<ObtaniaResponse<JsonObject>> reportFeedPost(@Path("postId") int postId);

        @POST("print_lists/{showcaseId}/report")
        Call<ObtaniaResponse<JsonObject>> reportShowcase(@Path("showcaseId") int showcaseId);

        @POST("trade_posts/{tradePostId}/report")
        Call<ObtaniaResponse<JsonObject>> reportTradePost(@Path("tradePostId") int tradePostId);

        /**
         * Users who praised a post, paged by start and limit.
         */
        @GET("posts/{postId}/praises")
        Call<CountResponse<List<User>>> getUserListWhoPraisedPost(@Path("postId") int postId,
                                                     @Query("start") int start,
                                                     @Query("limit") int limit);

        /**
         * Trending hashtags come unpaged. The filtered search below combines a query map with
         * start and limit.
         */
        @GET("hashtags/trending")
        Call<ObtaniaResponse<List<HashTag>>> getTrendingHashTags();

        @GET("hashtags/search")
        Call<ObtaniaResponse<List<HashTag>>> getFilteredHashTags(@QueryMap Map<String,String> map,
                                                               @Query("start") int start,
                                                               @Query("limit") int limit);

        /**
         * The hashtag name is percent-encoded into the path, so a leading # is sent as %23 and
         * cannot end the path early.
         */
        @GET("posts/shelfies/hashtag/{hashtagName}/new")
        Call<CountResponse<List<BasicPost>>> getNewHashtagFeedPosts(@Path("hashtagName") String hashtagName, @Query("start") int start, @Query("limit") int limit);

        /**
         * Same path shape as getNewHashtagFeedPosts, ending in trending instead of new.
         */
        @GET("posts/shelfies/hashtag/{hashtagName}/trending")
        Call<CountResponse<List<BasicPost>>> getTrendingHashtagFeedPosts(@Path("hashtagName") String hashtagName, @Query("start") int start, @Query("limit") int limit);

        // endregion //

        // region trades //
        @POST("trades")
        Call<ObtaniaResponse<Trade>> tradeWithUser(@Body HashMap<String, Integer> map);

        /**
         * Active trades come unpaged. Inactive trades are selected by the ts-mod long.
         */
        @GET("trades/active")
        Call<ObtaniaResponse<ArrayList<Trade>>> getMyActiveTrades();

        @GET("trades/inactive")
        Call<ObtaniaResponse<ArrayList<Trade>>> getMyInactiveTrades(@Query("ts-mod") long tsMod);

        /**
         * One trade by id, decoded as Trade.
         */
        @GET("trades/{tradeId}")
        Call<ObtaniaResponse<Trade>> getTradeDetails(@Path("tradeId") int tradeId);

        /**
         * The trade counterpart of getUnreadMessages, also a bare Integer.
         */
        @GET("trades/messages/unread/count")
        Call<ObtaniaResponse<Integer>> getUnreadTradeMessages();

        /**
         * Print ids are long here too. Add and remove share one path and differ only in POST
         * versus DELETE, and both return the updated Trade.
         */
        @POST("trades/{tradeId}/prints/{obtaniaPrintId}")
        Call<ObtaniaResponse<Trade>> addObtaniaPrintToTrade(@Path("tradeId") int tradeId, @Path("obtaniaPrintId") long obtaniaPrintId);

        @DELETE("trades/{tradeId}/prints/{obtaniaPrintId}")
        Call<ObtaniaResponse<Trade>> removeObtaniaPrintFromTrade(@Path("tradeId") int tradeId, @Path("obtaniaPrintId") long obtaniaPrintId);

        /**
         * accept and unaccept post the same AcceptTradeBody type to sibling paths.
         */
        @POST("trades/{tradeId}/accept")
        Call<ObtaniaResponse<Trade>> acceptTrade(@Path("tradeId") int tradeId, @Body AcceptTradeBody body);

        @POST("trades/{tradeId}/unaccept")
        Call<ObtaniaResponse<Trade>> unacceptTrade(@Path("tradeId") int tradeId, @Body AcceptTradeBody body);

        /**
         * Ending a trade sends no body, only the trade id.
         */
        @POST("trades/{tradeId}/end")
        Call<ObtaniaResponse<Trade>> endTrade(@Path("tradeId") int tradeId);
        // endregion

        // region trade posts

        @POST("trade_posts")
        Call<ObtaniaResponse<TradePost>> createTradePost(@Body CreateTradePostBody createTradePostBody);

        /**
         * Deleting a trade post returns the TradePost model instead of raw JSON.
         */
        @DELETE("trade_posts/{tradePostId}")
        Call<ObtaniaResponse<TradePost>> deleteTradePost(@Path("tradePostId") int tradePostId);
        // endregion

        // region offer management
        @GET("offers")
        Call<ObtaniaResponse<Offer>> getPendingOffer(@QueryMap Map<String, Object> map);

        /**
         * One offer by id. The pending-offer lookup above takes a query map with Object values
         * instead.
         */
        @GET("offers/{offerId}")
        Call<ObtaniaResponse<Offer>> getOfferById(@Path("offerId") int offerId);

        // endregion

        @GET("users/{userId}/collection_value")
        Call<ObtaniaResponse<CollectionValue>> getCollectionValue(@Path("userId") int userId);

        /**
         * Collection values for all collecting channels come back as a list. The per-channel and
         * per-set variants below return one value each.
         */
        @GET("users/{userId}/channels/collecting/collection_value")
        Call<ObtaniaResponse<List<CollectionValue>>> getCollectionValueForCollectionChannels(@Path("userId") int userId);

        @GET("users/{userId}/channels/{channelId}/collection_value")
        Call<ObtaniaResponse<CollectionValue>> getCollectionValueForChannel(@Path("userId") int userId, @Path("channelId") int channelId);

        @GET("users/{userId}/sets/{setId}/collection_value")
        Call<ObtaniaResponse<CollectionValue>> getCollectionValueForSet(@Path("userId") int userId, @Path("setId") int setId);

        /**
         * Level definitions are kept as a list of untyped Objects, so callers must check each
         * element's runtime type.
         */
        @GET("collector_levels/config")
        Call<ObtaniaResponse<ArrayList<Object>>> getCollectionValueLevels();

        /**
         * Challenges are addressed by a long id, or by hashtag through the next method, where the
         * hashtag is percent-encoded into the path.
         */
        @GET("challenges/{id}")
        Call<ObtaniaResponse<Challenge>> getChallengeById(@Path("id") long id);

        @GET("challenges/hashtag/{hashtag}")
        Call<ObtaniaResponse<Challenge>> getChallengeByHashtag(@Path("hashtag") String hashtag);

        /**
         * The recent, trending and winners lists for a challenge share the long id, start and
         * limit.
         */
        @GET("challenges/{id}/posts/shelfies/recent")
        Call<CountResponse<List<BasicPost>>> getRecentPostsForChallenge(@Path("id") long id,
                                                             @Query("start") int start,
                                                             @Query("limit") int limit);


        @GET("challenges/{id}/posts/shelfies/trending")
        Call<CountResponse<List<BasicPost>>> getTrendingPostsForChallenge(@Path("id") long id,
                                                                        @Query("start") int start,
                                                                        @Query("limit") int limit);


        @GET("challenges/{id}/posts/shelfies/winners")
        Call<CountResponse<List<BasicPost>>> getWinnersPostsForChallenge(@Path("id") long id,
                                                               @Query("start") int start,
                                                               @Query("limit") int limit);


        // region coins
        @POST("coins/claim")
        Call<ObtaniaResponse<Coins>> claimCoins();
        // endregion

        // region tips
        @GET("tips")
        Call<ObtaniaResponse<ArrayList<Tip>>> getTips();

        // endregion

        // region showcases
        @GET("print_lists/{showcaseId}")
        Call<ObtaniaResponse<ShowcaseBody>> getShowcaseById(@Path("showcaseId") int showcaseId);

        /**
         * The sort value is fixed in the path template. Retrofit keeps a query string written in
         * the relative URL, so every call sends sort=ts-m-desc and callers cannot change it.
         */
        @GET("users/{userId}/print_lists/showcases?sort=ts-m-desc")
        Call<ObtaniaResponse<ArrayList<ShowcaseBody>>> getShowcasesForUser(@Path("userId") int user);

        /**
         * Creating and updating a showcase both post a free-form map. Update targets the
         * showcase's own path.
         */
        @POST("print_lists")
        Call<ObtaniaResponse<ShowcaseBody>> createShowCase(@Body HashMap<String, Object> body);

        @POST("print_lists/{showcaseId}")
        Call<ObtaniaResponse<ShowcaseBody>> updateShowCase(@Path("showcaseId") int listId, @Body HashMap<String, Object> body);

        /**
         * DELETE on the same path that updateShowCase posts to.
         */
        @DELETE("print_lists/{showcaseId}")
        Call<ObtaniaResponse<ShowcaseBody>> deleteShowcase(@Path("showcaseId") int listId);

        /**
         * Same method and path as updateShowCase but with no body parameter, so the two requests
         * differ only in their body.
         */
        @POST("print_lists/{showcaseId}")
        Call<ObtaniaResponse<ShowcaseBody>> setFavoriteShowcase(@Path("showcaseId") int listId);
        //endregion

        // region checklists
        @GET("checklists/{checklistId}")
        Call<ObtaniaResponse<ChecklistItem>> getChecklistById(@Path("checklistId") int checklistId);

        /**
         * Fetches a checklist through its definition id rather than a checklist id.
         */
        @GET("checklist_definitions/{checklistDefinitionId}")
        Call<ObtaniaResponse<ChecklistItem>> getChecklistByDefinitionId(@Path("checklistDefinitionId") int checklistDefinitionId);

        /**
         * All claimable checklist rewards, in one list.
         */
        @GET("checklists/rewards")
        Call<ObtaniaResponse<List<ChecklistReward>>> getAllClaimableChecklistRewards();

        /**
         * Active checklists are wrapped in ObtaniaResponse, while the chasing, completed,
         * qualified and archived lists below use CountResponse.
         */
        @GET("checklists/active")
        Call<ObtaniaResponse<List<ChecklistItem>>> getInboxChecklists(@Query("start") int start,
                                                                    @Query("limit") int limit);

        /**
         * This and the next three paths start with a slash, so they resolve from the host root and
         * drop any path in the base URL.
         */
        @GET("/checklists/chasing")
        Call<CountResponse<List<ChecklistItem>>> getChasingChecklists(@Query("start") int start,
                                                                     @Query("limit") int limit);

        @GET("/checklists/completed")
        Call<CountResponse<List<ChecklistItem>>> getCompletedChecklists(@Query("start") int start,
                                                                      @Query("limit") int limit);


        @GET("/checklists/qualified")
        Call<CountResponse<List<ChecklistItem>>> getAwardedChecklists(@Query("start") int start,
                                                                        @Query("limit") int limit);

        @GET("/checklists/archived")
        Call<CountResponse<List<ChecklistItem>>> getDismissedChecklists(@Query("start") int start,
                                                                    @Query("limit") int limit);
        /**
         * Counts for the checklist lists come from one request, decoded into ChecklistCounts.
         */
        @GET("checklists/counts")
        Call<ObtaniaResponse<ChecklistCounts>> getChecklistCounts();

        /**
         * Activating is a PUT, while chase, skip and archive below are POSTs. All four send no
         * body and return the updated ChecklistItem.
         */
        @PUT("checklists/{checklistId}/activate")
        Call<ObtaniaResponse<ChecklistItem>> inboxChecklist(@Path("checklistId") int checklistId);

        @POST("checklists/{checklistId}/chase")
        Call<ObtaniaResponse<ChecklistItem>> chaseChecklist(@Path("checklistId") int checklistId);

        @POST("checklists/{checklistId}/skip")
        Call<ObtaniaResponse<ChecklistItem>> skipChecklist(@Path("checklistId") int checklistId);

        @POST("checklists/{checklistId}/archive")
        Call<ObtaniaResponse<ChecklistItem>> archiveChecklist(@Path("checklistId") int checklistId);

        // endregion

        // region create trade
        @GET("channels/favorite/sets/recent")
        Call<ObtaniaResponse<ArrayList<ObtaniaSet>>> getFeaturedSets();
        // endregion

        // region create trade filter "Friends"
        @GET("friends/trade_posts")
        Call<CountResponse<List<TradePost>>> getFriendsTradePosts(@Query("start") int start,
                                                             @Query("limit") int limit);
        // endregion

        @GET("channels/favorite/trade_posts/my_dupes")
        Call<CountResponse<List<TradePost>>> getDupesTradePosts(@Query("start") int start,
                                                            @Query("limit") int limit);

        /**
         * Needs and favorite-channel trade posts share the dupes method's start and limit form,
         * each under its own path.
         */
        @GET("channels/favorite/trade_posts/my_needs")
        Call<CountResponse<List<TradePost>>> getNeedsTradePosts(@Query("start") int start,
                                                            @Query("limit") int limit);

        @GET("channels/favorite/trade_posts")
        Call<CountResponse<List<TradePost>>> getFavoriteChannelsTradePosts(@Query("start") int start,
                                                                       @Query("limit") int limit);

        // region iap
        @GET("products")
        Call<ObtaniaResponse<ArrayList<InAppProduct>>> getInAppProductList();

        /**
         * Special products use a separate path but decode into the same InAppProduct list as
         * getInAppProductList.
         */
        @GET("special_products")
        Call<ObtaniaResponse<ArrayList<InAppProduct>>> getSpecialInAppProductList();

        /**
         * The purchase details go as a ValidatePurchaseBody, and the reply decodes into
         * ValidatePurchaseResponse.
         */
        @POST("products/validate")
        Call<ObtaniaResponse<ValidatePurchaseResponse>> validatePurchase(@Body ValidatePurchaseBody body);
        // endregion

        @GET("listings/config")
        Call<ObtaniaResponse<ListingConfig>> getListingsConfig(@Query("pid") long pid);

        /**
         * Bundle ids are long on every bundle endpoint here, unlike the int ids used for channels
         * and sets.
         */
        @GET("bundles/{obtaniaBundleId}")
        Call<ObtaniaResponse<ObtaniaBundle>> getBundleDetails(@Path("obtaniaBundleId") long obtaniaBundleId);

        /**
         * buyBundle decodes the typed purchase results. buyBundleAsJsonObject below sends the same
         * request.
         */
        @POST("bundles/{obtaniaBundleId}/buy")
        Call<ObtaniaResponse<ObtaniaBundlePurchaseResults>> buyBundle(@Path("obtaniaBundleId") long obtaniaBundleId);

        // The same purchase for an ObtaniaBundlePurchaseApiCallback, which reads the raw reply (the
        // older onboarding free bundle row buys through it).
        @POST("bundles/{obtaniaBundleId}/buy")
        Call<ObtaniaResponse<JsonObject>> buyBundleAsJsonObject(@Path("obtaniaBundleId") long obtaniaBundleId);

        /**
         * A bundle purchase by its own long id, kept as raw JSON.
         */
        @GET("bundle_purchases/{bundlePurchaseId}")
        Call<ObtaniaResponse<JsonObject>> getBundlePurchase(@Path("bundlePurchaseId") long bundlePurchaseId);

        /**
         * Cancelling posts to the bundle's cancel path with no body.
         */
        @POST("bundles/{obtaniaBundleId}/cancel")
        Call<ObtaniaResponse<JsonObject>> cancelBundle(@Path("obtaniaBundleId") long obtaniaBundleId);

        /**
         * Claiming a coin award returns the CoinAward model for that id.
         */
        @POST("coin_awards/{coinAwardId}/claim")
        Call<ObtaniaResponse<CoinAward>> claimCoinAward(@Path("coinAwardId") int coinAwardId);

        /**
         * Activating a roadmap reward returns the RoadmapItem.
         */
        @POST("rewards/{rewardId}/activate")
        Call<ObtaniaResponse<RoadmapItem>> claimRoadmapReward(@Path("rewardId") int rewardId);

        /**
         * DELETE of a user's sign-in devices under the admin path, with the user id in the path.
         */
        @DELETE("admin/users/{userId}/signin_devices")
        Call<ObtaniaResponse<JSONObject>> clearDevices(@Path("userId") int userId);

        /**
         * Another root-relative path: the leading slash drops the base URL's path, as with
         * getPublicStoryboards.
         */
        @GET("/videos/config")
        Call<ObtaniaResponse<RewardedVideoConfig>> getRewardedVideoConfiguration();
    }

}
