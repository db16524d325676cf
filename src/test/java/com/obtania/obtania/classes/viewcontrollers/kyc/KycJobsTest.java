/*
 * Runs the identity-check flow and the KYC data form against stubbed replies. The form test builds
 * KycActivity directly and moves through it by tapping Next: it reads views of the fragment in the
 * container, then waits for the next fragment's tag. The SDK tests first put the verification
 * settings. They then open Home through a cash-account link, tap the sheet's button and follow
 * each screen the SDK starts; next checks the class of each started intent and launches it, and
 * tap asserts that the button takes taps. The SDK keeps its state in process-wide fields, so
 * @After puts in a new router, and one test clears a consent timestamp by reflection.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSDKStatus;
import com.microblink.licence.exception.InvalidLicenceKeyException;
import com.obtania.obtania.R;
import com.obtania.obtania.SignedInJobTest;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.velvefen.passbase_sdk.router.Router;
import com.velvefen.passbase_sdk.ui.additional_document_verification.AdditionalDocumentVerificationScreen;
import com.velvefen.passbase_sdk.ui.animation_screen.AnimationScreen;
import com.velvefen.passbase_sdk.ui.close_confirmation.CloseConfirmationScreen;
import com.velvefen.passbase_sdk.ui.error.ErrorScreen;
import com.velvefen.passbase_sdk.ui.consent_screen.ConsentScreen;
import com.velvefen.passbase_sdk.ui.country.CountryScreen;
import com.velvefen.passbase_sdk.ui.email_screen.EmailScreen;
import com.velvefen.passbase_sdk.ui.identity_document_check.IdentityDocumentScreen;
import com.velvefen.passbase_sdk.ui.liveness_check.LivenessScreen;
import com.velvefen.passbase_sdk.ui.microblink.Microbl;
import com.velvefen.passbase_sdk.ui.start_screen.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The identity check: the cash-account gate starts the identity SDK (its screens ask the verification service, which
 * the setting points at the backend stand-in); and the KYC data form (KycActivity: name, birthday, address, residency,
 * phone, social security number).
 */
public class KycJobsTest extends HomeJobTest {

