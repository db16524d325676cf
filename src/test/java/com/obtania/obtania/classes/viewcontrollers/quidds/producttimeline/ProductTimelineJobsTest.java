package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline;

import android.content.Intent;

import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An item's timeline (ProductTimelineActivity, in the manifest; no screen of the app opens it): the item heads it. */
public class ProductTimelineJobsTest extends SignedInJobTest {
    @Test
    public void theTimelineShowsTheItem() throws Exception {
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"k-prod\": 2, \"c-own\": 1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductTimelineActivity.class)
                .putExtra("KEY_USER_ID", ME).putExtra("KEY_OBTANIA_ID", 42).putExtra("KEY_OBTANIA_SET_ID", 9);
        see(launch(intent), "Comet Rider");
    }

    /** The phone turned (the timeline's view model kept), then a pull to refresh: the spinner stops once the calls answer. */
    @Test
    public void aRefreshAfterTurningThePhoneEnds() throws Exception {
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 9, \"k-prod\": 2, \"c-own\": 1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductTimelineActivity.class)
                .putExtra("KEY_USER_ID", ME).putExtra("KEY_OBTANIA_ID", 42).putExtra("KEY_OBTANIA_SET_ID", 9);
        ActivityController<ProductTimelineActivity> timeline = Robolectric.buildActivity(ProductTimelineActivity.class, intent).setup();
        see(timeline.get(), "Comet Rider");
        timeline.recreate();
        see(timeline.get(), "Comet Rider");

        timeline.get().refreshScreen();
        waitFor(() -> !timeline.get().isRefreshing());
    }
}
