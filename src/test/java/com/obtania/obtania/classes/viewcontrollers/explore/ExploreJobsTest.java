/*
 * Drives Home's Shop tab (tab_bar_2) against stubbed explore_screen answers. Each answer holds one
 * row whose url matches the path of a second stub that supplies the row's content. One test waits
 * for a row's title. Another claims a coin award and waits for the locally stored account balance
 * to reach the award's coins. The last sends a row without a title and taps See More. Every test
 * stubs before openHome, so the screen's first requests already find their answers.
 */
package com.obtania.obtania.classes.viewcontrollers.explore;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.UserAccount;

import org.junit.Test;

public class ExploreJobsTest extends HomeJobTest {
    /** The Shop tab loads the explore screen and each row's content, and shows the rows. */
    @Test
    public void exploreShowsItsRows() throws Exception {
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 11, \"k-cont\": \"1\","
                + " \"nm\": \"channels\", \"t\": \"Fresh channels\", \"txt\": \"New this week\", \"url\": \"channels/fresh\"}]}}");
        backend.put("GET", "/channels/fresh", "{\"results\": [{\"id\": 4, \"t\": \"Dragons\"}]}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        waitForText(home, "Fresh channels");
    }

    /** A coin award on the Shop is claimed with its Claim button, and its coins go to the user's balance. */
    @Test
    public void coinAwardClaims() throws Exception {
        // The row's url "coin_awards" matches the GET /coin_awards stub below, whose one entry 21
        // carries an award of 50 coins.
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 12, \"k-cont\": \"14\","
                + " \"nm\": \"awards\", \"t\": \"Your gifts\", \"txt\": \"\", \"url\": \"coin_awards\"}]}}");
        backend.put("GET", "/coin_awards", "{\"results\": [{\"id\": 21, \"id-u\": 1001, \"id-caw\": 2, \"caw\": {\"id\": 2, \"t\": \"Daily gift\", \"c\": 50}}]}");
        backend.put("POST", "/coin_awards/21/claim", "{\"results\": {\"id\": 21, \"id-u\": 1001, \"id-caw\": 2, \"ts-cl\": 1600000000000, \"caw\": {\"id\": 2, \"t\": \"Daily gift\", \"c\": 50}}}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        SignedInJobTest.see(home, "Daily gift");
        SignedInJobTest.tapText(home, home.getString(R.string.Claim));
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("POST") && call.path().equals("/coin_awards/21/claim")));
        // The balance is read through AppPrefs until it equals the award's c of 50. The claim's
        // effect must therefore reach the stored account before this passes.
        waitFor(() -> {
            UserAccount account = AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance());
            return account != null && account.getCoinBalance() == 50;
        });
    }

    /** An item row the explore screen sends with no title still shows its items, and its See More can be tapped. */
    @Test
    public void seeMoreOnAnUntitledItemRowLeavesTheShopShown() throws Exception {
        // This row has no "t" key, unlike the other rows, so its txt is the only text it has to
        // show.
        backend.put("GET", "/explore_screen", "{\"results\": {\"id\": 1, \"nm\": \"main\", \"dfn\": \"\", \"rt\": [{\"id\": 13, \"k-cont\": \"3\","
                + " \"nm\": \"items\", \"txt\": \"Picked for you\", \"url\": \"quidds/picked\"}]}}");
        backend.put("GET", "/quidds/picked", "{\"results\": [{\"id\": 42, \"t\": \"Comet Rider\"}]}");
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_2).performClick();
        SignedInJobTest.see(home, "Picked for you");
        SignedInJobTest.tapText(home, home.getString(R.string.See_More));
        idle();
        // Seeing the row's text again after the tap checks that the Shop is still shown.
        SignedInJobTest.see(home, "Picked for you");
    }
}
