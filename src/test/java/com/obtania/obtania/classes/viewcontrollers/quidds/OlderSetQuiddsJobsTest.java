package com.obtania.obtania.classes.viewcontrollers.quidds;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaListFragment;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.ObtaniaRealmRecyclerAdapter;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The older set screen's quidds page (ObtaniaListFragment; the older set screen that opened it is not in the build)
 * on a screen that takes its refresh colours from its page: it asks the set's quidds and lists them.
 */
public class OlderSetQuiddsJobsTest extends SignedInJobTest {
    private static final int SET = 70;

    /** The set's quidds page alone on a screen. */
    public static class SetQuidds extends FragmentDrivenActivity {
        @Override
        protected ObtaniaBaseFragment getFragmentNewInstance() {
            return ObtaniaListFragment.newInstance(SET);
        }
    }

    /**
     * The page's refresh colour is a colour resource (it was a colour value handed over as a resource id, which names
     * no resource, and the screen failed to resume); the set's header and its quidd are listed. The screen resumes
     * without being drawn: the header's progress bar (ObtaniaCellAdapter) takes its layout parameters for a
     * RelativeLayout's, which the header layout here doesn't give it, so a drawn page fails at its first layout.
     */
    @Test
    public void theQuiddsPageListsTheSetsQuidds() throws Exception {
        RecyclerView list = openGalaxySet().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * A Realm collection added to the page's list once the list is on screen follows its changes as the first one
     * does: a quidd stored afterwards that it holds shows in the list (it got no change listener, so the list stayed).
     */
    @Test
    public void aCollectionAddedToTheShownListFollowsItsChanges() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        RecyclerView list = openGalaxySet().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        ((ObtaniaRealmRecyclerAdapter) list.getAdapter()).addRealmCollection(
                realm.where(Obtania.class).equalTo("obtaniaSetIdentifier", SET + 1).findAll(), 1);
        realm.beginTransaction();
        Obtania other = new Obtania();
        other.identifier = 43;
        other.obtaniaSetIdentifier = SET + 1;
        realm.copyToRealmOrUpdate(other);
        realm.commitTransaction();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    /** The Galaxy set stored, its quidds page opened on the set's one quidd, which it has asked the backend for. */
    private SetQuidds openGalaxySet() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ObtaniaSet set = new ObtaniaSet();
        set.setIdentifier(SET);
        set.setTitle("Galaxy Set");
        realm.copyToRealmOrUpdate(set);
        realm.commitTransaction();
        backend.put("GET", "/sets/" + SET + "/quidds", "{\"results\": [{\"id\": 42, \"t\": \"Comet Rider\", \"id-s\": " + SET + ", \"n\": 1, \"e\": 1}]}");

        SetQuidds screen = Robolectric.buildActivity(SetQuidds.class,
                new Intent(RuntimeEnvironment.getApplication(), SetQuidds.class).putExtra("KEY_OBTANIA_SET_ID", SET)).create().start().resume().get();
        idle();
        waitFor(() -> called("GET", "/sets/" + SET + "/quidds"));
        return screen;
    }
}
