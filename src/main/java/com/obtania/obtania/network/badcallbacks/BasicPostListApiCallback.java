/*
 * Stores a fetched list of posts in Realm within one transaction. Hidden posts are removed from
 * the response and deleted from storage. The optional channel's feedPostsMod is rewritten. Channel
 * posts are linked to stored channels, and the remaining posts are then written. After the commit,
 * each channel id with no stored channel is requested, and every outcome of that request relinks
 * stored posts with that id. Error toasts are switched off for this callback.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.networking.responses.CountResponse;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaPostType;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BasicPostListApiCallback extends RefreshFragmentApiCallback<CountResponse<List<BasicPost>>> {
    /**
     * May be null; when it is, the feedPostsMod update is skipped.
     */
    private final Channel channel;

    public BasicPostListApiCallback(RefreshFragmentApiCallbackInterface rfaci)
    {
        this(rfaci, null);
    }

    public BasicPostListApiCallback(RefreshFragmentApiCallbackInterface rfaci, Channel channel)
    {
        this(rfaci, -1, channel);
    }

    public BasicPostListApiCallback(RefreshFragmentApiCallbackInterface rfaci, int extraInfo, Channel channel)
    {
        super(rfaci, extraInfo);
        setShowErrorToast(false);

        this.channel = channel;
    }

    /**
     * Opens its own write transaction. It is reached only from the channel-details callbacks,
     * after fixAndCommitResults has closed its realm.
     */
    private void setBasicPostChannel(int channelId)
    {
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();

        Channel channel = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();

        RealmResults<BasicPost> basicPosts = realm.where(BasicPost.class).equalTo("channelId", channelId).findAll();

        for (BasicPost basicPost : basicPosts)
        {
            basicPost.setChannel(channel);

            // set channel id to invalid
            if (channel == null)
            {
                // Setting -1 keeps the channelId >= 0 checks from linking or requesting this
                // channel again.
                basicPost.setChannelId(-1);
            }
        }

        realm.copyToRealmOrUpdate(basicPosts);

        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void fixAndCommitResults(CountResponse<List<BasicPost>> obtaniaResponse)
    {
        // An empty list returns before a realm is opened, so nothing is deleted or written.
        if (obtaniaResponse.results.size() == 0) {
            return;
        }
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();

        ArrayList<Integer> errorPostIds = new ArrayList<>();
        ArrayList<Integer> channelIdsToUpdate = new ArrayList<>();
        ArrayList<Integer> userIdsToUpdate = new ArrayList<>();

        JSONArray jsonReceiptArray = new JSONArray();

        int i;
        // Walking backwards means remove(i) never shifts an index not yet visited. For example,
        // with 3 posts where indexes 0 and 2 are hidden, index 2 is removed, index 1 is kept, then
        // index 0 is removed.
        for (i = obtaniaResponse.results.size()-1; i >= 0; i--)
        {
            BasicPost basicPost = obtaniaResponse.results.get(i);
            if (basicPost.shouldBeHidden()){
                errorPostIds.add(basicPost.getIdentifier());
                obtaniaResponse.results.remove(i);
            }
        }

        // Hidden posts are deleted by id, so copies stored earlier disappear as well.
        if (errorPostIds.size() > 0)
        {
            // delete the hidden posts
            realm.where(BasicPost.class).in("identifier", errorPostIds.toArray(new Integer[errorPostIds.size()])).findAll().deleteAllFromRealm();
        }

        if (channel != null)
        {
            final long feedReloadDaysFrequency;
            // A value of 0 selects 7 days and any other value selects 0 days. Seven days is
            // 7*24*60*60*1000 = 604,800,000 ms, so with 0 the new value becomes (now -
            // 604,800,000) * 1000.
            if (channel.feedPostsMod == 0)
            {
                feedReloadDaysFrequency = 7;
            }
            else
            {
                feedReloadDaysFrequency = 0;
            }
            long timeTillNextReload = System.currentTimeMillis() - (feedReloadDaysFrequency * 24 * 60 * 60 * 1000);

            channel.feedPostsMod = timeTillNextReload * 1000;

            // The channel is written in the same transaction as the posts.
            realm.copyToRealmOrUpdate(channel);
        }

        // This loop repairs only channel links; user posts are left as received.
        for (final BasicPost basicPost : obtaniaResponse.results)
        {
            final Enums.ObtaniaPostType obtaniaPostType = Enums.ObtaniaPostType.getPostType(basicPost.getPostType());
            // just fix up the channel info
            if (basicPost.getChannel() == null && basicPost.getChannelId() >= 0  && obtaniaPostType == Enums.ObtaniaPostType.CHANNEL)
            {
                basicPost.setChannel(realm.where(Channel.class).equalTo("identifier", basicPost.getChannelId()).findFirst());
                // A channel id still missing after the lookup is queued once, even when several
                // posts share it.
                if (basicPost.getChannel() == null)
                {
                    if (!channelIdsToUpdate.contains(basicPost.getChannelId()))
                    {
                        // prepare to go get details for each channel if we don't have it
                        channelIdsToUpdate.add(basicPost.getChannelId());
                    }
                }
            }
        }

        // Only the posts that were not hidden are written, each updating any stored row that has
        // the same primary key.
        realm.copyToRealmOrUpdate(obtaniaResponse.results);

        realm.commitTransaction();
        realm.close();

        // On error and failure the relink runs before the superclass handler, and on success after
        // it, so stored posts are relinked whatever the request returns.
        for(final int channelId : channelIdsToUpdate)
        {
            NetworkHelper.GetChannelDetailsWithUserId(AppPrefs.getLocalUserId(), channelId, new ChannelDetailsWithUserIdApiCallback()
            {
                @Override
                public void onSuccessResult(ObtaniaResponse<Channel> channel)
                {
                    super.onSuccessResult(channel);

                    BasicPostListApiCallback.refreshBasicPostChannel(BasicPostListApiCallback.this, channelId);
                }

                @Override
                public void onErrorResult(ObtaniaResponse obtaniaResponse)
                {
                    BasicPostListApiCallback.refreshBasicPostChannel(BasicPostListApiCallback.this, channelId);

                    super.onErrorResult(obtaniaResponse);
                }

                @Override
                public void onFailResult()
                {
                    BasicPostListApiCallback.refreshBasicPostChannel(BasicPostListApiCallback.this, channelId);

                    super.onFailResult();
                }
            });
        }

        for (final int userId : userIdsToUpdate)
        {
            NetworkHelper.GetRemoteUserProfile(userId, new RemoteUserProfileResultsApiCallback(null));
        }
    }

    // lets the anonymous channel callbacks relink stored posts to the channel
    static void refreshBasicPostChannel(BasicPostListApiCallback basicPostApiCallback, int channelId)
    {
        basicPostApiCallback.setBasicPostChannel(channelId);
    }
}
