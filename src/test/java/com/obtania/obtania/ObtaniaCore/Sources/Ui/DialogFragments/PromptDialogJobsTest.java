package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.obtania.obtania.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older prompt dialog (title, message, OK and Cancel) on a screen. */
public class PromptDialogJobsTest extends JobTest {
    /**
     * Turning the phone while the prompt shows: the system rebuilds the prompt without its title, message or
     * button listeners, so it closes instead of showing an empty dialog.
     */
    @Test
    public void turningThePhoneShowsNoEmptyPrompt() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        PromptDialogFragment.newInstance()
                .setTitle("Camera")
                .setMessage("Needed to take a photo")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show(screen.get().getSupportFragmentManager(), "PromptDialog");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.recreate();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse("a prompt came back empty", latest != null && latest.isShowing());
    }
}
