package com.obtania.obtania.classes.viewcontrollers.ranks;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        waitFor(() -> SignedIn.called("GET", "/sets/70/leaderboard/value?sort=r-asc&start=0"));
        waitFor(() -> SignedInJobTest.findText(leaderboard.getWindow().getDecorView(), "ranked1") != null);
    }

    /** Pulled down while the board's next page is on its way, the board starts again at the first rank (that page is not put at its top). */
    @Test
    public void aRefreshWhileAPageLoadsStartsAtTheFirstRank() throws Exception {
        ObtaniaSetDetailsActivity set = ObtaniaSetDetailsJobsTest.openFromChannel();
        SignedInJobTest.see(set, "ranked5");
        // A full first page of 25 ranks, and a second page of two.
        String[] pages = {"", ""};
        for (int r = 1; r <= 27; r++) {
            pages[r / 26] += (r == 1 || r == 26 ? "" : ",") + "{\"id\":" + (2000 + r) + ",\"username\":\"ranked" + r + "\",\"r\":" + r + "}";
        }
        backend.put("GET", "/sets/70/leaderboard/value?sort=r-asc&start=0&limit=25", "{\"results\":[" + pages[0] + "]}");
        backend.put("GET", "/sets/70/leaderboard/value?sort=r-asc&start=25&limit=25", "{\"results\":[" + pages[1] + "]}");
        SignedInJobTest.tapText(set, SignedInJobTest.text(R.string.See_All));
        RankLeaderboardActivity leaderboard = SignedIn.launchStarted(RankLeaderboardActivity.class);
        waitFor(() -> SignedInJobTest.findText(leaderboard.getWindow().getDecorView(), "ranked1") != null);
        RecyclerView list = leaderboard.findViewById(R.id.recyclerview);
        // Scrolled to the end, the board asks for its second page; the answer waits on the main looper while the user pulls down.
        list.scrollToPosition(25);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < 100 && !SignedIn.called("GET", "/sets/70/leaderboard/value?sort=r-asc&start=25"); i++) Thread.sleep(20);
        Thread.sleep(500);
        leaderboard.refreshScreen();
        waitFor(() -> backend.calls().stream().filter(c -> c.path().startsWith("/sets/70/leaderboard/value?sort=r-asc&start=0")).count() == 2);
        waitFor(() -> !leaderboard.isRefreshing());
        assertEquals(2001, ((RankLeaderboardAdapter) list.getAdapter()).getLocalItem(0).identifier);
    }
}
