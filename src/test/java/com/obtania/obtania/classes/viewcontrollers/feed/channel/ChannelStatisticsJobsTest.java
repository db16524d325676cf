/*
 * Drives the For sale tab through its Top sales page into one brand's statistics screen, using
 * canned backend replies, and checks that the screen asks for the chart of the period it shows. A
 * shared helper stubs the brand list and the day's chart, walks Home to the brand row, taps it and
 * launches the statistics activity that the tap started. The tests then check the screen's text
 * and its period chips. The chart checks read the backend's record of calls, so each stub must be
 * put before the screen asks for it.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

public class ChannelStatisticsJobsTest extends HomeJobTest {
    /** A brand on For sale's Top sales page opens its sales statistics, which load the brand's sales chart. */
    @Test
    public void topBrandOpensItsStatistics() throws Exception {
        Activity statistics = dragonsStatistics();
        waitForText(statistics, "Dragons");
    }

    /** The statistics open on the day's chart, whose chip comes first; the Week chip loads the week's chart. */
    @Test
    public void periodChipsLoadThePeriodTheyShow() throws Exception {
        // The week's chart is stubbed before the screen opens, so the Week tap has a reply
        // waiting; only the request path is checked later, not what is drawn.
        backend.put("GET", "/channels/4/listings/cash/sold/stats/chart/7d", "{\"results\": [{\"period\": 1, \"id-ch\": 4, \"cash\": 300.0, \"n\": 20}]}");
        Activity statistics = dragonsStatistics();
        // The first chip is only found once it exists, so the test waits for it before reading its
        // text.
        waitFor(() -> statistics.findViewById(R.id.chip_1) != null);
        assertEquals("Day", ((Chip) statistics.findViewById(R.id.chip_1)).getText().toString());
        SignedInJobTest.findText(statistics.getWindow().getDecorView(), "Week").performClick();
        // Passes once any recorded request starts with the week's path; startsWith lets a query
        // string follow it.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/channels/4/listings/cash/sold/stats/chart/7d")));
    }

    /** For sale's Top sales page with one brand, Dragons, whose statistics are opened and load the day's chart. */
    private Activity dragonsStatistics() throws Exception {
        backend.put("GET", "/channels/listings/cash/sold/stats/24h", "{\"results\": [{\"id\": 4, \"t\": \"Dragons\", \"img-t\": \"dragons.png\","
                + " \"stats\": {\"id-ch\": 4, \"r\": 1, \"cash\": 120.5, \"n\": 9}}], \"count\": 1}");
        backend.put("GET", "/channels/4/listings/cash/sold/stats/chart/24h", "{\"results\": [{\"period\": 1, \"id-ch\": 4, \"cash\": 120.5, \"n\": 9}]}");
        HomeActivity home = openHome();
        // tab_bar_3 is the For sale tab, whose toolbar holds the page buttons searched below.
        home.findViewById(R.id.tab_bar_3).performClick();
        idle();
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches the button's label view, and the parent of that label is the
        // view clicked on the next line.
        home.findViewById(R.id.page_button_container).findViewsWithText(buttons, "Top sales", View.FIND_VIEWS_WITH_TEXT);
        ((View) buttons.get(0).getParent()).performClick();
        View brand = waitForText(home, "Dragons");
        while (!brand.isClickable()) brand = (View) brand.getParent();
        brand.performClick();

        // Robolectric queues every activity the app started, including the splash and Home hops,
        // so entries are drained until the statistics intent comes up; a null ends the loop and
        // makes launch fail.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(ChannelStatisticsActivity.class.getName())) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity statistics = launch(next);
        // Launching only builds and shows the activity; this holds until its request for the day's
        // chart is recorded.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.path().startsWith("/channels/4/listings/cash/sold/stats/chart/24h")));
        return statistics;
    }
}