    /**
     * The data form (nothing in the app opens it: started as the screen it is, for the signed-in user): each step
     * keeps the user while a field it checks is empty or invalid and goes on once it is filled; the birthday comes
     * filled in from the account. The last step (social security number) leads back to the first: the form sends nothing.
     */
    @Test
    public void dataFormStepsCheckTheirFieldsInTurn() throws Exception {
        // Home is opened first so the account the form fills the birthday from is signed in.
        openHome();
        KycActivity form = Robolectric.buildActivity(KycActivity.class).setup().get();
        // Gives the first step's fragment time to attach before its views are read.
        idle(100);

        // Next on the empty name step stays on it and marks the first name field.
        tap(on(form, R.id.next_button));
        assertNotNull(((TextInputLayout) on(form, R.id.first_name_layout)).getError());
        type(form, R.id.first_name_edit_text, "Ada");
        type(form, R.id.last_name_edit_text, "Lovelace");
        step(form, "KYCDobFrag");

        // The birthday fills in after the step opens, so the wait holds until the field has text
        // before going on.
        waitFor(() -> ((EditText) on(form, R.id.dob_edit_text)).length() > 0);
        step(form, "KYCAddressFrag");

        type(form, R.id.street_address_edit_text, "12 Analytical Row");
        type(form, R.id.city_name_edit_text, "London");
        tap(on(form, R.id.next_button));
        // With street and city filled, only the empty state field gets an error.
        assertNotNull(((TextInputLayout) on(form, R.id.state_name_layout)).getError());
        assertNull(((TextInputLayout) on(form, R.id.city_name_layout)).getError());
        type(form, R.id.state_name_edit_text, "Greater London");
        step(form, "KYCResidencyFrag");

        tap(on(form, R.id.next_button));
        // Residency with no choice shows a toast instead of a field error, and no phone step is
        // added.
        assertEquals(form.getString(R.string.error_please_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("KYCPhoneFrag"));
        on(form, R.id.radio_button_us_resident).performClick();
        step(form, "KYCPhoneFrag");

        tap(on(form, R.id.next_button));
        assertNotNull(((TextInputLayout) on(form, R.id.phone_layout)).getError());
        type(form, R.id.phone_edit_text, "2025550143");
        step(form, "KYCSSFrag");

        type(form, R.id.social_security_edit_text, "12345");
        tap(on(form, R.id.next_button));
        // Five digits are too few; the field error keeps the step.
        assertNotNull(((TextInputLayout) on(form, R.id.social_security_layout)).getError());
        type(form, R.id.social_security_edit_text, "123456789");
        // The field formats nine digits into groups of 3, 2 and 4 joined by dashes.
        assertEquals("123-45-6789", ((EditText) on(form, R.id.social_security_edit_text)).getText().toString());
        // Next on the last step goes back to the name step.
        step(form, "KYCNameFrag");
    }

    private static void type(KycActivity screen, int field, String text) {
        ((EditText) on(screen, field)).setText(text);
    }

    /** A view of the step on screen. */
    private static View on(KycActivity form, int id) {
        // Returns a view of the fragment now in the container; requireView throws if that fragment
        // has no view, which is why step waits for a view before returning.
        return form.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView().findViewById(id);
    }

    /** Taps the step's Next button; the form goes on to the step of the tag. */
    private static void step(KycActivity form, String tag) throws InterruptedException {
        // Also checks that the button reads Next, so a step whose button shows other text fails
        // here.
        assertEquals(form.getString(R.string.Next), ((TextView) on(form, R.id.next_button)).getText().toString());
        tap(on(form, R.id.next_button));
        // Waits until the container holds a fragment with the tag and a created view; the tag
        // alone can match before the view exists.
        waitFor(() -> form.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && tag.equals(form.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag())
                && form.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView() != null);
    }

    /**
     * From the cash-account sheet through the SDK's screens as the service's settings list them (start, consent, email,
     * country, document choice) to the document scan, whose SDK refuses its licence (the licence server stand-in refuses all).
     */
    @Test
    public void identityCheckGoesThroughItsScreensToTheDocumentScanLicenceRefusal() throws Exception {
        // The SDK follows these steps in order, and resource_types limits the country and document
        // choices to the listed ones.
        HomeActivity home = startIdentityCheck("{\"step\": \"start\"}, {\"step\": \"terms\"}, {\"step\": \"email\"},"
                + " {\"step\": \"country\", \"resource_types\": [\"de\"]}, {\"step\": \"identity_document_check\", \"resource_types\": [\"DRIVERS_LICENSE\"]}");
        Activity start = next(StartScreen.class);
        tap(start.findViewById(com.velvefen.passbase_sdk.R.id.passbase_start_screen_action));

        Activity consent = next(ConsentScreen.class);
        View agree = consent.findViewById(com.velvefen.passbase_sdk.R.id.passbase_prepare_verification_action);
        // The agree button stays disabled until the consent box is ticked.
        assertFalse(agree.isEnabled());
        consent.findViewById(com.velvefen.passbase_sdk.R.id.passbase_prepare_verification_check).performClick();
        tap(agree);

        Activity email = next(EmailScreen.class);
        EditText address = email.findViewById(com.velvefen.passbase_sdk.R.id.passbase_enter_email_email);
        View send = email.findViewById(com.velvefen.passbase_sdk.R.id.passbase_enter_email_action);
        address.setText("starter@example");
        // An address with no dot after the @ keeps Send disabled.
        assertFalse(send.isEnabled());
        address.setText("starter@example.com");
        tap(send);

        // The only country the settings accept is the one chosen.
        Activity country = next(CountryScreen.class);
        assertNotNull(SignedInJobTest.findText(country.getWindow().getDecorView(), "Germany"));
        // Taps the parent of the Start text, because tap requires a clickable view.
        tap((View) SignedInJobTest.findText(country.getWindow().getDecorView(), country.getString(com.velvefen.passbase_sdk.R.string.start)).getParent());

        // Only the document the settings accept can be chosen: it is the one the scan opens for.
        Activity documents = next(IdentityDocumentScreen.class);
        tap(documents.findViewById(com.velvefen.passbase_sdk.R.id.passbase_select_document_action));
        // The document choice opens the scan at once; opened returns its intent without launching
        // it, so its extras can be checked first.
        Intent scan = opened();
        assertEquals(Microbl.class.getName(), scan.getComponent().getClassName());
        assertEquals("DRIVERS_LICENSE", scan.getStringExtra("INTENT_KEY_DOC_ID"));
        // Building the scan activity throws during setup because its licence is refused.
        assertThrows(InvalidLicenceKeyException.class, () -> Robolectric.buildActivity(Microbl.class, scan).setup());
        // Confirms that the flow asked the backend for its settings.
        assertTrue(called("GET", "/verification/v2/settings"));
    }

    /** The document scan opened for a document the SDK doesn't know closes at once, before its scanner starts. */
    @Test
    public void documentScanForAnUnknownDocumentCloses() throws Exception {
        openHome();
        // The document id the scan reads from its extras; this one is not a known document type.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), Microbl.class).putExtra("INTENT_KEY_DOC_ID", "LIBRARY_CARD");
        Activity closed = Robolectric.buildActivity(Microbl.class, scan).setup().get();
        // isFinishing is true once finish has been called during setup.
        assertTrue(closed.isFinishing());
    }

    /**
     * Consent given by tapping its text is recorded with its time like a tick of the box; an insurance-card step with
     * no document types is left out, and the flow goes on to the address step that follows it.
     */
    @Test
    public void consentByItsTextIsRecordedAndAnEmptyDocumentStepLeadsToTheNext() throws Exception {
        // consentTimestamp sits on a process-wide data object; clearing it first means a value
        // after the tap can only come from this test.
        Object data = sdkGlobal("apiData");
        Field consented = data.getClass().getDeclaredField("consentTimestamp");
        consented.setAccessible(true);
        consented.set(data, null);
        startIdentityCheck("{\"step\": \"terms\"}, {\"step\": \"insurance_card_scan\"},"
                + " {\"step\": \"address_verification\", \"resource_types\": [\"PROOF_OF_ADDRESS\"]}");
        Activity consent = next(ConsentScreen.class);
        // The tap is on the consent text, not on the checkbox.
        tap(consent.findViewById(com.velvefen.passbase_sdk.R.id.passbase_prepare_verification_check_text));
        assertNotNull(consented.get(data));
        tap(consent.findViewById(com.velvefen.passbase_sdk.R.id.passbase_prepare_verification_action));

        Intent address = opened();
        assertEquals(AdditionalDocumentVerificationScreen.class.getName(), address.getComponent().getClassName());
        // The address step's intent carries the listed document types as a string array.
        assertArrayEquals(new String[] {"PROOF_OF_ADDRESS"}, address.getStringArrayExtra("INTENT_KEY_ADDRESS_DOC"));
    }

    /**
     * The opening screen recreated (the phone turned) while it waits: the flow goes on once, to its first step, not
     * a step further for the screen it had before.
     */
    @Test
    public void recreatedOpeningScreenGoesOnToTheFirstStepOnce() throws Exception {
        putSettings("{\"step\": \"start\"}, {\"step\": \"terms\"}");
        // The link opens Home with the cash-account sheet, found by its CashAccountDF tag.
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/CashAccountDialog"));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CashAccountDF") != null);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CashAccountDF");
        // Lets the sheet's dialog lay out before its button is looked up.
        idle();
        tap(sheet.requireDialog().findViewById(R.id.material_button));
        Intent opening = opened();
        assertEquals(AnimationScreen.class.getName(), opening.getComponent().getClassName());
        // recreate destroys and rebuilds the opening screen, as a configuration change does.
        Robolectric.buildActivity(AnimationScreen.class, opening).setup().recreate();

