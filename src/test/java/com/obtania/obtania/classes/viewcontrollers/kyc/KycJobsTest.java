package com.obtania.obtania.classes.viewcontrollers.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.velvefen.passbase_sdk.ui.animation_screen.AnimationScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.Robolectric;

/** The identity check's data form (KycActivity: name, birthday, address, residency, phone, social security number). */
public class KycJobsTest extends HomeJobTest {

    /** Empty names keep the form on its first step with the fields marked; both names given go on to the birthday. */
    @Test
    public void nameStepNeedsBothNames() {
        KycActivity activity = Robolectric.buildActivity(KycActivity.class).setup().get();
        idle();

        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.first_name_layout)).getError());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("KYCDobFrag"));

        ((EditText) activity.findViewById(R.id.first_name_edit_text)).setText("Ada");
        ((EditText) activity.findViewById(R.id.last_name_edit_text)).setText("Lovelace");
        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("KYCDobFrag"));
    }

    /**
     * The cash-account gate (opened by the "kyc" link): its button starts the identity SDK's flow, whose first screen
     * asks the verification service (the setting points it at the backend stand-in) for its settings.
     */
    @Test
    public void cashAccountButtonStartsTheIdentityCheck() throws Exception {
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/CashAccountDialog"));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CashAccountDF") != null);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CashAccountDF");
        idle();

        sheet.requireDialog().findViewById(R.id.material_button).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> opened[0] != null || (opened[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AnimationScreen.class.getName(), opened[0].getComponent().getClassName());
        Robolectric.buildActivity(AnimationScreen.class, opened[0]).setup();
        waitFor(() -> called("/verification/v2/"));
    }

    private static boolean called(String path) {
        return backend.calls().stream().anyMatch(call -> call.path().startsWith(path));
    }
}
