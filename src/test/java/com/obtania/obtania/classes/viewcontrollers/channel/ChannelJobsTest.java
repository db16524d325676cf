package com.obtania.obtania.classes.viewcontrollers.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The channel screen: opened by id (fetched when not cached), its sets, and the follow toggle. */
public class ChannelJobsTest extends JobTest {
    private static final String CHANNEL = "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"uf\":false,\"ar\":0}}";

    @Test
    public void opensChannelLoadsItsSetsAndFollowsIt() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/users/1001/channels/5", CHANNEL);
        backend.put("GET", "/channels/5", CHANNEL);
        backend.put("GET", "/channels/5/sets", "{\"results\":[{\"id\":70,\"t\":\"Moon Set\",\"ch\":5}]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");
        backend.put("POST", "/channels/5/favorite", "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"uf\":true,\"ar\":0}}");

        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channel = SignedIn.launchStarted(ChannelActivity.class);
        TextView title = channel.findViewById(R.id.title_textview);
        waitFor(() -> "Space Pals".contentEquals(title.getText()));
        waitFor(() -> SignedIn.called("GET", "/channels/5/sets"));

        TextView follow = channel.findViewById(R.id.follow_textview);
        assertEquals(channel.getString(R.string.Follow), follow.getText().toString());
        follow.performClick();
        waitFor(() -> SignedIn.called("POST", "/channels/5/favorite"));
        waitFor(() -> channel.getString(R.string.Following).contentEquals(follow.getText()));
    }
}