        next(StartScreen.class);
        // After 4000 ms any delayed second start would have been queued; none may follow.
        idle(4000);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The liveness step: its button first asks for the camera (refused, the button takes taps again and nothing starts);
     * allowed, it asks the face-scan SDK, whose licence is refused, so no scan starts.
     */
    @Test
    public void livenessStepAsksForTheCameraThenMeetsTheFaceScanLicenceRefusal() throws Exception {
        startIdentityCheck("{\"step\": \"liveness_check\"}");
        LivenessScreen liveness = (LivenessScreen) next(LivenessScreen.class);
        View action = liveness.findViewById(com.velvefen.passbase_sdk.R.id.passbase_take_selfie_video_action);
        tap(action);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(liveness).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The permission request shows up as a started activity with the request-permissions
        // action; reading it here drains it from the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // While the request is open the button takes no taps; a denial makes it clickable again.
        assertFalse(action.isClickable());
        liveness.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(action.isClickable());

        // Grants the permission in the shadow as well as passing a granted result to the callback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        liveness.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(3500);
        // The face-scan SDK reports a refused device licence, and no scan activity follows.
        assertEquals(ZoomSDKStatus.INVALID_DEVICE_LICENSE_KEY_IDENTIFIER, ZoomSDK.getStatus(liveness));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(action.isClickable());
    }

