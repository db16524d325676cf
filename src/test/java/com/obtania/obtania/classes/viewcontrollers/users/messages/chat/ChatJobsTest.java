package com.obtania.obtania.classes.viewcontrollers.users.messages.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A chat with a followed user, opened from the message button of their profile. */
public class ChatJobsTest extends SignedInJobTest {

    @Test
    public void chatFromTheProfileSendsAMessageButNotAnEmptyOne() throws Exception {
        backend.put("GET", "/users/2002/profile", "{\"results\": {\"id\": 2002, \"username\": \"other2\", \"fld\": true}}");
        RemoteUserProfileFragment.Companion.StartMe(RuntimeEnvironment.getApplication(), RemoteUserProfileFragment.Companion.getLaunchBundle(2002));
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity profile = launch(nextStarted());
        waitFor(() -> profile.findViewById(R.id.message_action_button) != null && profile.findViewById(R.id.message_action_button).isShown());
        profile.findViewById(R.id.message_action_button).performClick();
        idle();
        Activity chat = launch(nextStarted());
        assertEquals(ChatActivity.class, chat.getClass());
        String uuid = chat.getIntent().getStringExtra("KEY_CHAT_ID");
        backend.put("GET", "/chats/" + uuid + "/messages", "{\"results\": []}");
        waitFor(() -> called("GET", "/chats/" + uuid + "/messages") || called("PUT", "/chats/" + uuid + "/viewed"));

        chat.findViewById(R.id.confirm_imageview).performClick();
        idle();
        assertFalse(called("POST", "/chats/" + uuid + "/messages"));

        ((EditText) chat.findViewById(R.id.message_edittext)).setText("hello there");
        chat.findViewById(R.id.confirm_imageview).performClick();
        waitFor(() -> called("POST", "/chats/" + uuid + "/messages"));
        assertTrue(backend.stored("/chats/" + uuid + "/messages").contains("hello there"));
    }
}
