/*
 * Three tests drive burning end to end through the real screens against the shared backend. Each
 * first registers the answers it needs, then opens the screen the app would, taps what a user
 * taps, and waits for the request and for what the screen then shows. SET is one set's JSON,
 * answered for /sets/70 and embedded in the quidd. printRows finds the picker's rows through the
 * activity's child fragments, and body reads the first recorded request to a path.
 */
package com.obtania.obtania.classes.viewcontrollers.burning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.dispatchers.ObtaniaDispatchers;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.AlbumSetObtaniaListActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Burning prints for cash: a set's (its Burn menu, the dupes/all choice) or single prints of a quidd (its sheet's Burn
 * row, the prints picker); then the review (prints/burn/calculate) and prints/burn.
 */
public class BurnJobsTest extends SignedInJobTest {
    /**
     * Reused by all three tests: as /sets/70's answer, as the set the album list opens, and inside
     * each quidd's "s".
     */
    private static final String SET = "{\"id\": 70, \"t\": \"Galaxy Set\", \"cq\": 2, \"cqo\": 2, \"e\": 1, \"id-ch\": 7, \"alb\": true}";

    @Test
    public void burnsASetsDupesForCash() throws Exception {
        backend.put("GET", "/sets/70", "{\"results\": " + SET + "}");
        backend.put("GET", "/sets/70/quidds", "{\"results\": [{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"n\": 1, \"e\": 1, \"cpo\": 3}]}");
        backend.put("POST", "/prints/burn/calculate", "{\"results\": {\"amt\": {\"42\": 1.5}, \"cp\": {\"42\": 2}}}");
        // Registered with status 400 first, so the first Burn tap is refused; a 200 answer
        // replaces it below.
        backend.put("POST", "/prints/burn", 400, "{\"error\": {\"code\": -1, \"message\": \"Burning is paused\"}}");
        // The set's items, opened as the album's set list opens them.
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ObtaniaSet set = GsonUtils.INSTANCE.getDefaultGson().fromJson(SET, ObtaniaSet.class);
        // startMe needs a fragment to start from; the first of Home's fragments is passed as the
        // one starting the list.
        AlbumSetObtaniaListActivity.Companion.startMe(home, home.getSupportFragmentManager().getFragments().get(0), set);
        // nextStarted takes the intent the set list was started with, so it is not seen again
        // later.
        FragmentActivity items = launch(nextStarted());
        see(items, "Comet Rider");

        Toolbar toolbar = items.findViewById(R.id.material_toolbar);
        // Runs the Burn menu item's action directly, as a toolbar tap would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_burn, 0);
        idle();
        see(items, text(R.string.burn_dupes_only));
        // The choice is stored on the app's single Realm thread; held busy (as in a loaded run) while the tap's
        // main-looper work runs, so the sheet must still open the review when the write ends after it.
        CountDownLatch realmBusy = new CountDownLatch(1);
        ((ExecutorCoroutineDispatcher) ObtaniaDispatchers.realmDispatcher()).getExecutor().execute(() -> {
            try { realmBusy.await(); } catch (InterruptedException ignored) { }
        });
        // The task just submitted holds the single Realm thread until the latch opens, so the
        // write the Dupes tap queues can run only after the tap's main-looper work.
        try {
            tapText(items, text(R.string.Dupes));
            idle();
        } finally {
            // Released in finally, so a failing tap never leaves the Realm thread blocked for the
            // tests that follow.
            realmBusy.countDown();
        }
        waitFor(() -> called("POST", "/prints/burn/calculate"));
        // 1.5 comes from the calculate answer's amt for quidd 42 and is shown as "$1.50".
        see(items, "$1.50");
        // A refused burn says why and leaves the review open to try again.
        tapText(items, text(R.string.Burn));
        // String.valueOf turns a missing toast (null) into "null", so the comparison never throws.
        waitFor(() -> "Burning is paused".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        backend.put("POST", "/prints/burn", 200, "{\"results\": {\"id\": 9, \"amt\": 1.5}}");
        // Cleared after the new answer is in place, so called() below sees only the retried burn.
        backend.calls().clear();
        // Waits until Burn can be tapped again after the refusal.
        waitFor(() -> findText(text(R.string.Burn)) != null && findText(text(R.string.Burn)).isEnabled());
        tapText(items, text(R.string.Burn));
        waitFor(() -> called("POST", "/prints/burn"));
        String body = backend.calls().stream().filter(c -> c.path().equals("/prints/burn")).map(LocalBackend.Call::body).findFirst().orElse("");
        // "k" is checked for presence only, whatever its value.
        assertTrue(body, body.contains("\"id-s\":70") && body.contains("\"k\":"));
    }

    @Test
    public void burnsSinglePrintsPickedFromTheQuiddsSheet() throws Exception {
        String quidd = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"n\": 2, \"em\": 1.5, \"cpo\": 2, \"s\": " + SET + "}";
        String print = "{\"id\": 501, \"id-q\": 42, \"n\": 7, \"e\": 1, \"id-u\": 1001}";
        String second = "{\"id\": 502, \"id-q\": 42, \"n\": 9, \"e\": 1, \"id-u\": 1001}";
        // replace swaps every "}", and print has only one, so the quidd goes in as print's "q"
        // field: {"id": 501, …, "id-u": 1001, "q": {…}}.
        backend.put("GET", "/prints/501", "{\"results\": " + print.replace("}", ", \"q\": " + quidd + "}") + "}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + quidd + "}}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + quidd + "}");
        backend.put("GET", "/sets/70", "{\"results\": " + SET + "}");
        // The first page holds both prints; later pages (from start 20) are empty.
        backend.put("GET", "/users/1001/quidds/42/prints?start=0&limit=20&sort=n-asc", "{\"results\": [" + print + ", " + second + "]}");
        backend.put("GET", "/users/1001/quidds/42/prints", "{\"results\": []}");
        backend.put("POST", "/prints/burn/calculate", "{\"results\": {\"amt\": {\"42\": 1.5}, \"cp\": {\"42\": 1}}}");
        backend.put("POST", "/prints/burn", "{\"results\": {\"id\": 9, \"amt\": 1.5}}");
        // The print's details (as a set's item opens them), their action button, the quidd's sheet, its Burn row.
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        // The action button opens the quidd's sheet that holds the Burn row.
        details.findViewById(R.id.fab).performClick();
        idle();
        see(details, text(R.string.Burn));
        tapText(details, text(R.string.Burn));