    /**
     * The debug menu's KYC flow starts the SDK with an email filled in: the SDK looks the user up, and a user the service
     * can re-authenticate gets only the face check in place of the settings' steps, where the refused face-scan licence
     * lets no scan start.
     */
    @Test
    public void debugMenuKycFlowAsksAKnownUserToReauthenticateWithTheFaceCheck() throws Exception {
        putSettings("{\"step\": \"start\"}");
        // The email in the query is URL-encoded, with @ sent as %40.
        backend.put("GET", "/verification/v2/users?email=testuser%40sample.example", "{\"can_be_authenticated\": true}");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = openHome();
        // The debug menu flow needs the stored local account, which is only there after sign-in.
        waitFor(() -> AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()) != null);
        // Volume up, down: the debug menu.
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // Volume up then volume down, each sent as a key-down event in that order.
            home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Gives the debug menu 600 ms to appear.
        idle(600);
        SignedInJobTest.see(home, "KYC FLOW");
        SignedInJobTest.tapText(home, "KYC FLOW");

        next(AnimationScreen.class);
        Activity liveness = next(LivenessScreen.class);
        assertTrue(called("GET", "/verification/v2/users?email=testuser%40sample.example"));
        // The liveness screen shows its reauthentication overlay, the sign that the user lookup
        // chose the face check.
        assertEquals(View.VISIBLE, liveness.findViewById(com.velvefen.passbase_sdk.R.id.passbase_take_selfie_video_reauth_overlay).getVisibility());
        assertEquals(ZoomSDKStatus.INVALID_DEVICE_LICENSE_KEY_IDENTIFIER, ZoomSDK.getStatus(liveness));
        idle(3500);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * How the flow ends short of a result: when the service's settings can't be had, at the SDK's error screen, whose
     * Close the sheet reports as an error; when the user closes it and confirms, with nothing reported.
     */
    @Test
    public void identityCheckEndsOnAFailedServiceWithAnErrorAndOnClosingWithout() throws Exception {
        // A 500 reply for the settings makes the SDK show its error screen.
        backend.put("GET", "/verification/v2/settings", 500, "{}");
        HomeActivity home = startIdentityCheck(null);
        Activity error = next(ErrorScreen.class);
        tap(error.findViewById(com.velvefen.passbase_sdk.R.id.passbase_something_wrong_action));
        // The text the app shows for the error code, built from the same string resource.
        String reported = home.getString(R.string.an_error_has_occurred_error_code_arg, "BIOMETRIC_AUTHENTICATION_FAILED");
        waitFor(() -> SignedInJobTest.findText(reported) != null);
        assertTrue(error.isFinishing());
        SignedInJobTest.tapText(home, home.getString(R.string.OK));

        putSettings("{\"step\": \"start\"}");
        // The sheet is still shown after OK, so its button starts a second flow in the same Home.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CashAccountDF");
        tap(sheet.requireDialog().findViewById(R.id.material_button));
        next(AnimationScreen.class);
        Activity start = next(StartScreen.class);
        // The start screen's finish control asks for confirmation before closing.
        tap(start.findViewById(com.velvefen.passbase_sdk.R.id.passbase_start_screen_finish));
        Activity confirm = next(CloseConfirmationScreen.class);
        tap(confirm.findViewById(com.velvefen.passbase_sdk.R.id.passbase_close_confirmation_action));
        assertTrue(start.isFinishing());
        idle(1000);
        // A confirmed close shows no error dialog.
        assertNull(SignedInJobTest.findText(home.getString(R.string.Uh_ohExclamation)));
    }

