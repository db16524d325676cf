/*
 * Checks that the Albums page's channel manager favourites a channel: Home's collection tab is
 * opened, then Albums, then the manager through action_text_view. From there the like control on
 * Moon Base's row is tapped, and the test waits for the matching favourite request.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager;

import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedIn;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;

public class ChannelManagerJobsTest extends SignedInJobTest {
    @Test
    public void theAlbumsManagerFavouritesAChannel() throws Exception {
        backend.put("GET", "/albums/channels/favorite", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\", \"uf\": true}]}");
        backend.put("GET", "/albums/channels/also_collecting", "{\"results\": []}");
        // Only Moon Base has "uf" false, so it is the channel that the like tap should favourite.
        backend.put("GET", "/channels", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\", \"uf\": true}, {\"id\": 8, \"t\": \"Moon Base\", \"uf\": false}]}");
        backend.put("POST", "/channels/8/favorite", "{\"results\": {}}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_4).performClick();
        idle();
        tapText(home, text(R.string.Checklists));
        SignedIn.frames(500);
        tapText(home, text(R.string.Albums));
        SignedIn.frames(500);
        waitFor(() -> shows(home, "Star Fleet"));
        home.findViewById(R.id.action_text_view).performClick();
        SignedIn.frames(500);
        see(home, "Moon Base");
        View row = findText(home.getWindow().getDecorView(), "Moon Base");
        while (row.findViewById(R.id.like_animation_imageview) == null) row = (View) row.getParent();
        row.findViewById(R.id.like_animation_imageview).performClick();
        waitFor(() -> called("POST", "/channels/8/favorite"));
    }
}