        // The picker lists the user's two prints of the quidd (each a row); Review with nothing picked only says so.
        waitFor(() -> printRows(details).size() == 2);
        tapText(details, text(R.string.burn_review));
        waitFor(() -> text(R.string.No_prints_selected).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Nothing was picked, so no calculate request may have gone out.
        assertFalse(called("POST", "/prints/burn/calculate"));
        // The second is picked by hand (no Dupes/All switch): its row shows the tick once the list has taken it; then
        // Review.
        printRows(details).get(1).performClick();
        // Row 1 is print 502 (numbered 9), so 502 alone must reach the requests; rows are fetched
        // afresh on each poll because the list may rebind them once it takes the pick.
        waitFor(() -> printRows(details).size() == 2
                && ((CompoundButton) printRows(details).get(1).findViewById(R.id.material_check_box)).isChecked());
        tapText(details, text(R.string.burn_review));
        waitFor(() -> called("POST", "/prints/burn/calculate"));
        assertTrue(body("/prints/burn/calculate"), body("/prints/burn/calculate").contains("\"id-p\":[502]"));
        see(details, "$1.50");
        tapText(details, text(R.string.Burn));
        waitFor(() -> called("POST", "/prints/burn"));
        assertTrue(body("/prints/burn"), body("/prints/burn").contains("\"id-p\":[502]") && body("/prints/burn").contains("\"id-q\":42"));
    }

    /** The rows of the burn prints picker, once it shows. */
    private static List<View> printRows(Activity activity) {
        // Only pickers whose dialog exists are read, and only rows held by a BurnPrintsViewHolder
        // count, so any other kind of row in the list is left out.
        List<View> rows = new ArrayList<>();
        ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof BurnPrintsPickerBottomDialogFragment && ((DialogFragment) f).getDialog() != null)
                .map(f -> (RecyclerView) ((DialogFragment) f).getDialog().findViewById(R.id.recycler_view))
                .forEach(list -> {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (list.getChildViewHolder(list.getChildAt(i)) instanceof BurnPrintsViewHolder) rows.add(list.getChildAt(i));
                    }
                });
        return rows;
    }

    private static String body(String path) {
        // Exact path, so "/prints/burn" leaves out "/prints/burn/calculate"; with several matches,
        // only the first in the call list counts.
        return backend.calls().stream().filter(c -> c.path().equals(path)).map(LocalBackend.Call::body).findFirst().orElse("");
    }

    /** A later page of the picker's prints that fails to load ends the list with the error row, not silently. */
    @Test
    public void aLaterPageOfPrintsThatFailsShowsTheErrorRow() throws Exception {
        String quidd = "{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"n\": 2, \"em\": 1.5, \"cpo\": 20, \"s\": " + SET + "}";
        StringBuilder prints = new StringBuilder();
        // Ids 501 to 520 with numbers 1 to 20 make exactly one full page of 20, so the picker asks
        // for a second page.
        for (int n = 1; n <= 20; n++) {
            prints.append(n == 1 ? "" : ", ").append("{\"id\": ").append(500 + n).append(", \"id-q\": 42, \"n\": ").append(n).append(", \"e\": 1, \"id-u\": 1001}");
        }
        backend.put("GET", "/prints/501", "{\"results\": {\"id\": 501, \"id-q\": 42, \"n\": 1, \"e\": 1, \"id-u\": 1001, \"q\": " + quidd + "}}");
        backend.put("GET", "/quidds/42/actions", "{\"results\": {\"q\": " + quidd + "}}");
        backend.put("GET", "/users/1001/quidds/42", "{\"results\": " + quidd + "}");
        backend.put("GET", "/sets/70", "{\"results\": " + SET + "}");
        // The first page is full (20 prints); the next one (from start 20) fails.
        backend.put("GET", "/users/1001/quidds/42/prints?start=0&limit=20&sort=n-asc", 200, "{\"results\": [" + prints + "]}");
        backend.put("GET", "/users/1001/quidds/42/prints", 500, "{\"error\": {\"code\": -1, \"message\": \"Try again later\"}}");
        ItemDetailsActivity.Companion.startMe(RuntimeEnvironment.getApplication(), 42, 501L, 1, -1);
        Activity details = launch(nextStarted());
        see(details, "Comet Rider");
        details.findViewById(R.id.fab).performClick();
        idle();
        see(details, text(R.string.Burn));
        tapText(details, text(R.string.Burn));
        waitFor(() -> !printRows(details).isEmpty());
        // Scrolled to the end, as a user does, the picker asks for the next page.
        RecyclerView list = (RecyclerView) ((View) printRows(details).get(0).getParent());
        // Each row's parent is the picker's RecyclerView; scrolling to the last adapter position
        // brings the list's end into view, which is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // startsWith, because the query carries more parameters after start.
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.path().startsWith("/users/1001/quidds/42/prints?start=20")));
        waitFor(() -> {
            // Scrolls again on each poll, since the error row comes after the rows already shown
            // and may sit below the view.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(text(R.string.error_loading_valuable_obtania)) != null;
        });
    }
}
