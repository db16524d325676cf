/*
 * Stores one fetched post in Realm after repairing its links, then asks the network for any data
 * still missing. Inside a single transaction, the post author and comment authors that match the
 * local id are replaced with the locally kept user. A channel post is linked to a stored channel,
 * and a user post gets a user either from Realm or from its embedded JSON. After the commit, each
 * channel id not found in storage triggers a details request. Each user id without JSON triggers a
 * profile request.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaPostType;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback;
import com.obtania.obtania.utils.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class BasicPostApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<BasicPost>> {
    public BasicPostApiCallback()
    {
        this(null, null);
    }

    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface rfaci)
    {
        this(rfaci, null);
    }

    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface rfaci, Channel channel)
    {
        // When no extraInfo is given, -1 is passed.
        this(rfaci, -1, channel);
    }

    public BasicPostApiCallback(RefreshFragmentApiCallbackInterface rfaci, int extraInfo, Channel channel)
    {
        super(rfaci, extraInfo);
    }

    /**
     * Opens its own write transaction. It is reached only from the channel-details callbacks,
     * which run after fixAndCommitResults has committed and closed its realm.
     */
    private void setBasicPostChannel(int channelId)
    {
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();

        // Null when the channel details were never stored, for example after a failed request.
        Channel channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();

        RealmResults<BasicPost> basicPosts = realm.where(BasicPost.class).equalTo("channelId", channelId).findAll();

        for (BasicPost basicPost : basicPosts)
        {
            basicPost.setChannel(channel);

            // set channel id to invalid
            if (channel == null)
            {
                // Setting -1 makes the channelId >= 0 checks skip this post later, so the same
                // missing channel is not requested again.
                basicPost.setChannelId(-1);
            }
        }

        // Writes back every post that shares the channel id, not only the one in this response.
        realm.copyToRealmOrUpdate(basicPosts);

        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void onErrorResult(ObtaniaResponse<?> obtaniaResponse)
    {
        super.onErrorResult(obtaniaResponse);
    }

    @Override
    public void fixAndCommitResults(final ObtaniaResponse<BasicPost> obtaniaResponse)
    {
        // The local id and user are read once and reused for both the post author and the comment
        // authors.
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();

        User localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());

        Realm realm = RealmManager.getDefaultRealm();

        realm.beginTransaction();

        // The author is swapped only when the response has a user whose id matches the local id,
        // so the post points at the locally kept account.
        if (obtaniaResponse.results.getUser() != null && obtaniaResponse.results.getUserId() == localUserId)
        {
            obtaniaResponse.results.setUser(localUser);
        }

        // These lists are filled inside the transaction but used only after it commits, so the
        // network requests start with the realm already closed.
        ArrayList<Integer> channelIdsToUpdate = new ArrayList<>();
        ArrayList<Integer> userIdsToUpdate = new ArrayList<>();

        BasicPost basicPost = obtaniaResponse.results;
        final Enums.ObtaniaPostType obtaniaPostType = Enums.ObtaniaPostType.getPostType(basicPost.getPostType());

        // Applies only to CHANNEL posts that have a non-negative channel id and no embedded
        // channel.
        if (basicPost.getChannel() == null && basicPost.getChannelId() >= 0 && obtaniaPostType == Enums.ObtaniaPostType.CHANNEL)
        {
            basicPost.setChannel(realm.where(Channel.class).equalTo("identifier", basicPost.getChannelId()).findFirst());
            if (basicPost.getChannel() == null)
            {
                if (!channelIdsToUpdate.contains(basicPost.getChannelId()))
                {
                    // prepare to go get details for each channel if we don't have it
                    channelIdsToUpdate.add(basicPost.getChannelId());
                }
            }
        }

        if (basicPost.getUser() == null && basicPost.getUserId() >= 0 && obtaniaPostType == Enums.ObtaniaPostType.USER)
        {
            // Links a stored or newly made user first; if the post carries user JSON, the parsed
            // user replaces it below.
            basicPost.setUser(RealmUtils.findOrCreateUser(realm, basicPost.getUserId(), false));
            // Without embedded user JSON, the id is queued for a profile request after the commit.
            if (basicPost.getUserJsonData() == null)
            {
                // prepare to go get the profile of the user if we don't have it
                userIdsToUpdate.add(basicPost.getUserId());
            }
            else
            {
                User user = GsonUtils.fromJson(basicPost.getUserJsonData(), User.class);
                basicPost.setUser(user);
            }
        }

        if (basicPost.getComments() != null)
        {
            for (Comment comment : basicPost.getComments())
            {
                // Comment authors with the local id are replaced with the local user in the same
                // way as the post author.
                if (comment.user != null && comment.user.identifier == localUserId)
                {
                    comment.user = localUser;
                }
            }
        }

        // Writes the repaired post and its nested links, updating any stored row that has the same
        // primary key.
        realm.copyToRealmOrUpdate(obtaniaResponse.results);

        realm.commitTransaction();
        realm.close();

        // Every outcome of a channel request relinks the stored posts. On error and failure the
        // relink runs before the superclass handler; on success it runs after it.
        for(final int channelId : channelIdsToUpdate)
        {
            NetworkHelper.GetChannelDetailsWithUserId(AppPrefs.getLocalUserId(), channelId, new ChannelDetailsWithUserIdApiCallback()
            {
                @Override
                public void onSuccessResult(ObtaniaResponse<Channel> channel)
                {
                    super.onSuccessResult(channel);

                    BasicPostApiCallback.refreshBasicPostChannel(BasicPostApiCallback.this, channelId);
                }

                @Override
                public void onErrorResult(ObtaniaResponse obtaniaResponse)
                {
                    BasicPostApiCallback.refreshBasicPostChannel(BasicPostApiCallback.this, channelId);

                    super.onErrorResult(obtaniaResponse);
                }

                @Override
                public void onFailResult()
                {
                    BasicPostApiCallback.refreshBasicPostChannel(BasicPostApiCallback.this, channelId);

                    super.onFailResult();
                }
            });
        }

        for (final int userId : userIdsToUpdate)
        {
            // The profile callback gets null, so it has no screen to refresh.
            NetworkHelper.GetRemoteUserProfile(userId, new RemoteUserProfileResultsApiCallback(null));
        }
    }

    // lets the anonymous channel callbacks relink stored posts to the channel
    static void refreshBasicPostChannel(BasicPostApiCallback basicPostApiCallback, int channelId)
    {
        basicPostApiCallback.setBasicPostChannel(channelId);
    }
}
