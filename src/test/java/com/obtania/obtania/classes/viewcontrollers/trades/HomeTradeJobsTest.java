/*
 * Drives the older home trades tab by pushing it onto Home's back stack with its launch bundle.
 * The user names and the backend's trade lists are stored before Home opens. The "Your trades"
 * case checks the rows, the completed status and the remembered page, then follows a row into the
 * trade editor. The "View trades" cases use a helper that opens the tab on page 0 with one post
 * whose author is unknown on the phone.
 */
package com.obtania.obtania.classes.viewcontrollers.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obtania.obtania.Classes.ViewControllers.Trades.HomeTradeMultiPageFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.Trading.EditTradeActivity;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.realm.User;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The older home trades tab (nothing in the main version shows it: pushed on Home's back stack here with its launch bundle),
 * on its "Your trades" page.
 */
public class HomeTradeJobsTest extends SignedInJobTest {
    /** The other users' trades (trades/active, trades/inactive) listed with their state; the page is remembered; a row opens its trade. */
    @Test
    public void yourTradesListsTheActiveAndInactiveTrades() throws Exception {
        // The two counterparts (2002 and 2003) are written into Realm first, so the trade rows can
        // show their names instead of bare ids.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User rita = new User(2002);
        rita.name = "Rita";
        realm.copyToRealmOrUpdate(rita);
        User sam = new User(2003);
        sam.name = "Sam";
        realm.copyToRealmOrUpdate(sam);
        realm.commitTransaction();
        // Expiry in microseconds, in 2100: still open.
        backend.put("GET", "/trades/active", "{\"results\": [{\"id\": 7, \"id-ua\": " + ME + ", \"id-ub\": 2002, \"ua\": {\"id\": " + ME
                + "}, \"ub\": {\"id\": 2002}, \"ts-x\": 4102444800000000, \"ts\": 1600000000000, \"st\": 1}]}");
        // The inactive trade has both uaa and uba set to true, which is the case that shows as
        // completed below.
        backend.put("GET", "/trades/inactive", "{\"results\": [{\"id\": 8, \"id-ua\": 2003, \"id-ub\": " + ME + ", \"ua\": {\"id\": 2003},"
                + " \"ub\": {\"id\": " + ME + "}, \"ts-x\": 4102444800000000, \"ts\": 1500000000000, \"st\": 1, \"uaa\": true, \"uba\": true}]}");
        // Page 1 is preselected, and the assertion below checks that opening the tab keeps it at
        // 1.
        AppPrefs.getInstance().storeHomeTradesSelectedPageId(1);

        HomeActivity home = home();
        // The fragment is pushed by hand with its own launch bundle, and the wait below allows for
        // the transaction landing in the container later.
        home.pushFragmentToFragmentBackStack(HomeTradeMultiPageFragment.Companion.getLaunchBundle());
        idle();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeTradeMultiPageFragment);

        see(home, "Rita");
        see(home, "Sam");
        // Both sides accepted: the sanitised status is the trade screen's "completed".
        see(home, text(R.string.trade_completed));
        assertTrue(called("GET", "/trades/active"));
        assertTrue(called("GET", "/trades/inactive"));
        assertEquals(1, AppPrefs.getInstance().retrieveHomeTradesSelectedPageId());

        // A row opens its trade: the trade screen starts once trades/{id} has answered.
        backend.put("GET", "/trades/7", "{\"results\": {\"id\": 7, \"id-ua\": " + ME + ", \"id-ub\": 2002, \"ua\": {\"id\": " + ME
                + "}, \"ub\": {\"id\": 2002}, \"ts-x\": 4102444800000000, \"ts\": 1600000000000, \"st\": 1}}");
        tapText(home, "Rita");
        // Both conditions are needed because the editor is started only after the trades/7 answer
        // arrives, not on the tap itself.
        waitFor(() -> called("GET", "/trades/7") && Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent started = nextStarted(home);
        assertEquals(EditTradeActivity.class.getName(), started.getComponent().getClassName());
        // The editor shows the trade: its items each side, no accept with none yet, and where to add them.
        EditTradeActivity editor = launch(started);
        // The trades/7 answer lists no items on either side, so the item count renders as 0.
        see(editor, text(R.string.trading_items, 0));
        see(editor, text(R.string.trade_invalid));
        see(editor, text(R.string.trade_add_items_prompt_remote));
    }

    /** The "View trades" page lists a trade post whose author is not stored on the phone, with its item and text. */
    @Test
    public void viewTradesListsAPostByAUserNotStoredHere() throws Exception {
        HomeActivity home = viewTradesWithAPostByAUserNotStoredHere();
        waitFor(() -> called("GET", "/channels/favorite/trade_posts"));

        see(home, "Swap for a dog?");
        see(home, "Golden Cat");
    }

    /** Trade on a post whose author is not stored on the phone (the post names only the author's id) leaves the page as it is. */
    @Test
    public void tradeOnAPostByAUserNotStoredHereKeepsThePage() throws Exception {
        HomeActivity home = viewTradesWithAPostByAUserNotStoredHere();
        // Tapping the trade action on this post must not navigate away, so the post text must
        // still be on screen afterwards.
        see(home, text(R.string.want_for_trade));
        tapText(home, text(R.string.want_for_trade));
        idle();
        see(home, "Swap for a dog?");
    }

    /** Home's trades tab on "View trades", whose one post names only its author's id (2004, not stored here). */
    private HomeActivity viewTradesWithAPostByAUserNotStoredHere() throws Exception {
        // The post names author 2004, which is never written to Realm, and carries its item inline
        // under "q".
        backend.put("GET", "/channels/favorite/trade_posts", "{\"results\": [{\"id\": 31, \"id-u\": 2004, \"id-q\": 55,"
                + " \"q\": {\"id\": 55, \"t\": \"Golden Cat\"}, \"txt\": \"Swap for a dog?\", \"ts\": 1600000000000000}]}");
        // Page 0 is preselected so the tab opens on "View trades".
        AppPrefs.getInstance().storeHomeTradesSelectedPageId(0);
        HomeActivity home = home();
        home.pushFragmentToFragmentBackStack(HomeTradeMultiPageFragment.Companion.getLaunchBundle());
        idle();
        return home;
    }
}
