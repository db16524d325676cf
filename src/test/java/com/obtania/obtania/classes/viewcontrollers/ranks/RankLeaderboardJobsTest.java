package com.obtania.obtania.classes.viewcontrollers.ranks;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity;
import com.obtania.obtania.models.realm.ObtaniaSet;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A set's leaderboard, opened for a set the app has stored (here from its channel's set list). */
public class RankLeaderboardJobsTest extends JobTest {
    @Test
    public void opensSetLeaderboard() throws Exception {
        SignedIn.user(1001, null);
        String channel = "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"ar\":0}}";
        backend.put("GET", "/users/1001/channels/5", channel);
        backend.put("GET", "/channels/5", channel);
        backend.put("GET", "/channels/5/sets", "{\"results\":[{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"ar\":0}]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");
        backend.put("GET", "/sets/70/leaderboard/value", "{\"results\":[]}");

        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channelScreen = SignedIn.launchStarted(ChannelActivity.class);
        // The leaderboard takes the set's colours from the sets the channel stored.
        waitFor(() -> Realm.getDefaultInstance().where(ObtaniaSet.class).equalTo("identifier", 70).findFirst() != null);

        RankLeaderboardActivity.startMe(channelScreen, 70, RankLeaderboardFragment.RANK_TYPE_COMPLETE_RANK);
        SignedIn.launchStarted(RankLeaderboardActivity.class);
        waitFor(() -> SignedIn.called("GET", "/sets/70/leaderboard/value?sort=r-asc&start=0"));
    }
}
