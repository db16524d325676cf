/*
 * Drives the friend list screen against the local backend. It sets the answers for the friends
 * list and the pending list, launches the activity, then accepts one request and rejects another
 * through the buttons on their rows. Before each action the lists are answered again, because the
 * screen reloads both lists after the POST or DELETE and the waits can only pass on the reloaded
 * answers. rowOf climbs from a shown text to its list row, so each click lands on that row's own
 * button.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends.friendslist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The friend list (FriendListActivity; no screen of the main version starts it, the older profile's friends row
 * did): the own friends and the pending requests, accepted or rejected.
 */
public class FriendListJobsTest extends SignedInJobTest {

    @Test
    public void pendingRequestsAreAcceptedOrRejected() throws Exception {
        // The signed-in user 1001's friends. frs is 3 on friends, 2 on pending requests and 0 in
        // the rejected user's answer, as these answers pair them.
        backend.put("GET", "/users/1001/friends", "{\"results\": [{\"id\": 2001, \"username\": \"oldpal\", \"frs\": 3}], \"ct\": 1}");
        backend.put("GET", "/friends/pending", "{\"results\": [{\"id\": 2002, \"username\": \"newpal\", \"frs\": 2},"
                + " {\"id\": 2003, \"username\": \"stranger\", \"frs\": 2}], \"ct\": 2}");
        // Accepting is a POST and rejecting a DELETE on /friends/{id}. Both are answered before
        // any tap, so neither click reaches an unanswered path.
        backend.put("POST", "/friends/2002", "{\"results\": {\"id\": 2002, \"username\": \"newpal\", \"frs\": 3}}");
        backend.put("DELETE", "/friends/2003", "{\"results\": {\"id\": 2003, \"username\": \"stranger\", \"frs\": 0}}");
        Activity friends = launch(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
        // The pending requests first, then the friends under them: oldpal is seen (the list scrolled down to the current
        // friends, where newpal is to come) once both answers are shown, whichever came first.
        see(friends, "newpal");
        see(friends, "stranger");
        see(friends, "oldpal");

        // Accepted: the list refreshes, newpal is a friend (no buttons).
        backend.put("GET", "/users/1001/friends", "{\"results\": [{\"id\": 2001, \"username\": \"oldpal\", \"frs\": 3},"
                + " {\"id\": 2002, \"username\": \"newpal\", \"frs\": 3}], \"ct\": 2}");
        // Both lists are answered anew before the tap: the accept triggers a reload, and the wait
        // below can only pass on answers where newpal is a friend and no longer pending.
        backend.put("GET", "/friends/pending", "{\"results\": [{\"id\": 2003, \"username\": \"stranger\", \"frs\": 2}], \"ct\": 1}");
        // rowOf picks newpal's own row, so the accept button clicked belongs to newpal and not to
        // the other pending row.
        rowOf(friends, "newpal").findViewById(R.id.action_imagebutton).performClick();
        // All three must hold at once: the POST was made, newpal still shows, and the row now
        // holding newpal hides its accept button, as a friend row does.
        waitFor(() -> called("POST", "/friends/2002") && findText(friends.getWindow().getDecorView(), "newpal") != null
                && !rowOf(friends, "newpal").findViewById(R.id.action_imagebutton).isShown());

        // Rejected: the list refreshes without the stranger.
        backend.put("GET", "/friends/pending", "{\"results\": [], \"ct\": 0}");
        // action2_imagebutton is the reject button of the pending row. The pending answer was
        // emptied first, so the reload drops the stranger.
        rowOf(friends, "stranger").findViewById(R.id.action2_imagebutton).performClick();
        waitFor(() -> called("DELETE", "/friends/2003") && findText(friends.getWindow().getDecorView(), "stranger") == null);
    }

    /** The list row (the recycler view's child) showing a text. */
    private static View rowOf(Activity activity, String text) {
        // Starts at the first view showing the text and walks up until the next parent is the
        // RecyclerView, so the returned view is the row item itself. A text that is not on screen
        // gives a null view and a NullPointerException on the first getParent.
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
