/*
 * Signs in with a child's birthday, so the Restrictions row opens the parent gate rather than the
 * centre. openGate goes from settings to the gate and waits for its question and options. The test
 * answers wrong once, accepts the denial and removes that gate's window, then opens a new gate and
 * answers right.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import android.app.Activity;

import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A child's account: the settings' Restrictions row opens the parent gate, whose right answer opens the parent centre. */
public class ParentGateJobsTest extends SignedInJobTest {
    @Override
    protected String me() {
        return "\"bday\": 1451606400000000"; // 2016 (the server sends microseconds)
    }

    private Activity openGate() throws Exception {
        StandaloneSettingsActivity.Companion.StartMe(RuntimeEnvironment.getApplication(), SettingsFragment.Companion.getLaunchBundle());
        Activity settings = launch(nextStarted());
        see(settings, text(R.string.Restrictions));
        tapText(settings, text(R.string.Restrictions));
        Activity gate = launch(nextStarted(settings));
        see(gate, text(R.string.coppa_parent_gate_question));
        see(gate, text(R.string.coppa_parent_gate_opt_one));
        see(gate, text(R.string.coppa_parent_gate_opt_four));
        return gate;
    }

    @Test
    public void aWrongAnswerClosesTheGateTheRightOneOpensTheCentre() throws Exception {
        backend.put("GET", "/users/permissions", "{\"results\": {\"ar\": 9}}");
        Activity gate = openGate();
        // Option three is the wrong answer; the denied dialog's text follows the tap.
        see(gate, text(R.string.coppa_parent_gate_opt_three));
        tapText(gate, text(R.string.coppa_parent_gate_opt_three));
        see(gate, text(R.string.coppa_parent_gate_denied_dialog_desc_text));
        tapText(gate, text(R.string.Accept));
        // Names the first gate apart from gate, which is pointed at the second gate below.
        Activity denied = gate;
        waitFor(denied::isFinishing);
        // Its window goes with it, as on a phone (Robolectric keeps it, and its options and centre would meet the next gate's waits).
        denied.getWindowManager().removeViewImmediate(denied.getWindow().getDecorView());

        // A fresh gate, opened from settings again; option two is the right answer and leads into
        // the parent centre.
        gate = openGate();
        see(gate, text(R.string.coppa_parent_gate_opt_two));
        tapText(gate, text(R.string.coppa_parent_gate_opt_two));
        see(gate, text(R.string.Content_Rating));
        // The centre asks for the permissions stubbed with ar 9.
        waitFor(() -> called("GET", "/users/permissions"));
    }
}
