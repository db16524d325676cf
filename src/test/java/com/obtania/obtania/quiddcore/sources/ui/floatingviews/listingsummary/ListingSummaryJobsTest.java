/*
 * Checks that Home, given both a cash and a coin sales answer, first shows the cash summary with
 * its amounts. After that summary's claim button is pressed and its count-up has run, the coin
 * summary follows. The button and the closing are polled, with calls to SignedIn.frames between
 * checks.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary;

import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;

/**
 * The sales summaries: Home asks what the user's listings sold since the last look (listings/cash/recent and
 * listings/recent); each kind sold shows its summary, one after the other.
 */
public class ListingSummaryJobsTest extends HomeJobTest {
    /** Cash and coin sales: the cash summary (its totals), claimed (the earnings count up, it closes), then the coin one. */
    @Test
    public void homeShowsTheCashThenTheCoinSalesSummary() throws Exception {
        // li-amt-cash 22.5 and li-com-cash 2.5 are expected on screen as $22.50 and $2.50; the
        // coin answer's 450 and 500 are checked afterwards.
        backend.put("GET", "/listings/cash/recent", "{\"results\": {\"li-n\": 2, \"li-amt-cash\": 22.5, \"li-com-cash\": 2.5, \"li-price-cash\": 25.0}}");
        backend.put("GET", "/listings/recent", "{\"results\": {\"li-n\": 1, \"li-c\": 450, \"li-com\": 50, \"li-prc\": 500}}");
        HomeActivity home = openHome();
        View earned = waitForText(home, "$22.50");
        waitForText(home, "$2.50");
        // Found from the root view of the $22.50 text, so the button belongs to the summary that
        // is shown.
        View claim = earned.getRootView().findViewById(R.id.claim_coins_button);
        waitFor(() -> {
            SignedIn.frames(100);
            return claim.isShown() && claim.isEnabled();
        });
        claim.performClick();
        // The earnings count up for three seconds, then the summary closes and the next one shows.
        waitFor(() -> {
            SignedIn.frames(500);
            return !earned.isShown();
        });
        waitForText(home, "450");
        waitForText(home, "500");
    }
}
