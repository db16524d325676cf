/*
 * Covers the chat screens through the real activities and the local backend. The profile path
 * starts with RemoteUserProfileFragment's StartMe and follows the started intents to ChatActivity.
 * The list path opens the chat list from the menu of Home's profile tab. The chat id is read from
 * the started intent, so every messages path is built after launch, and sends are checked by the
 * recorded calls and the stored body.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Chats: one with a followed user, opened from the message button of their profile; the own profile's chat list. */
public class ChatJobsTest extends SignedInJobTest {

    @Test
    public void chatFromTheProfileSendsAMessageButNotAnEmptyOne() throws Exception {
        backend.put("GET", "/users/2002/profile", "{\"results\": {\"id\": 2002, \"username\": \"other2\", \"fld\": true}}");
        RemoteUserProfileFragment.Companion.StartMe(RuntimeEnvironment.getApplication(), RemoteUserProfileFragment.Companion.getLaunchBundle(2002));
        // StartMe starts the profile activity without waiting for it. The intent is polled with
        // peek, which leaves it queued, and nextStarted then takes it to launch.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity profile = launch(nextStarted());
        see(profile, "other2");
        profile.findViewById(R.id.message_action_button).performClick();
        // idle lets the click's work on the main looper finish, so the chat's intent is queued
        // before nextStarted reads it.
        idle();
        Activity chat = launch(nextStarted());
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat id exists only in the KEY_CHAT_ID extra, so the messages answer can only be set
        // now, perhaps after the chat has already asked. The wait therefore accepts either the
        // messages GET or the viewed PUT as proof that the chat is talking to the backend.
        String uuid = chat.getIntent().getStringExtra("KEY_CHAT_ID");
        backend.put("GET", "/chats/" + uuid + "/messages", "{\"results\": []}");
        waitFor(() -> called("GET", "/chats/" + uuid + "/messages") || called("PUT", "/chats/" + uuid + "/viewed"));

        chat.findViewById(R.id.confirm_imageview).performClick();
        idle();
        // With the message field empty, a click followed by idle must record no POST to the
        // messages path.
        assertFalse(called("POST", "/chats/" + uuid + "/messages"));

        ((EditText) chat.findViewById(R.id.message_edittext)).setText("hello there");
        chat.findViewById(R.id.confirm_imageview).performClick();
        waitFor(() -> called("POST", "/chats/" + uuid + "/messages"));
        // The sent text must appear in the body the backend stored for the messages path, not
        // merely in some call to it.
        assertTrue(backend.stored("/chats/" + uuid + "/messages").contains("hello there"));
    }

    /** The own profile's chat item lists the chats (GET chats: the other user, the last message); a row opens its chat and its messages. */
    @Test
    public void theProfilesChatItemListsTheChats() throws Exception {
        // One chat, c-1, between the signed-in starter (1001) and other2, whose last message comes
        // from 2002. The row shows that message's txt and the other user's name.
        backend.put("GET", "/chats", "{\"results\": [{\"id\": \"c-1\", \"u\": [{\"id\": 1001, \"username\": \"starter\"},"
                + " {\"id\": 2002, \"username\": \"other2\"}], \"cu\": 1, \"ts-m\": 1600000000000,"
                + " \"m\": {\"uuid\": \"m-1\", \"id-cht\": \"c-1\", \"txt\": \"see you there\", \"ts\": 1600000000000, \"id-u\": 2002, \"k\": 0}}]}");
        HomeActivity home = home();
        home.findViewById(R.id.tab_bar_5).performClick();
        idle();
        // The chat item exists only once the profile fragment has built its options menu, so the
        // test waits for it to be visible before clicking.
        waitFor(() -> home.getMenu() != null && home.getMenu().findItem(R.id.menu_item_chat).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_item_chat);
        waitFor(() -> home.getCurrentFragment() instanceof ChatListFragment);
        see(home, "see you there");
        see(home, "other2");
        tapText(home, "see you there");
        // Tapping the row starts ChatActivity with KEY_CHAT_ID set to the row's chat, c-1.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-1", chat.getStringExtra("KEY_CHAT_ID"));
        // The messages answer is set before the launch, so the chat's first request already gets
        // the message written by 1001.
        backend.put("GET", "/chats/c-1/messages", "{\"results\": [{\"uuid\": \"m-2\", \"id-cht\": \"c-1\", \"txt\": \"bring the map\","
                + " \"ts\": 1600000001000, \"id-u\": 1001, \"k\": 0}]}");
        see(launch(chat), "bring the map");
    }
}
