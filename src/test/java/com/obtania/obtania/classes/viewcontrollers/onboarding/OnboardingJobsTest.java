package com.obtania.obtania.classes.viewcontrollers.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingChannelActivity;
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingFreeBundleActivity;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The older onboarding chain (no route reaches it, so its channel step is launched directly): the channel groups'
 * channels, then the free bundle step, whose bundle opens in the onboarding viewer.
 */
public class OnboardingJobsTest extends SignedInJobTest {
    static final String BUNDLE = "{\"id\": 900, \"id-s\": 70, \"t\": \"Moon Pack\", \"txt\": \"Three moons\", \"k-prod\": \"2\","
            + " \"st\": \"1\", \"c\": 0, \"cd\": 3, \"ct\": 50, \"cr\": 40, \"ts-p\": 1600000000000, \"id-prod\": -1}";
    static final String PRINTS = "[{\"id\": 5001, \"id-q\": 301, \"n\": 7, \"e\": 1, \"q\": {\"id\": 301, \"id-s\": 70,"
            + " \"t\": \"Moon One\", \"k-prod\": 2, \"n\": 1, \"e\": 1, \"em\": 1.0, \"bc\": 100, \"ct\": 100, \"cr\": 50,"
            + " \"txt\": \"A moon\", \"img-l\": \"moon1.png\", \"img-b-l\": \"moon1_b.png\", \"img-t\": \"moon1_t.png\"}}]";

    @Test
    public void channelStepShowsTheGroupsAndGoesOnToTheFreeBundle() throws Exception {
        backend.put("GET", "/onboarding/channel_groups", "{\"results\": [{\"id\": 1, \"n\": 0, \"cgc\": ["
                + "{\"id\": 11, \"id-ch\": 7, \"c\": {\"id\": 7, \"t\": \"Star Fleet\", \"uf\": true}},"
                + "{\"id\": 12, \"id-ch\": 8, \"c\": {\"id\": 8, \"t\": \"Moon Base\", \"uf\": false}}]}]}");
        backend.put("GET", "/onboarding/bundles/free", "{\"results\": " + BUNDLE + "}");
        backend.put("GET", "/sets/70", "{\"results\": {\"id\": 70, \"t\": \"Moon Set\", \"id-ch\": 8, \"ar\": 0,"
                + " \"color-txt\": \"#222222\", \"color-hl\": \"#6633cc\", \"color-bg\": \"#ffffff\"}}");
        backend.put("POST", "/bundles/900/buy", "{\"results\": {\"id\": 1, \"b\": " + BUNDLE + ", \"p\": " + PRINTS + "}}");

        FragmentActivity channels = launch(new Intent(RuntimeEnvironment.getApplication(), OnboardingChannelActivity.class));
        RecyclerView grid = channels.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // One of the two channels is followed already: the done button counts it and goes on.
        String done = text(R.string.action_done_with_decorations, " (1)");
        see(channels, done);
        tapText(channels, done);

        Intent next = nextStarted();
        assertEquals(OnboardingFreeBundleActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity freeBundle = launch(next);
        see(freeBundle, text(R.string.onboarding_free_bundle_header));
        // The set's answer rebinds the purchase row, which undoes a tap made before it.
        waitFor(() -> called("GET", "/sets/70"));
        endHttpCalls();
        idle();
        // The purchase row's button: tapped, then tapped again to open the bundle.
        tapText(freeBundle, text(R.string.Free));
        see(freeBundle, text(R.string.OPEN));
        tapText(freeBundle, text(R.string.OPEN));
        waitFor(() -> called("POST", "/bundles/900/buy"));
        waitFor(() -> freeBundle.getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof OnboardingObtaniaViewerDialogFragment));
    }

    /** The free bundle can't be had (the server answers an error): the step, whose back is ignored, closes onto the channel step. */
    @Test
    public void freeBundleStepClosesWhenTheBundleCantBeHad() throws Exception {
        backend.put("GET", "/onboarding/bundles/free", 500, "{\"error\": {\"code\": 500, \"message\": \"Try again later\"}}");

        FragmentActivity freeBundle = launch(new Intent(RuntimeEnvironment.getApplication(), OnboardingFreeBundleActivity.class));
        waitFor(() -> called("GET", "/onboarding/bundles/free"));
        endHttpCalls();
        idle();
        assertTrue(freeBundle.isFinishing());
    }
}
