/*
 * Drives the channel screen through its follow toggle, its sort and filter sheet, and the by-title
 * sort, all against canned server answers registered on backend. Each test signs in as user 1001
 * and registers the channel and its sets under both the user's path and the plain channel path. It
 * then starts ChannelActivity for channel 5 and waits for the screen to show what those answers
 * hold before it acts. The taps themselves are checked two ways: by the requests they make,
 * through SignedIn.called, and by the labels and rows they change.
 */
package com.obtania.obtania.classes.viewcontrollers.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The channel screen: opened by id (fetched when not cached), its sets, and the follow toggle. */
public class ChannelJobsTest extends JobTest {
    /**
     * Shared by both channel stubs in every test, so the screen sees the same channel whichever
     * path it loads it from; its "uf" is false here.
     */
    private static final String CHANNEL = "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"uf\":false,\"ar\":0}}";

    @Test
    public void opensChannelLoadsItsSetsAndFollowsIt() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/users/1001/channels/5", CHANNEL);
        // Both paths carry the same answer, so the test passes whether the screen takes the
        // channel from the user's path or from the plain one.
        backend.put("GET", "/channels/5", CHANNEL);
        backend.put("GET", "/channels/5/sets", "{\"results\":[{\"id\":70,\"t\":\"Moon Set\",\"ch\":5}]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");
        // This answer differs from CHANNEL only in "uf" being true, and the switch of the label
        // from Follow to Following at the end rests on it.
        backend.put("POST", "/channels/5/favorite", "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"uf\":true,\"ar\":0}}");

        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channel = SignedIn.launchStarted(ChannelActivity.class);
        TextView title = channel.findViewById(R.id.title_textview);
        // The waits for the title and then for the sets request make sure the channel answer has
        // been applied before the follow label is read; with "uf" false that label must be Follow.
        waitFor(() -> "Space Pals".contentEquals(title.getText()));
        waitFor(() -> SignedIn.called("GET", "/channels/5/sets"));

        TextView follow = channel.findViewById(R.id.follow_textview);
        assertEquals(channel.getString(R.string.Follow), follow.getText().toString());
        follow.performClick();
        // The click is asynchronous from the test's side, so the test first waits for the POST and
        // then for the label to change, rather than asserting right after performClick.
        waitFor(() -> SignedIn.called("POST", "/channels/5/favorite"));
        waitFor(() -> channel.getString(R.string.Following).contentEquals(follow.getText()));
    }

    /** The channel's sort and filter sheet: its button counts the sets the chosen filters leave. */
    @Test
    public void sortSheetCountsTheSetsItsFiltersLeave() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/users/1001/channels/5", CHANNEL);
        backend.put("GET", "/channels/5", CHANNEL);
        // The two sets differ only in id, title and "cqo" (2 against 0), so that field is what
        // sets one apart for the Show Completed Sets switch.
        backend.put("GET", "/channels/5/sets", "{\"results\":[{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1,\"cq\":2,\"cqo\":2},"
                + "{\"id\":71,\"t\":\"Sun Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1,\"cq\":2,\"cqo\":0}]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");

        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channel = SignedIn.launchStarted(ChannelActivity.class);
        SignedInJobTest.see(channel, "Sun Set");
        channel.findViewById(R.id.sort_type_textview).performClick();
        SignedInJobTest.see(channel, channel.getString(R.string.Product_Type));
        // The sheet's rows, scrolled to as a user does: the switches, then the button last.
        RecyclerView sheet = (RecyclerView) SignedInJobTest.find(SignedInJobTest.windows().get(0), RecyclerView.class);
        // Position 4 brings the button row into view; with no filter changed, both sets count, so
        // its label reads Show_n_Results with 2.
        sheet.scrollToPosition(4);
        SignedInJobTest.see(channel, channel.getString(R.string.Show_n_Results, 2));
        // Hiding the completed set leaves one.
        sheet.scrollToPosition(3);
        SignedInJobTest.see(channel, channel.getString(R.string.Show_Completed_Sets));
        SignedInJobTest.tapText(channel, channel.getString(R.string.Show_Completed_Sets));
        sheet.scrollToPosition(4);
        // After the switch is tapped, only one of the two sets is left: 2 becomes 1.
        SignedInJobTest.see(channel, channel.getString(R.string.Show_n_Results, 1));
    }

    /** Picking By title in the channel's sort sheet lists the channel's sets by title. */
    @Test
    public void sortSheetByTitleOrdersTheSetsByTitle() throws Exception {
        SignedIn.user(1001, null);
        backend.put("GET", "/users/1001/channels/5", CHANNEL);
        backend.put("GET", "/channels/5", CHANNEL);
        // The sets are served Sun, Moon, Comet; sorting by title must turn them into Comet, Moon,
        // Sun.
        backend.put("GET", "/channels/5/sets", "{\"results\":[{\"id\":70,\"t\":\"Sun Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1},"
                + "{\"id\":71,\"t\":\"Moon Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1},{\"id\":72,\"t\":\"Comet Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1}]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");

        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channel = SignedIn.launchStarted(ChannelActivity.class);
        SignedInJobTest.see(channel, "Comet Set");
        // The set list is found from a row's text, before the sheet opens, by climbing parents
        // until one is a RecyclerView; a lookup by type afterwards could hit the sheet's own
        // RecyclerView.
        View row = SignedInJobTest.findText(channel.getWindow().getDecorView(), "Comet Set");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView sets = (RecyclerView) row.getParent();
        channel.findViewById(R.id.sort_type_textview).performClick();
        SignedInJobTest.see(channel, channel.getString(R.string.By_Title));
        SignedInJobTest.tapText(channel, channel.getString(R.string.By_Title));
        RecyclerView sheet = (RecyclerView) SignedInJobTest.find(SignedInJobTest.windows().get(0), RecyclerView.class);
        sheet.scrollToPosition(4);
        // No filter has been touched, so all 3 sets count, and the same label is then tapped to
        // apply the sort.
        SignedInJobTest.see(channel, channel.getString(R.string.Show_n_Results, 3));
        SignedInJobTest.tapText(channel, channel.getString(R.string.Show_n_Results, 3));
        // The list, scrolled row by row, now runs by title.
        SignedInJobTest.waitFor(() -> shows(sets, 0, "Comet Set"));
        SignedInJobTest.waitFor(() -> shows(sets, 1, "Moon Set"));
        SignedInJobTest.waitFor(() -> shows(sets, 2, "Sun Set"));
    }

    /** Scrolls the list to the position; whether its row there shows the text. */
    private static boolean shows(RecyclerView list, int position, String text) {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null while the position is not yet laid out
        // after the scroll; returning false then lets waitFor try again.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row != null && SignedInJobTest.findText(row.itemView, text) != null;
    }
}
