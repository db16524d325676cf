/*
 * Follows an item's listing from item details into the listing editor, then on to its sales data
 * and the listings tab. The first test stubs what the editor loads: the post, print, item actions
 * and listing config. It also stubs what the sales screen asks for: the print's wishes and other
 * users' listings. The second test starts the sales screen directly and checks that the chosen tab
 * survives a recreate.
 */
package com.obtania.obtania.classes.viewcontrollers.sales;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;
import com.obtania.obtania.models.realm.Obtania;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** An item's sales data, opened from the listing editor's "View sales data": its wishes and its listings. */
public class SalesJobsTest extends SignedInJobTest {
    @Test
    public void listingEditorOpensTheItemsSalesData() throws Exception {
        // Fields shared by the user's own listing and another seller's, so both refer to item 42
        // and print 501.
        String listing = "\"id-q\": 42, \"id-pr\": 501, \"e\": 1, \"pt\": 100, \"st\": 1, \"t\": \"Comet Rider\", \"c\": 0";
        // Post 77 belongs to user 1001 and holds the listing the editor opens.
        backend.put("GET", "/posts/77", "{\"results\": {\"id\": 77, \"id-u\": 1001, \"ts\": 1600000000000,"
                + " \"li\": {\"id\": 900, \"pn\": 7, \"price\": 12.5, " + listing + "}}}");
        backend.put("GET", "/prints/501", "{\"results\": {\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001,"
                + " \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-u\": 1001}}}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": {\"id\": 42, \"t\": \"Comet Rider\"}}}");
        backend.put("GET", "/listings/config", "{\"results\": {\"price-min\": 1.0, \"price-max\": 500.0}}");
        backend.put("GET", "/prints/501/wishes", "{\"results\": []}");
        // Another seller's listing priced 9.99, which the listings tab shows as $9.99.
        backend.put("GET", "/posts/listings", "{\"results\": [{\"id\": 78, \"id-u\": 2002, \"ts\": 1600000000000,"
                + " \"u\": {\"id\": 2002, \"username\": \"seller2002\"}, \"li\": {\"id\": 901, \"pn\": 9, \"price\": 9.99, " + listing + "}}]}");
        // Opens details for item 42, print 501 and post 77; the 1 between them is passed as is.
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, 77);
        Activity details = launch(nextStarted());
        see(details, text(R.string.edit_listing));
        tapText(details, text(R.string.edit_listing));
        see(details, text(R.string.View_Sales_Data));
        // The editor opens the sales data once it holds its print (until then a tap only says it is loading).
        Intent[] opened = new Intent[1];
        // Taps again on each wait until a tap starts an activity. The started intent is kept in a
        // one-element array, because a lambda can only capture effectively final locals.
        waitFor(() -> {
            tapText(details, text(R.string.View_Sales_Data));
            return (opened[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });

        Activity sales = launch(opened[0]);
        // The wishes request is awaited before switching tabs, so the listings request awaited
        // below follows the tab switch.
        waitFor(() -> called("GET", "/prints/501/wishes"));
        see(sales, text(R.string.Listings));
        tapText(sales, text(R.string.Listings));
        waitFor(() -> called("GET", "/posts/listings"));
        see(sales, "$9.99");
    }

    /** Turning the phone brings the sales data back on the tab chosen. */
    @Test
    public void turningThePhoneKeepsTheChosenTab() throws Exception {
        backend.put("GET", "/posts/listings", "{\"results\": []}");
        Obtania item = new Obtania();
        item.identifier = 42;
        // Starts the sales data for item 42 with fresh sort and filter options. The started intent
        // is then built into a controller so the activity can be recreated.
        SalesDataActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 1, "Comet Rider", 501L, item, new CurrentSortAndFilterOptions());
        ActivityController<SalesDataActivity> sales = Robolectric.buildActivity(SalesDataActivity.class, nextStarted()).setup();
        idle();
        see(sales.get(), text(R.string.Listings));
        tapText(sales.get(), text(R.string.Listings));
        waitFor(() -> called("GET", "/posts/listings"));

        // Recreates the activity as turning the phone would; the view pager found afterwards
        // belongs to the new instance.
        sales.recreate();
        idle();
        ViewPager2 pages = sales.get().findViewById(R.id.view_pager);
        // Index 1 is the listings tab, the one tapped before the recreate.
        assertEquals(1, pages.getCurrentItem());
    }
}
