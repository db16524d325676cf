/*
 * Checks executeSafely against the local backend. With an answer registered for the route, it
 * returns the parsed JSON. Once the backend is reset, it returns null instead of throwing. The
 * Retrofit client is built on a base URL read from a system property, which is why the JVM's
 * settings are put back after the test.
 */
package com.obtania.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.After;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import java.util.Properties;

public class ExecuteSafelyTest {

    /**
     * A Retrofit service with one GET route, resolved against the base URL given to the builder.
     */
    interface Checklists {
        @GET("checklists/counts")
        Call<JsonObject> counts();
    }

    /**
     * The JVM's settings before this test. Its backend, started outside the job tests' sandbox, sets them to its own
     * servers: the job tests' app, whose AWS clients read them at each start, would then call AWS there, not at theirs.
     */
    private final Properties settings = (Properties) System.getProperties().clone();

    @After
    public void leaveTheSettingsAsFound() {
        System.setProperties(settings);
    }

    @Test
    public void returnsTheBackendsParsedAnswerAndNullForAnError() throws Exception {
        LocalBackend backend = LocalBackend.shared();
        // The backend is shared across the JVM, so any routes left by earlier tests are cleared
        // first.
        backend.reset();
        backend.put("GET", "/checklists/counts", "{\"results\":{\"awarded\":3}}");
        // The base URL is the system property that starting the backend through shared() sets.
        Checklists checklists = new Retrofit.Builder().baseUrl(System.getProperty(LocalBackend.SETTING))
                .addConverterFactory(GsonConverterFactory.create()).build().create(Checklists.class);

        JsonObject answer = ExecuteSafelyKt.executeSafely(checklists.counts());
        backend.reset();
        // A new Call is needed here because a Retrofit Call runs only once. The route is no longer
        // registered at this point.
        JsonObject missing = ExecuteSafelyKt.executeSafely(checklists.counts());

        assertEquals(3, answer.getAsJsonObject("results").get("awarded").getAsInt());
        assertNull(missing);
    }
}
