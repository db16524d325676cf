/*
 * Opens the coin list with empty product lists and a videos/config answer, then taps the
 * free-video row. The app must first ask for videos/config. Since the ads SDK never fills a video
 * here, the screen must show the daily-limit message and the offer wall entry.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins;

import android.os.Bundle;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.profile.StandaloneCoinListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A video for free coins, from the coin store: the app reads the day's remaining videos (videos/config), then asks the ads
 * SDK for a rewarded video. The SDK here never fills one, so the app says the day's videos are used up and offers the offer
 * wall instead.
 */
public class RewardedVideoJobsTest extends SignedInJobTest {
    @Test
    public void watchVideoWithoutAnAdOffersTheOfferWall() throws Exception {
        backend.put("GET", "/products", "{\"results\":[]}");
        backend.put("GET", "/special_products", "{\"results\":[]}");
        backend.put("GET", "/videos/config", "{\"results\":{\"id\":1,\"c\":10,\"cr\":3,\"ct\":5}}");
        StandaloneCoinListActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), new Bundle());
        // launchStarted takes the start StartMe recorded and returns the launched activity already
        // typed as StandaloneCoinListActivity.
        StandaloneCoinListActivity screen = SignedIn.launchStarted(StandaloneCoinListActivity.class);

        see(screen, text(R.string.Watch_a_Video_for_Free_CoinsExclamationPoint));
        tapText(screen, text(R.string.Watch_a_Video_for_Free_CoinsExclamationPoint));
        // The config request is what the tap triggers first; the limit message is checked only
        // after it has been made.
        waitFor(() -> called("GET", "/videos/config"));
        see(screen, text(R.string.Youve_reached_your_daily_video_limit));
        see(screen, text(R.string.Offers));
    }
}
