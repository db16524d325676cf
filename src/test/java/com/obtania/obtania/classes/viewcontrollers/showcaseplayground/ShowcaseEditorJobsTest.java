package com.obtania.obtania.classes.viewcontrollers.showcaseplayground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground.ShowcasePlaygroundEditorActivity;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.MqttManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** The older showcase editor (ShowcasePlaygroundEditorActivity, launched directly: nothing in the main version opens it). */
public class ShowcaseEditorJobsTest extends SignedInJobTest {

    @Test
    public void aNewShowcaseListsTheChannelsTheUserOwnsQuiddsIn() throws Exception {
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

    /**
     * Editing a stored showcase whose quidds are all on the phone: its figure is taken out as when they are fetched,
     * and the editor says so before it loads the rest.
     */
    @Test
    public void aStoredShowcaseWithACachedFigureSaysTheFigureIsRemoved() throws Exception {
        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();
        Obtania figure = new Obtania();
        figure.identifier = 42;
        figure.productTypeOrdinal = 3;
        figure.usableInShowcase = true;
        figure.obtaniaSet = new ObtaniaSet();
        realm.copyToRealmOrUpdate(figure);
        ShowcaseBody showcase = new ShowcaseBody();
        showcase.setIdentifier(5);
        showcase.setShowcaseDataJson("{\"items\": [{\"x\": 0.5, \"y\": 0.5, \"s\": 0.5, \"q\": {\"id-q\": 42, \"k-prod\": 3}}]}");
        realm.copyToRealmOrUpdate(showcase);
        realm.commitTransaction();
        Activity editor = launch(new Intent(RuntimeEnvironment.getApplication(), ShowcasePlaygroundEditorActivity.class)
                .putExtra("KEY_COLOR", Color.BLUE).putExtra("KEY_SHOWCASE_ID", 5));
        see(editor, text(R.string.figure_sticker_alert));
        waitFor(() -> MqttManager.getMQTTManagerInstance().getMqttAndroidClient().isConnected());
    }
}
