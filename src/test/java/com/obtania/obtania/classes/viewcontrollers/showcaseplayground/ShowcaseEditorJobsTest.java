/*
 * Launches the older showcase editor directly, with a blue color extra, after setting the
 * backend's answer for the channel list. It then waits for three things in order: the channels
 * request, a two-row list, and a connected MQTT client. The last wait keeps a connection that is
 * still opening from reaching the next test's app.
 */
package com.obtania.obtania.classes.viewcontrollers.showcaseplayground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground.ShowcasePlaygroundEditorActivity;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.network.MqttManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older showcase editor (ShowcasePlaygroundEditorActivity, launched directly: nothing in the main version opens it). */
public class ShowcaseEditorJobsTest extends SignedInJobTest {

    @Test
    public void aNewShowcaseListsTheChannelsTheUserOwnsQuiddsIn() throws Exception {
        // Only channels with a nonzero cqo should be listed, so ids 7 (cqo 2) and 9 (cqo 1) stay
        // and id 8 (cqo 0) drops, which is why the list count awaited below is 2, not 3.
        backend.put("GET", "/channels", "{\"results\": [{\"id\": 7, \"t\": \"Star Fleet\", \"cqo\": 2},"
                + " {\"id\": 8, \"t\": \"Moon Base\", \"cqo\": 0}, {\"id\": 9, \"t\": \"Deep Sea\", \"cqo\": 1}]}");
        Activity editor = launch(new Intent(RuntimeEnvironment.getApplication(), ShowcasePlaygroundEditorActivity.class)
                .putExtra("KEY_COLOR", Color.BLUE));
        // Nothing owned on the phone yet, so the editor asks for the channels and lists those holding owned quidds.
        waitFor(() -> called("GET", "/channels"));
        RecyclerView channels = editor.findViewById(R.id.list);
        waitFor(() -> channels.getAdapter().getItemCount() == 2);
        // The screen's MQTT connection lands before the test ends: one still under way would reach the next test's app.
        waitFor(() -> MqttManager.getMQTTManagerInstance().getMqttAndroidClient().isConnected());
    }
}
