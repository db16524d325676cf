/*
 * Reaches set details through ObtaniaSetDetailsJobsTest.openFromChannel, where the five ranked
 * users are stubbed. It taps See All and checks the leaderboard screen's first page request and
 * its top row.
 */
package com.obtania.obtania.classes.viewcontrollers.ranks;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity;
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsJobsTest;

import org.junit.Test;

/** A set's leaderboard, opened from the See All of the set details' rankings. */
public class RankLeaderboardJobsTest extends JobTest {
    @Test
    public void opensSetLeaderboard() throws Exception {
        ObtaniaSetDetailsActivity set = ObtaniaSetDetailsJobsTest.openFromChannel();
        SignedInJobTest.see(set, "ranked5");
        SignedInJobTest.tapText(set, SignedInJobTest.text(R.string.See_All));

        RankLeaderboardActivity leaderboard = SignedIn.launchStarted(RankLeaderboardActivity.class);
        // The first page asks for ranks ascending from start 0; the test waits on this exact path
        // and query.
        waitFor(() -> SignedIn.called("GET", "/sets/70/leaderboard/value?sort=r-asc&start=0"));
        // ranked1 holds rank 1, so it heads an ascending list.
        waitFor(() -> SignedInJobTest.findText(leaderboard.getWindow().getDecorView(), "ranked1") != null);
    }
}
