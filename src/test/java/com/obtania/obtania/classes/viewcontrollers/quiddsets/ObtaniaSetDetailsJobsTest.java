/*
 * Signs in as user 1001 and stubs channel 5, its one set, and that set's bundles, items,
 * checklists, completions and value leaderboard. It then taps the set's card on the channel screen
 * to open set details. openFromChannel is the shared route: the no-argument form is public so
 * other tests reach set details the same way, and the two-argument form varies the set and its
 * bundles. The tests then read the title, the rankings and the add-to-album chip, or one bundle's
 * line.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets;

import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Set details: opened from a channel's set card, its set, bundles, items and rankings loaded, added to the album. */
public class ObtaniaSetDetailsJobsTest extends JobTest {
    /**
     * Set 70 in channel 5 with k-prod 1. The second test swaps in k-prod 0 by replacing this exact
     * text, so "\"k-prod\":1" must keep its spacing.
     */
    private static final String SET = "{\"id\":70,\"t\":\"Moon Set\",\"id-ch\":5,\"st\":1,\"k-prod\":1,\"ar\":0}";

    @Test
    public void opensSetFromChannelAndAddsItToTheAlbum() throws Exception {
        ObtaniaSetDetailsActivity set = openFromChannel();
        TextView title = set.findViewById(R.id.title_text_view);
        // The title fills in once the set's answer arrives; contentEquals compares against
        // whatever CharSequence the view holds.
        waitFor(() -> "Moon Set".contentEquals(title.getText()));
        // The most valuable rankings show their rows.
        SignedInJobTest.see(set, "ranked5");

        View addToAlbum = set.findViewById(R.id.add_to_album_chip);
        waitFor(() -> addToAlbum.getVisibility() == View.VISIBLE);
        addToAlbum.performClick();
        waitFor(() -> SignedIn.called("POST", "/albums/sets/70"));
    }

    /** A set of a kind the app doesn't know (k-prod 0) with a bundle on sale: the bundle reads its count of items. */
    @Test
    public void showsTheBundleOfASetOfUnknownKind() throws Exception {
        // cd is 3 here, the number the expected line below reads as "3 items"; k-prod "0" matches
        // the set's unknown kind.
        String bundle = "{\"id\":900,\"id-s\":70,\"t\":\"Moon Pack\",\"txt\":\"Three moons\",\"img-l\":\"l\",\"img-t\":\"t\","
                + "\"k-prod\":\"0\",\"bv\":\"pack\",\"st\":\"1\",\"c\":100,\"cd\":3,\"ct\":50,\"cr\":40,\"mpu\":0,"
                + "\"ts-p\":1600000000000,\"id-prod\":-1,\"all\":true}";
        // Only k-prod changes in the set text, and the single bundle is wrapped into the JSON
        // array the bundles answer takes.
        ObtaniaSetDetailsActivity set = openFromChannel(SET.replace("\"k-prod\":1", "\"k-prod\":0"), "[" + bundle + "]");
        SignedInJobTest.see(set, "3 items | " + SignedInJobTest.text(R.string.Guaranteed_Set));
    }

    /** Signs in, opens the channel and taps its set's card: the set details, whose value rankings hold five users. */
    public static ObtaniaSetDetailsActivity openFromChannel() throws Exception {
        return openFromChannel(SET, "[]");
    }

    static ObtaniaSetDetailsActivity openFromChannel(String set, String bundles) throws Exception {
        // Signs in as user 1001, the id in the user-scoped channel path below.
        SignedIn.user(1001, null);
        String channel = "{\"results\":{\"id\":5,\"t\":\"Space Pals\",\"sht\":\"Pals\",\"ar\":0}}";
        // One channel answer serves both the user-scoped and the plain channel path.
        backend.put("GET", "/users/1001/channels/5", channel);
        backend.put("GET", "/channels/5", channel);
        backend.put("GET", "/channels/5/sets", "{\"results\":[" + set + "]}");
        backend.put("GET", "/channels/5/feature_banners", "{\"results\":[]}");
        backend.put("GET", "/sets/70", "{\"results\":" + set + "}");
        backend.put("GET", "/sets/70/bundles", "{\"results\":" + bundles + "}");
        backend.put("GET", "/sets/70/quidds", "{\"results\":[]}");
        backend.put("GET", "/sets/70/checklists", "{\"results\":[]}");
        backend.put("GET", "/sets/70/users/completed", "{\"results\":[]}");
        // Builds five leaderboard rows, for r from 1 to 5: id 2000+r, username ranked r, rank r
        // and val 10−r. So ranked1 has val 9 and ranked5 has val 5, and every row after the first
        // gets a leading comma.
        StringBuilder ranks = new StringBuilder();
        for (int r = 1; r <= 5; r++) {
            ranks.append(r == 1 ? "" : ",").append("{\"id\":").append(2000 + r).append(",\"username\":\"ranked").append(r)
                    .append("\",\"r\":").append(r).append(",\"val\":").append(10 - r).append("}");
        }
        backend.put("GET", "/sets/70/leaderboard/value", "{\"results\":[" + ranks + "]}");
        // The album POST only needs an empty result; the test checks that it was called.
        backend.put("POST", "/albums/sets/70", "{\"results\":{}}");

        // The channel screen is started through StartMe, as the app starts it, rather than by
        // building the intent here.
        ChannelActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), 5);
        ChannelActivity channelScreen = SignedIn.launchStarted(ChannelActivity.class);
        SignedInJobTest.see(channelScreen, "Moon Set");
        // Tapping the set's title on its card starts set details, which the return launches.
        SignedInJobTest.tapText(channelScreen, "Moon Set");
        return SignedIn.launchStarted(ObtaniaSetDetailsActivity.class);
    }
}
