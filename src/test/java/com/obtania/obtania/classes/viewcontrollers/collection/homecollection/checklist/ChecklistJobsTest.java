package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist;


import android.text.format.DateUtils;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;

public class ChecklistJobsTest extends SignedInJobTest {
    /** The server's timestamps are microseconds (as its date converters read them). */
    private static long micros(long millis) {
        return millis * 1000;
    }

    @Test
    public void anActiveChecklistCountsDownToItsEnd() throws Exception {
        long endMillis = System.currentTimeMillis() + 2 * 86_400_000L + 3_600_000L;
        backend.put("GET", "/checklists/active", "{\"results\": []}");
        backend.put("GET", "/checklists/active?start=0&limit=20", "{\"results\": [{\"id\": 3, \"id-cd\": 30, \"cd\": {\"id\": 30,"
                + " \"t\": \"Gold Rush\", \"c-tasks\": 4, \"c-tasks-comp\": 1, \"ts-x\": " + micros(endMillis) + "}}]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        see(home, "Gold Rush");
        // The end as the phone's clock puts it (a date or "in 2 days", by the platform's rules), not 1970 or a duration.
        waitFor(() -> shows(home, text(R.string.Ends_time, DateUtils.getRelativeTimeSpanString(endMillis).toString())));
    }
}
