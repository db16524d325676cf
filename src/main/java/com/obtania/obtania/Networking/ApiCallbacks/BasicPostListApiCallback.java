/*
 * Handles a page of posts the way the single-post callback handles one post, with two extra steps
 * first. Posts whose shouldBeHidden returns true are removed from the response and deleted from
 * Realm. The channel given to the constructor, if any, gets its feedPostsMod value rewritten. The
 * remaining posts are linked to stored channels, authors and the local user, then all written in
 * one transaction. Ids not found locally are fetched after the commit, and each outcome re-links
 * the stored posts through setBasicPostChannel or setBasicPostUser. Error toasts are turned off
 * for this callback.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.BasicPost;
import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Classes.Models.ViewModels.Comment;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.CountResponse;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.RemoteUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class BasicPostListApiCallback extends RefreshFragmentApiCallback<CountResponse<List<BasicPost>>> {

    /**
     * The channel whose feed this page belongs to; when it is null, no feedPostsMod value is
     * written.
     */
    private final Channel channel;

    /**
     * Delegates with a refresh callback id of -1.
     */
    public BasicPostListApiCallback(RefreshFragmentApiCallbackInterface refreshCallback, Channel channel) {
        this(refreshCallback, -1, channel);
    }
    public BasicPostListApiCallback(RefreshFragmentApiCallbackInterface refreshCallback, int refreshFragmentCallbackId, Channel channel) {
        super(refreshCallback, refreshFragmentCallbackId);
        setShowErrorToast(false);
        this.channel = channel;
    }

    @Override
    public void fixAndCommitResults(CountResponse<List<BasicPost>> countResponse) {
        // An empty page returns before any Realm work, so no channel value is written and nothing
        // is fetched.
        if (countResponse.results.size() == 0) {
            return;
        }
        int localId = AppPrefs.getInstance().retrieveLocalUserId();
        User localUser = AppPrefs.getLocalUser();

        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();

        final ArrayList<Integer> hiddenPostIds = new ArrayList<>();
        final ArrayList<Integer> channelIdsToLoad = new ArrayList<>();
        final ArrayList<Integer> userIdsToLoad = new ArrayList<>();

        // The loop runs backwards so that remove(i) does not shift indices still to be visited.
        // For example, with three posts where index 1 is hidden, indices 2, 1 and 0 are checked,
        // and index 0 is unaffected by the removal.
        for (int i = countResponse.results.size() - 1; i >= 0; i--) {
            BasicPost basicPost = countResponse.results.get(i);
            if (basicPost.shouldBeHidden()) {
                hiddenPostIds.add(basicPost.realmGet$identifier());
                countResponse.results.remove(i);
            }
        }
        // Hidden posts kept from earlier loads are deleted with one query on their identifiers.
        // The query is skipped when nothing was hidden.
        if (hiddenPostIds.size() > 0) {
            realm.where(BasicPost.class).in("identifier", hiddenPostIds.toArray(new Integer[hiddenPostIds.size()])).findAll().deleteAllFromRealm();
        }
        if (channel != null) {
            // When feedPostsMod is 0, the time is set back 7 days (604,800,000 ms); otherwise it
            // is the current time. The stored value is that millisecond time multiplied by 1000.
            // For example, with now at 2,000,000,000,000 ms and a zero value, 1,999,395,200,000 is
            // computed and 1,999,395,200,000,000 is stored.
            long lastmidnightSpeed = channel.realmGet$feedPostsMod() == 0 ? (7 * 24 * 60 * 60 * 1000) : 0;
            long lastmidnight = (System.currentTimeMillis() - lastmidnightSpeed);
            channel.realmSet$feedPostsMod(lastmidnight * 1000);
            // The updated channel is written in the same transaction as the posts.
            realm.copyToRealmOrUpdate(channel);
        }
        // The linking rules match the single-post callback: only CHANNEL posts get a channel
        // lookup, and only USER posts get an author lookup. Channel ids are checked for
        // duplicates, so many posts from one missing channel cause a single request. Author ids
        // have no such check, so a missing author of three posts is queued three times.
        for (BasicPost post : countResponse.results) {
            Enums.ObtaniaPostType postType = Enums.ObtaniaPostType.getPostType(post.realmGet$postType());
            if (post.realmGet$channel() == null && post.realmGet$channelId() >= 0 && postType == Enums.ObtaniaPostType.CHANNEL) {
                post.realmSet$channel(realm.where(Channel.class).equalTo("identifier", post.realmGet$channelId()).findFirst());
                if (post.realmGet$channel() == null && !channelIdsToLoad.contains(post.realmGet$channelId())) {
                    channelIdsToLoad.add(post.realmGet$channelId());
                }
            }
            if (post.realmGet$user() == null && post.realmGet$userId() >= 0 && postType == Enums.ObtaniaPostType.USER) {
                post.realmSet$user(realm.where(User.class).equalTo("identifier", post.realmGet$userId()).findFirst());
                if (post.realmGet$user() == null) {
                    userIdsToLoad.add(post.realmGet$userId());
                }
            }
            if (post.realmGet$comments() != null) {
                for (Comment comment : post.realmGet$comments()) {
                    if (comment.realmGet$user() != null && comment.realmGet$user().realmGet$identifier() == localId) {
                        comment.realmSet$user(localUser);
                    }
                }
            }
        }
        // Writes every post that was not hidden, with its links, by primary key. The Realm is
        // closed before any fetch starts.
        realm.copyToRealmOrUpdate(countResponse.results);
        realm.commitTransaction();
        realm.close();

        // One channel-details request per distinct missing channel. Every outcome calls
        // setBasicPostChannel: after the superclass stores the channel on success, and before the
        // superclass handler otherwise.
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

        // One profile request per queued entry, duplicates included. Every outcome ends in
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
     * Points every stored post with this channelId at the stored channel. If the channel is still
     * absent, the post gets a null channel and channelId -1, so later pages skip the lookup for
     * it.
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
     * Points every stored post with this userId at the stored User. If the User is still absent,
     * the post gets a null user and userId -1.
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
