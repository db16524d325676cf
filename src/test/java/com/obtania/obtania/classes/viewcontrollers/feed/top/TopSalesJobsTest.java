/*
 * Checks For sale's Top sales page on Home and the two full-list screens that its headers open,
 * all against replies stubbed in @Before. The page is a RecyclerView that holds a brands header, a
 * brands row and a sales header, with the sold items added below once their own request returns.
 * Helpers open the page, scroll its list to the end, find a header's See all by its title, and
 * pick from Robolectric's record the last started intent of a given activity class. The full sales
 * list also has a duration picker, and the choice made there changes the dur parameter of the
 * request.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

public class TopSalesJobsTest extends HomeJobTest {
    @Before
    public void topSales() {
        // One page of each: a page further on is empty. Home's page asks the sales by price, the whole list as it is.
        backend.put("GET", "/posts/listings/sold/highest_price", "{\"results\": []}");
        backend.put("GET", "/channels/listings/cash/sold/stats/24h", "{\"results\": [], \"count\": 1}");
        backend.put("GET", "/posts/listings/sold/highest_price?dur=24h&start=0&limit=20&sort=price-desc", sale(601, "Golden Griffin"));
        backend.put("GET", "/posts/listings/sold/highest_price?dur=24h&start=0&limit=20", sale(601, "Golden Griffin"));
        backend.put("GET", "/channels/listings/cash/sold/stats/24h?start=0&limit=20", "{\"results\": [{\"id\": 4, \"t\": \"Dragons\","
                + " \"stats\": {\"id-ch\": 4, \"r\": 1, \"cash\": 120.5, \"n\": 9}}], \"count\": 1}");
    }

    /** A page of one sold listing of that title. */
    private static String sale(int id, String title) {
        // The same id fills both the post and its listing, so each call yields one row keyed by
        // that id.
        return "{\"results\": [{\"id\": " + id + ", \"id-u\": 7, \"k\": 5, \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 7, \"username\": \"seller\"}, \"li\": {\"id\": " + id + ", \"id-q\": 3, \"t\": \"" + title + "\", \"price\": 4.5, \"e\": 1, \"st\": 3}}]}";
    }

    /** For sale's Top sales page shows the top brands and the top sold listings, each header only as tall as it needs. */
    @Test
    public void topSalesPageShowsBrandsAndSales() throws Exception {
        HomeActivity home = openTopSales();
        View header = (View) waitForText(home, "Top brands").getParent();
        // The header must take less than half of its parent's height; a header stretched to fill
        // the page fails here.
        assertTrue(header.getHeight() < ((View) header.getParent()).getHeight() / 2);
        waitForText(home, "Dragons");
        // Scrolls past the brands so that the sales rows below them get bound and their text can
        // be found.
        endOfList(header);
        waitForText(home, "Golden Griffin");
    }

    /** A header's See all opens the whole list: top brands, or top sales. */
    @Test
    public void seeAllOpensTheWholeLists() throws Exception {
        HomeActivity home = openTopSales();
        waitForText(home, "Dragons");
        // See all on the brands header starts the full brand list, and started picks its intent
        // out of all queued starts.
        seeAll(home, "Top brands").performClick();
        Activity brands = launch(started(TopBrandsActivity.class));
        waitForText(brands, "Dragons");
        // The same Home, still alive after the brand list was launched, then opens the full sales
        // list.
        topSalesScreen(home);
    }

    /** The whole top sales list's duration picker: picking the last 7 days shows that week's sales. */
    @Test
    public void durationPickerShowsThatDurationsSales() throws Exception {
        Activity sales = topSalesScreen(openTopSales());
        // The 7-day stub is added after the screen has opened, so the first page still came from
        // the 24h stub; only a request with dur=7d can return Silver Sphinx.
        backend.put("GET", "/posts/listings/sold/highest_price?dur=7d&start=0&limit=20", sale(602, "Silver Sphinx"));
        // The picker's label is the current duration's string followed by a space and a
        // down-pointing triangle.
        SignedInJobTest.findText(sales.getWindow().getDecorView(), SignedInJobTest.text(R.string.sort_last_24_hours) + " \u25BE").performClick();
        SignedInJobTest.waitFor(() -> SignedInJobTest.findText(SignedInJobTest.text(R.string.sort_last_7_days)) != null);
        TextView week = SignedInJobTest.findText(SignedInJobTest.text(R.string.sort_last_7_days));
        // The item's parent is taken as the picker's list, and performItemClick selects the week
        // through the adapter view as a tap on that row would.
        AdapterView<?> durations = (AdapterView<?>) week.getParent();
        durations.performItemClick(week, durations.getPositionForView(week), week.getId());
        waitForText(sales, "Silver Sphinx");
    }

    /** Home's Top sales See all opens the whole list, which shows the sold items on its own screen. */
    private static Activity topSalesScreen(HomeActivity home) throws Exception {
        // The brands header is used only to find the list to scroll; the sales header and its See
        // all must be laid out before they are searched for.
        endOfList(seeAll(home, "Top brands"));
        waitForText(home, "Golden Griffin");
        seeAll(home, "Top sales").performClick();
        Activity sales = launch(started(TopSalesActivity.class));
        waitForText(sales, "Golden Griffin");
        return sales;
    }

    private HomeActivity openTopSales() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tab_bar_3).performClick();
        // Lets the tab switch and its fragment change finish before the toolbar buttons are
        // searched.
        idle();
        // The page button in the toolbar.
        ArrayList<View> buttons = new ArrayList<>();
        home.findViewById(R.id.page_button_container).findViewsWithText(buttons, "Top sales", View.FIND_VIEWS_WITH_TEXT);
        ((View) buttons.get(0).getParent()).performClick();
        idle();
        return home;
    }

    /**
     * Scrolls the page's list (the one holding that row) to its end, as a user does, once the top sales have come in
     * (they load apart from the brands; scrolled before, the end is the Top sales header and they come in below it).
     */
    private static void endOfList(View row) throws InterruptedException {
        View list = (View) row.getParent();
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        RecyclerView.Adapter<?> page = ((RecyclerView) list).getAdapter();
        waitFor(() -> page.getItemCount() > 3); // the two headers and the brands' row, then the sales
        ((RecyclerView) list).scrollToPosition(page.getItemCount() - 1);
        idle();
    }

    /** The See all of the header with that title. */
    private static View seeAll(Activity activity, String title) {
        ArrayList<View> titles = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : titles) {
            // The title and its See all are looked up as siblings under the same parent.
            View seeAll = ((ViewGroup) view.getParent()).findViewById(R.id.more_options_text_View);
            // Requiring the title id keeps other text that matches the title from being taken for
            // the header, and isShown skips headers of pages that are hidden.
            if (view.getId() == R.id.title_text_view && seeAll != null && seeAll.isShown()) return seeAll;
        }
        throw new AssertionError("no header " + title);
    }

    /** The intent of the last activity of that class the app started. */
    static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue and keeps the last match, so the queue is empty afterwards and
        // older intents of the same class are passed over.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped instead of failing on the class name.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found = next;
        }
        assertNotNull("not started: " + type.getSimpleName(), found);
        return found;
    }
}