    private static void putSettings(String steps) {
        // The given steps are placed inside verification_steps, and the 200 status is set
        // explicitly.
        backend.put("GET", "/verification/v2/settings", 200, "{\"id\": \"p1\", \"slug\": \"obtania\", \"environment\": \"sandbox\","
                + " \"organization\": \"Obtania\", \"features\": {}, \"verification_steps\": [" + steps + "]}");
    }

    /** Puts the service's settings (the listed steps, if given), opens the cash-account sheet from its link and taps its button. */
    private HomeActivity startIdentityCheck(String steps) throws Exception {
        // With null steps the settings stub already in place is kept, which in the error test is
        // the 500 reply.
        if (steps != null) putSettings(steps);
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/CashAccountDialog"));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CashAccountDF") != null);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CashAccountDF");
        idle();
        tap(sheet.requireDialog().findViewById(R.id.material_button));
        next(AnimationScreen.class);
        return home;
    }

    /** The next screen the flow opens (letting its delays pass), launched; it must be of the given class. */
    private static Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = opened();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = launch(intent);
        idle(100);
        return activity;
    }

    private static Intent opened() throws InterruptedException {
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            // Each poll idles the looper for 100 ms, so the SDK's delayed starts fire between
            // checks.
            idle(100);
            return opened[0] != null || (opened[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return opened[0];
    }

    /** A user's tap: only on a button that takes it. */
    private static void tap(View view) {
        // Fails on a disabled or non-clickable view, so a test can't pass by clicking what a user
        // couldn't.
        assertTrue(view.isEnabled() && view.isClickable());
        view.performClick();
        idle(100);
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the span, moving the clock on by it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static boolean called(String method, String path) {
        return backend.calls().stream().anyMatch(call -> call.method().equals(method) && call.path().startsWith(path));
    }

    /** The identity SDK keeps its flow in a process-wide router: the next test's phone starts without this one's. */
    @After
    public void forgetTheFlow() throws Exception {
        // The SDK's globals are Kotlin top-level properties, held as static fields of GlobalsKt,
        // so reflection can swap in a fresh router.
        Field router = Class.forName("com.velvefen.passbase_sdk.data.GlobalsKt").getDeclaredField("router");
        router.setAccessible(true);
        router.set(null, new Router());
    }

    private static Object sdkGlobal(String name) throws Exception {
        // The field is static, so it is read with a null receiver.
        Field global = Class.forName("com.velvefen.passbase_sdk.data.GlobalsKt").getDeclaredField(name);
        global.setAccessible(true);
        return global.get(null);
    }
}
