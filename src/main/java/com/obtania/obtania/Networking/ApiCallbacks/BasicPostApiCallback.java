/*
 * Takes one post returned by the server, links it to the local user, a stored channel or a stored
 * author, and writes it into the default Realm in a single transaction inside fixAndCommitResults.
 * Channel or author ids that are not stored yet are collected during that transaction. They are
 * fetched one request each only after the commit and close. Whatever a request's outcome,
 * setBasicPostChannel or setBasicPostUser then re-links every stored post carrying that id, or
 * sets its id to -1 when the record still is not stored. The refresh callback and id given to the
 * constructors are handed to the superclass.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Comment;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.RemoteUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import okhttp3.Response;

public class BasicPostApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<BasicPost>> {

    private final Channel channel;

    /**
     * Each shorter constructor fills in the missing arguments with null, and with a refresh
     * callback id of -1.
     */
    public BasicPostApiCallback() {
        this(null, null);
    }
    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface refreshCallback) {
        this(refreshCallback, null);
    }
    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface refreshCallback, Channel channel) {
        this(refreshCallback, -1, channel);
    }
    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface refreshCallback, int refreshFragmentCallbackId, Channel channel) {
        super(refreshCallback, refreshFragmentCallbackId);
        this.channel = channel;
    }

    /**
     * All Realm edits to the post happen between beginTransaction and commitTransaction. Network
     * requests start only after the Realm is closed, and their callbacks open their own Realm
     * through the helpers below.
     */
    @Override
    public void fixAndCommitResults(ObtaniaResponse<BasicPost> obtaniaResponse) {
        // The signed-in user's id and object, used to put the locally held user wherever the
        // response refers to that same id.
        int localId = AppPrefs.getInstance().retrieveLocalUserId();
        User localUser = AppPrefs.getLocalUser();

        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();

        // When the author id equals the local id, the embedded user is replaced by the local user
        // object, so copyToRealmOrUpdate writes the local copy instead of the server's version of
        // that user.
        if (obtaniaResponse.results.realmGet$user() != null && obtaniaResponse.results.realmGet$userId() == localId) {
            obtaniaResponse.results.realmSet$user(localUser);
        }
        // These lists exist so the requests can wait until the transaction has committed; for a
        // single post each holds at most one id.
        final ArrayList<Integer> channelIdsToLoad = new ArrayList<>();
        final ArrayList<Integer> userIdsToLoad = new ArrayList<>();

        BasicPost post = obtaniaResponse.results;
        Enums.ObtaniaPostType postType = Enums.ObtaniaPostType.getPostType(post.realmGet$postType());
        // Only CHANNEL posts with no embedded channel and a channelId of 0 or more are linked. The
        // stored Channel with that identifier is looked up, and if there is none the id is queued
        // for fetching.
        if (post.realmGet$channel() == null && post.realmGet$channelId() >= 0 && postType == Enums.ObtaniaPostType.CHANNEL) {
            post.realmSet$channel(realm.where(Channel.class).equalTo("identifier", post.realmGet$channelId()).findFirst());
            if (post.realmGet$channel() == null && !channelIdsToLoad.contains(post.realmGet$channelId())) {
                channelIdsToLoad.add(post.realmGet$channelId());
            }
        }
        // Same for USER posts: for example, a post with userId 42 and no stored User 42 keeps a
        // null user, and 42 is queued.
        if (post.realmGet$user() == null && post.realmGet$userId() >= 0 && postType == Enums.ObtaniaPostType.USER) {
            post.realmSet$user(realm.where(User.class).equalTo("identifier", post.realmGet$userId()).findFirst());
            if (post.realmGet$user() == null) {
                userIdsToLoad.add(post.realmGet$userId());
            }
        }
        // Comments by the local user get the local user object, matching the author swap above.
        if (post.realmGet$comments() != null) {
            for (Comment comment : post.realmGet$comments()) {
                if (comment.realmGet$user() != null && comment.realmGet$user().realmGet$identifier() == localId) {
                    comment.realmSet$user(localUser);
                }
            }
        }

        // Inserts or updates the post by primary key, together with its linked objects.
        realm.copyToRealmOrUpdate(obtaniaResponse.results);
        realm.commitTransaction();
        realm.close();

        // One channel-details request per queued id. Success, an error result, a failure and an
        // error without a body all call setBasicPostChannel. On success the superclass stores the
        // channel first, so the lookup can find it; in the other cases the re-link runs before the
        // superclass handler.
        for (final int channelId : channelIdsToLoad) {
            ApiRequest.GetChannelDetailsWithUserId(AppPrefs.getLocalUserId(), channelId, new ChannelDetailsWithUserIdApiCallback() {
                @Override
                public void onSuccessResult(ObtaniaResponse<Channel> results) {
                    super.onSuccessResult(results);
                    setBasicPostChannel(channelId);
                }

                @Override
                public void onErrorResult(ObtaniaResponse results) {
                    setBasicPostChannel(channelId);
                    super.onErrorResult(results);
                }

                @Override
                public void onFailResult() {
                    setBasicPostChannel(channelId);
                    super.onFailResult();
                }

                @Override
                public void onErrorResponseErrorNull(Response errorResponse) {
                    setBasicPostChannel(channelId);
                    super.onErrorResponseErrorNull(errorResponse);
                }
            });
        }

        // One profile request per queued author, with the same four outcomes each ending in
        // setBasicPostUser.
        for (final int userId : userIdsToLoad) {
            ApiRequest.GetRemoteUserProfile(userId, new RemoteUserProfileResultsApiCallback(null) {
                @Override
                public void onSuccessResult(ObtaniaResponse<RemoteUserProfileResults> results) {
                    super.onSuccessResult(results);
                    setBasicPostUser(userId);
                }

                @Override
                public void onErrorResult(ObtaniaResponse results) {
                    setBasicPostUser(userId);
                    super.onErrorResult(results);
                }

                @Override
                public void onFailResult() {
                    setBasicPostUser(userId);
                    super.onFailResult();
                }

                @Override
                public void onErrorResponseErrorNull(Response errorResponse) {
                    setBasicPostUser(userId);
                    super.onErrorResponseErrorNull(errorResponse);
                }
            });
        }
    }
    /**
     * Re-links every stored post whose channelId matches to the stored channel. If that channel is
     * still missing, for example because the fetch failed, the posts get a null channel and
     * channelId -1, which keeps them out of the channelId >= 0 lookup on later loads.
     */
    private void setBasicPostChannel(int channelId) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        Channel channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
        RealmResults<BasicPost> posts = realm.where(BasicPost.class).equalTo("channelId", channelId).findAll();
        for (BasicPost dbPost : posts) {
            dbPost.realmSet$channel(channel);
            if (channel == null) {
                dbPost.realmSet$channelId(-1);
            }
        }
        realm.copyToRealmOrUpdate(posts);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Same as setBasicPostChannel, but for authors: matching posts get the stored User, or a null
     * user and userId -1 when none is stored.
     */
    private void setBasicPostUser(int userId) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        User user = realm.where(User.class).equalTo("identifier", userId).findFirst();
        RealmResults<BasicPost> posts = realm.where(BasicPost.class).equalTo("userId", userId).findAll();
        for (BasicPost dbPost : posts) {
            dbPost.realmSet$user(user);
            if (user == null) {
                dbPost.realmSet$userId(-1);
            }
        }
        realm.copyToRealmOrUpdate(posts);
        realm.commitTransaction();
        realm.close();
    }
}
