package com.obtania.obtania.classes.viewcontrollers.burning;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.AlbumSetObtaniaListActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Burning a set's prints for cash: the set's Burn menu, the dupes/all choice, the review (prints/burn/calculate), prints/burn. */
public class BurnJobsTest extends SignedInJobTest {
    private static final String SET = "{\"id\": 70, \"t\": \"Galaxy Set\", \"cq\": 2, \"cqo\": 2, \"e\": 1, \"id-ch\": 7, \"alb\": true}";

    @Test
    public void burnsASetsDupesForCash() throws Exception {
        backend.put("GET", "/sets/70", "{\"results\": " + SET + "}");
        backend.put("GET", "/sets/70/quidds", "{\"results\": [{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": 70, \"n\": 1, \"e\": 1, \"cpo\": 3}]}");
        backend.put("POST", "/prints/burn/calculate", "{\"results\": {\"amt\": {\"42\": 1.5}, \"cp\": {\"42\": 2}}}");
        backend.put("POST", "/prints/burn", "{\"results\": {\"id\": 9, \"amt\": 1.5}}");
        // The set's items, opened as the album's set list opens them.
        HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ObtaniaSet set = GsonUtils.INSTANCE.getDefaultGson().fromJson(SET, ObtaniaSet.class);
        AlbumSetObtaniaListActivity.Companion.startMe(home, home.getSupportFragmentManager().getFragments().get(0), set);
        FragmentActivity items = launch(nextStarted());
        see(items, "Comet Rider");

        Toolbar toolbar = items.findViewById(R.id.material_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_burn, 0);
        idle();
        see(items, text(R.string.burn_dupes_only));
        tapText(items, text(R.string.Dupes));
        waitFor(() -> called("POST", "/prints/burn/calculate"));
        see(items, "$1.50");
        tapText(items, text(R.string.Burn));
        waitFor(() -> called("POST", "/prints/burn"));
        String body = backend.calls().stream().filter(c -> c.path().equals("/prints/burn")).map(LocalBackend.Call::body).findFirst().orElse("");
        assertTrue(body, body.contains("\"id-s\":70") && body.contains("\"k\":"));
    }
}
