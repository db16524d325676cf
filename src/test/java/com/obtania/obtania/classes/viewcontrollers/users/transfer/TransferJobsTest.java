/*
 * Drives a print transfer through to its POST. confirmTransferToFriend opens print 501's details,
 * taps Transfer, types into the recipient search, picks the user found and confirms. The two tests
 * first set different answers for print_transfer_logs, a success and a 400 with an error message.
 * They then check the body sent and either the success text or the shown error.
 */
package com.obtania.obtania.classes.viewcontrollers.users.transfer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Transferring a print: its details' Transfer button, the recipient search, the confirmation, print_transfer_logs. */
public class TransferJobsTest extends SignedInJobTest {
    /** Print 501's details -> Transfer -> the search ("fri" is too short to search; "friend" finds friend2002) -> Confirm. */
    private static Activity confirmTransferToFriend() throws Exception {
        backend.put("GET", "/prints/501", "{\"results\": {\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001,"
                + " \"trans\": true, \"q\": {\"id\": 42, \"t\": \"Comet Rider\", \"id-u\": 1001}}}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": {\"id\": 42, \"t\": \"Comet Rider\"}}}");
        // The prefix search answers friend2002 for any query, so the check below shows that a text
        // that is too short sends no query at all.
        backend.put("GET", "/users/search/prefix", "{\"ct\": 1, \"results\": [{\"id\": 2002, \"username\": \"friend2002\"}]}");
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, text(R.string.Transfer));
        tapText(details, text(R.string.Transfer));

        Intent started = nextStarted();
        Activity transfer = launch(started);
        EditText search = transfer.findViewById(R.id.search_edit_text);
        // Too short a name is not searched for.
        search.setText("fri");
        SignedInJobTest.idle();
        // A real 700 ms pause between two idles gives any delayed search time to run, so the
        // assertion cannot pass just because the search had not fired yet.
        Thread.sleep(700);
        SignedInJobTest.idle();
        assertFalse(called("GET", "/users/search/prefix"));
        search.setText("friend");
        see(transfer, "friend2002");
        tapText(transfer, "friend2002");
        // Picking the user opens a confirmation whose text names friend2002, and Confirm is tapped
        // only once it shows.
        waitFor(() -> findText(text(R.string.Transfer_To, "friend2002")) != null);
        tapText(transfer, text(R.string.Confirm));
        waitFor(() -> called("POST", "/print_transfer_logs"));
        return transfer;
    }

    @Test
    public void transfersAPrintToTheFoundUser() throws Exception {
        backend.put("POST", "/print_transfer_logs", "{\"results\": {\"id\": 1, \"id-pr\": 501}}");
        confirmTransferToFriend();
        // Takes the body of the first print_transfer_logs call, or an empty string if there is
        // none, which then fails the check below.
        String body = backend.calls().stream().filter(c -> c.path().equals("/print_transfer_logs"))
                .map(LocalBackend.Call::body).findFirst().orElse("");
        // The body must name both the recipient 2002 and the print 501, and it doubles as the
        // failure message.
        assertTrue(body, body.contains("2002") && body.contains("501"));
        waitFor(() -> findText(text(R.string.Transfer_Successful)) != null);
    }

    /** A refused transfer (an error answer) shows the server's message; the screen stays open to pick again. */
    @Test
    public void aRefusedTransferShowsWhy() throws Exception {
        // Status 400 with an error code and a message, and that message must reach the screen.
        backend.put("POST", "/print_transfer_logs", 400, "{\"error\": {\"code\": -2301, \"message\": \"This print can't be transferred yet\"}}");
        Activity transfer = confirmTransferToFriend();
        see(transfer, "This print can't be transferred yet");
        assertFalse(transfer.isFinishing());
    }
}
