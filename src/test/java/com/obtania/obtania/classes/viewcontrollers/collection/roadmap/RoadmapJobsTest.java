/*
 * Drives the rewards deep link end to end against stubbed backend answers. Home is opened on the
 * link, and the activity it starts must be the roadmap. That activity is launched, must show the
 * reward listed by GET /rewards, and tapping Claim must send the activate POST for reward 5.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.roadmap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class RoadmapJobsTest extends HomeJobTest {
    /**
     * Reward JSON whose "st" value is filled in by String.format. The list stub fills it with "1"
     * and the activate answer with "2"; both name entry 5 and reward 50.
     */
    private static final String REWARD = "{\"id\": 5, \"id-rew\": 50, \"st\": \"%s\", \"rew\": {\"id\": 50, \"k\": \"1\", \"t\": \"Coin Shower\","
            + " \"txt\": \"100 coins\", \"img\": \"r.png\", \"c\": 100, \"l\": 1, \"tr\": 1, \"n\": 1}}";

    /** The rewards link (as a push message or banner sends it) opens the roadmap; an unlocked reward is claimed there. */
    @Test
    public void theRewardsLinkOpensTheRoadmapWhereAnUnlockedRewardIsClaimed() throws Exception {
        backend.put("GET", "/rewards", "{\"results\": [" + String.format(REWARD, "1") + "]}");
        backend.put("POST", "/rewards/5/activate", "{\"results\": " + String.format(REWARD, "2") + "}");
        openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/CollectionRewards"));
        Intent[] opened = new Intent[1];
        // The one-slot array lets the lambda keep the intent it finds. The null check comes first
        // so that a taken intent is never replaced, since getNextStartedActivity removes each
        // intent it returns.
        waitFor(() -> opened[0] != null || (opened[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CollectionRoadmapActivity.class.getName(), opened[0].getComponent().getClassName());
        Activity roadmap = launch(opened[0]);
        waitForText(roadmap, "Coin Shower");
        waitForText(roadmap, RuntimeEnvironment.getApplication().getString(R.string.Claim)).performClick();
        // startsWith lets the call match even when its path carries a query string.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("POST") && call.path().startsWith("/rewards/5/activate")));
    }
}
