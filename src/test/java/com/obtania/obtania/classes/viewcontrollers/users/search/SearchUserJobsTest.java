/*
 * Follows a print transfer from ItemDetailsActivity to the recipient search. Print 501 of item 42,
 * owned by 1001 and with trans true, offers Transfer, and a typed partial name must send a prefix
 * search and list what it finds.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search;

import android.app.Activity;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchUserJobsTest extends SignedInJobTest {
    /** Transferring one of the user's prints asks for the recipient: the name typed is looked up by prefix and the users found are listed. */
    @Test
    public void transferLooksUpRecipients() throws Exception {
        backend.put("GET", "/prints/501", "{\"results\": {\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001, \"trans\": true,"
                + " \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-u\": 1001}}}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": {\"id\": 42, \"t\": \"Comet Rider\"}}}");
        backend.put("GET", "/users/search/prefix", "{\"results\": [{\"id\": 9, \"username\": \"palomino\"}], \"count\": 1}");
        // 42 and 501 are the quidd and print answered above, so the details load those answers.
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, text(R.string.Transfer));
        tapText(details, text(R.string.Transfer));

        Activity transfer = launch(nextStarted());
        EditText search = transfer.findViewById(R.id.search_edit_text);
        search.setText("palo");
        // The search path must carry the typed text as username=palo in its query; a bare check on
        // the path would not show what was searched.
        waitFor(() -> backend.calls().stream().anyMatch(call -> call.method().equals("GET")
                && call.path().startsWith("/users/search/prefix?") && call.path().contains("username=palo")));
        see(transfer, "palomino");
    }
}
