package com.obtania.obtania.classes.viewcontrollers.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity;
import com.obtania.obtania.core.managers.branch.BranchManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

/**
 * The account jobs from the start (no stored login: the splash opens Welcome), through the welcome screen's
 * sliders, log-in, sign-up and Firebase sign-in, against the backend stand-in.
 */
public class AccountJobsTest extends JobTest {
    /**
     * The user every stubbed sign-in answers with. Its id 2002 matches the consent path the tests
     * look for. Tests swap its guest-style username for a chosen one by string replace, which
     * decides whether the username picker appears.
     */
    private static final String USER = "{\"id\": 2002, \"username\": \"guest_2002\", \"email\": \"new@example.com\","
            + " \"bday\": 946684800000, \"ts\": 1700000000000, \"c\": 0, \"verified\": false}";
    /**
     * Set by openWelcome or by the invite test; null until then, and read by every helper.
     */
    private WelcomeScreenActivity welcome;

    @Test
    public void welcomeShowsTheSlidersAndEmailSignUpOpensTheBirthdayPicker() throws Exception {
        openWelcome();
        RecyclerView sliders = welcome.findViewById(R.id.recycler_view);
        // Waits for all eight slider items. state() then reads the same view model the activity
        // holds, because ViewModelProvider keyed by the activity returns its existing instance.
        waitFor(() -> sliders.getAdapter() != null && sliders.getAdapter().getItemCount() == 8);
        assertEquals(WelcomeScreenViewModel.WELCOME_SLIDER_STATE, (int) state().getValue());

        // In the sign-up sheet, the top button is the email route, which leads to the age state
        // and its date picker.
        chooseInSheet(R.id.sign_up_button, R.id.top_button);
        waitFor(() -> welcome.findViewById(R.id.date_picker) != null);
        assertEquals(WelcomeScreenViewModel.WELCOME_AGE_STATE, (int) state().getValue());
    }

    @Test
    public void emailLogInStoresTheLoginAndGoesOnToTheSplash() throws Exception {
        // Stubbed before the screen opens so that the log-in request finds its answer already in
        // place.
        backend.put("POST", "/users/signin", "{\"results\": {\"jwt\": \"jwt-1\", \"user\": " + USER + "}}");
        openWelcome();
        chooseInSheet(R.id.log_in_button, R.id.top_button);
        waitFor(() -> welcome.findViewById(R.id.login_info_edit_text) != null);
        assertEquals(welcome.getString(R.string.welcome_log_in), word(R.id.send_button));
        assertEquals(welcome.getString(R.string.link_reset_password), word(R.id.forgot_password_text_view));

        welcome.findViewById(R.id.login_info_edit_text).requestFocus();
        type(R.id.login_info_edit_text, "new@example.com");
        // The welcome text is checked only after focus has moved from the login field to the
        // password field; by then it should contain the typed email.
        welcome.findViewById(R.id.password_edit_text).requestFocus();
        assertTrue(word(R.id.welcome_text_view), word(R.id.welcome_text_view).contains("new@example.com"));
        // An empty password must both disable sending and put an error on the password layout.
        type(R.id.password_edit_text, "");
        assertFalse(welcome.findViewById(R.id.send_button).isEnabled());
        assertNotNull(((TextInputLayout) welcome.findViewById(R.id.password_layout)).getError());

        type(R.id.password_edit_text, "secret12");
        welcome.findViewById(R.id.send_button).performClick();
        // waitForStarted consumes any other activities started before the splash.
        waitForStarted(SplashScreenActivity.class);
        assertTrue(path("POST", "/users/signin").body().contains("secret12"));
        assertEquals("new@example.com", AppPrefs.getInstance().retrieveEmail());
        assertEquals("secret12", AppPrefs.getInstance().retrievePassword());
        // The stored login type after an email log-in; the Firebase test expects 3 instead.
        assertEquals(2, AppPrefs.getInstance().retrieveLoginType());
    }

    @Test
    public void aWrongPasswordShowsTheCredentialsDialogWhoseResetOpensTheForgotPasswordPage() throws Exception {
        // A 401 whose error body the app turns into the credentials dialog; the dialog message is
        // compared with R.string.ERROR_SUBCODE_CREDENTIALS_INVALID below.
        backend.put("POST", "/users/signin", 401, "{\"error\": {\"code\": -2009, \"message\": \"Invalid credentials\"}}");
        openWelcome();
        chooseInSheet(R.id.log_in_button, R.id.top_button);
        waitFor(() -> welcome.findViewById(R.id.login_info_edit_text) != null);
        type(R.id.login_info_edit_text, "new@example.com");
        type(R.id.password_edit_text, "wrong-password");
        welcome.findViewById(R.id.send_button).performClick();

        // The latest dialog may still be the bottom sheet, so the wait also requires the reset
        // button to be present.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reset_button) != null);
        // A failed log-in leaves the stored password empty.
        assertEquals("", AppPrefs.getInstance().retrievePassword());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.ERROR_SUBCODE_CREDENTIALS_INVALID), word(dialog, R.id.message_textview));
        assertEquals(welcome.getString(R.string.Cancel), word(dialog, R.id.cancel_button));
        assertEquals(welcome.getString(R.string.link_reset_password), word(dialog, R.id.reset_button));
        dialog.findViewById(R.id.reset_button).performClick();
        Intent page = waitForStarted(WebViewActivity.class);
        assertNotNull(page.getExtras());
        // The forgot-password link travels in the WebView intent's extras; only its presence in
        // their string form is checked.
        assertTrue(page.getExtras().toString().contains(welcome.getString(R.string.obtania_link_forgot_passowrd)));
        assertTrue(welcome.getString(R.string.obtania_link_forgot_passowrd).startsWith("https://"));
        // Opening the reset page does not move the screen away from the login state.
        assertEquals(WelcomeScreenViewModel.WELCOME_LOGIN_STATE, (int) state().getValue());
    }

    @Test
    public void emailSignUpTakesABirthdayTheTermsAndAUsername() throws Exception {
        // Stubs the whole sign-up chain up front: the account, the birthday, the permissions, the
        // username check and the username save.
        backend.put("POST", "/users", "{\"results\": {\"jwt\": \"jwt-2\", \"user\": " + USER + "}}");
        backend.put("PUT", "/users/birthday", "{\"results\": " + USER + "}");
        backend.put("GET", "/users/permissions", "{\"results\": {\"pcub\": true, \"ar\": 17}}");
        backend.put("GET", "/users/username_available", "{\"results\": {\"valid\": true}}");
        backend.put("POST", "/users/username", "{\"results\": " + USER.replace("guest_2002", "collector7") + "}");
        openWelcome();
        chooseInSheet(R.id.sign_up_button, R.id.top_button);
        waitFor(() -> welcome.findViewById(R.id.date_picker) != null);

        // Younger than nine: refused, the picker stays.
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -5);
        DatePicker picker = welcome.findViewById(R.id.date_picker);
        assertEquals(welcome.getString(R.string.Next), word(R.id.send_button));
        // DatePicker months are zero-based like Calendar.MONTH, so the Calendar fields pass
        // straight through.
        picker.updateDate(young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        welcome.findViewById(R.id.send_button).performClick();
        // Lets the refusal settle before the check that the screen is still in the age state.
        idle();
        assertEquals(WelcomeScreenViewModel.WELCOME_AGE_STATE, (int) state().getValue());
        // Month 0 is January, so this gives 1 January 2000, an adult's birthday.
        picker.updateDate(2000, 0, 1);
        welcome.findViewById(R.id.send_button).performClick();
        waitFor(() -> welcome.findViewById(R.id.email_edit_text) != null);

        // An empty email keeps sending off.
        assertEquals(welcome.getString(R.string.welcome_sign_up), word(R.id.send_button));
        // The password is filled while the email is still empty, so the disabled button can only
        // come from the email check.
        type(R.id.password_edit_text, "secret12");
        assertFalse(welcome.findViewById(R.id.send_button).isEnabled());
        assertNotNull(((TextInputLayout) welcome.findViewById(R.id.email_layout)).getError());
        type(R.id.email_edit_text, "new@example.com");
        welcome.findViewById(R.id.send_button).performClick();

        // The terms screen comes after the form; accepting it is what sends POST /users.
        waitFor(() -> welcome.findViewById(R.id.accept_material_button) != null);
        assertEquals(welcome.getString(R.string.Accept), word(R.id.accept_material_button));
        welcome.findViewById(R.id.accept_material_button).performClick();
        waitFor(() -> welcome.findViewById(R.id.username_edittext) != null);
        assertTrue(path("POST", "/users").body().contains("new@example.com"));
        // No Branch referral named an inviter (Branch's server is not reachable here): no inviter is sent.
        assertFalse(path("POST", "/users").body().contains("id-inv"));
        assertNotNull(path("POST", "/users/2002/consent"));
        assertTrue(path("PUT", "/users/birthday").body().contains("\"bday\""));
        assertNotNull(path("GET", "/users/permissions"));

        TextView username = welcome.findViewById(R.id.username_edittext);
        username.requestFocus();
        // A two-character name must raise a layout error before the valid name clears it.
        username.setText("ab");
        waitFor(() -> ((TextInputLayout) welcome.findViewById(R.id.username_edittext_layout)).getError() != null);
        username.setText("collector7");
        // path compares whole strings, so the availability request is found only under its exact
        // query.
        waitFor(() -> ((TextInputLayout) welcome.findViewById(R.id.username_edittext_layout)).getError() == null
                && path("GET", "/users/username_available?username=collector7") != null);
        welcome.findViewById(R.id.done_button).performClick();
        waitForStarted(SplashScreenActivity.class);
        assertTrue(path("POST", "/users/username").body().contains("collector7"));
    }

    @Test
    public void theSignUpEyeRevealsThePasswordAndHidesItAgain() throws Exception {
        openWelcome();
        openAdultSignUpForm();
        type(R.id.password_edit_text, "secret12");

        // A tap at the field's right end, where its eye icon sits.
        TextView password = welcome.findViewById(R.id.password_edit_text);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). x is the last
        // pixel column and the event is only an ACTION_UP. The same event is dispatched twice to
        // toggle the password on and off.
        MotionEvent eyeTap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0);
        password.dispatchTouchEvent(eyeTap);
        // The mask keeps only the variation bits, dropping the text class bits, so the visible and
        // hidden variations can be compared.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        password.dispatchTouchEvent(eyeTap);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void firebaseSignInSendsTheTokenToGoogleSignIn() throws Exception {
        // A non-guest username in the answer, so this sign-in goes straight to the splash with no
        // username picker.
        backend.put("POST", "/google", "{\"results\": {\"jwt\": \"jwt-3\", \"user\": "
                + USER.replace("guest_2002", "collector7") + "}}");
        // The current user's token call hands back a fixed ID token, which must reappear in the
        // POST /google body.
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forResult(new GetTokenResult("firebase-id-token"));
            }
        });
        openWelcome();
        // In the sign-up sheet, the bottom button is the Firebase route; its terms screen comes
        // before the sign-in intent.
        chooseInSheet(R.id.sign_up_button, R.id.bottom_button);
        waitFor(() -> welcome.findViewById(R.id.accept_material_button) != null);
        welcome.findViewById(R.id.accept_material_button).performClick();

        answerFirebaseSignIn();
        waitForStarted(SplashScreenActivity.class);
        assertTrue(path("POST", "/google").body().contains("firebase-id-token"));
        assertEquals(3, AppPrefs.getInstance().retrieveLoginType());
    }

    @Test
    public void aCancelledFirebaseSignInReturnsToTheSliders() throws Exception {
        openWelcome();
        chooseInSheet(R.id.log_in_button, R.id.bottom_button);
        waitFor(() -> welcome.findViewById(R.id.accept_material_button) != null);
        welcome.findViewById(R.id.accept_material_button).performClick();

        answerFirebaseSignIn();
        // The sign-in screen's result brings the view model back to the slider state.
        waitFor(() -> Integer.valueOf(WelcomeScreenViewModel.WELCOME_SLIDER_STATE).equals(state().getValue()));
        idle();
        assertNull(path("POST", "/google"));
        // Drains every started activity and fails if any of them is the splash.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getClassName().equals(SplashScreenActivity.class.getName()));
        }
    }

    @Test
    public void aFirebaseGuestPicksAUsernameAndATakenOneIsRefused() throws Exception {
        backend.put("POST", "/google", "{\"results\": {\"jwt\": \"jwt-4\", \"user\": " + USER + "}}");
        // Answers are keyed by the exact query, so taken1 gets a 409 and fresh1 gets a valid
        // answer.
        backend.put("GET", "/users/username_available?username=taken1", 409,
                "{\"error\": {\"code\": -2002, \"message\": \"Username taken\"}}");
        backend.put("GET", "/users/username_available?username=fresh1", "{\"results\": {\"valid\": true}}");
        backend.put("POST", "/users/username", "{\"results\": " + USER.replace("guest_2002", "fresh1") + "}");
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forResult(new GetTokenResult("firebase-id-token"));
            }
        });
        openWelcome();
        chooseInSheet(R.id.sign_up_button, R.id.bottom_button);
        waitFor(() -> welcome.findViewById(R.id.accept_material_button) != null);
        welcome.findViewById(R.id.accept_material_button).performClick();
        answerFirebaseSignIn();

        // The account's name is a guest name: the username picker.
        waitFor(() -> welcome.findViewById(R.id.username_edittext) != null);
        TextView username = welcome.findViewById(R.id.username_edittext);
        TextInputLayout layout = welcome.findViewById(R.id.username_edittext_layout);
        username.requestFocus();
        username.setText("taken1");
        // String.valueOf turns a null error into "null", so the wait cannot throw while the error
        // is still unset.
        waitFor(() -> welcome.getString(R.string.Username_Already_Registered).equals(String.valueOf(layout.getError())));
        username.setText("fresh1");
        waitFor(() -> layout.getError() == null && path("GET", "/users/username_available?username=fresh1") != null);
        welcome.findViewById(R.id.done_button).performClick();
        waitForStarted(SplashScreenActivity.class);
        assertNotNull(path("POST", "/users/2002/consent"));
        assertTrue(path("POST", "/users/username").body().contains("fresh1"));
        // The Firebase route posts consent but never sends a birthday.
        assertNull(path("PUT", "/users/birthday"));
    }

    /**
     * An invite link (made on the link server as the invite page makes it: the inviter's id "u", feature app_invite)
     * opened on a phone without a login: the splash hands it to Welcome, whose Branch session names the inviter, and
     * the email sign-up sends him as "id-inv".
     */
    @Test
    public void anOpenedInviteLinkSendsTheInviterWithTheEmailSignUp() throws Exception {
        // Clears Branch state left by earlier tests, so this test's session starts fresh.
        newBranch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        HttpsURLConnection post = (HttpsURLConnection) new URL(backend.linksUrl() + "v1/url").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("{\"data\": {\"u\": \"1001\"}, \"feature\": \"app_invite\"}".getBytes(StandardCharsets.UTF_8));
        // Cuts the link out of the reply by splitting on the exact text "url": " followed by a
        // quote, so a reply with other spacing would not parse.
        String link = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\"url\": \"")[1].split("\"")[0];
        backend.put("POST", "/users", "{\"results\": {\"jwt\": \"jwt-5\", \"user\": " + USER + "}}");
        try {
            // The link arrives as an ACTION_VIEW intent, as a tapped link would open the app.
            Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            welcome = Robolectric.buildActivity(WelcomeScreenActivity.class, waitForStarted(WelcomeScreenActivity.class)).setup().get();
            // JSON escapes slashes as \/, so the link is matched in that escaped form inside the
            // install call's body.
            waitFor(() -> backend.linkCalls().stream().anyMatch(c -> c.path().startsWith("/v1/install")
                    && c.body().contains(link.replace("/", "\\/"))));
            idle();
            openAdultSignUpForm();
            type(R.id.email_edit_text, "new@example.com");
            type(R.id.password_edit_text, "secret12");
            welcome.findViewById(R.id.send_button).performClick();
            waitFor(() -> welcome.findViewById(R.id.accept_material_button) != null);
            welcome.findViewById(R.id.accept_material_button).performClick();
            waitFor(() -> path("POST", "/users") != null);
            // The inviter is sent as a number, not a string; the body is the failure message.
            assertTrue(path("POST", "/users").body(), path("POST", "/users").body().contains("\"id-inv\":1001"));
        } finally {
            // Runs even on failure, so later tests never inherit this test's Branch session.
            newBranch();
        }
    }

    // --- the program's start and the screen's own controls ---

    /** Starts as a phone without a stored login does: the splash, which opens Welcome. */
    private void openWelcome() throws Exception {
        // The launcher's own intent, so the splash starts as it would from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        Intent next = waitForStarted(WelcomeScreenActivity.class);
        welcome = Robolectric.buildActivity(WelcomeScreenActivity.class, next).setup().get();
        // The sign-up button appears only once the screen is ready for the sheet taps.
        waitFor(() -> welcome.findViewById(R.id.sign_up_button) != null);
    }

    /** Email sign-up chosen and an adult's birthday (2000) given: the email and password form. */
    private void openAdultSignUpForm() throws Exception {
        chooseInSheet(R.id.sign_up_button, R.id.top_button);
        waitFor(() -> welcome.findViewById(R.id.date_picker) != null);
        ((DatePicker) welcome.findViewById(R.id.date_picker)).updateDate(2000, 0, 1);
        welcome.findViewById(R.id.send_button).performClick();
        waitFor(() -> welcome.findViewById(R.id.email_edit_text) != null);
    }

    /** Taps a welcome button, then a button of the bottom sheet it opens. */
    private void chooseInSheet(int welcomeButton, int sheetButton) throws Exception {
        welcome.findViewById(welcomeButton).performClick();
        // Waits for the sheet to become the latest dialog and show the requested button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(sheetButton) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(sheetButton).performClick();
        // Lets the tap's effects run before the caller checks the next screen.
        idle();
    }

    /** The text a view of the welcome screen shows. */
    private String word(int id) {
        return ((TextView) welcome.findViewById(id)).getText().toString();
    }

    /** The text a view of a dialog over it shows. */
    private static String word(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) welcome.findViewById(id)).setText(text);
        // Runs pending main-looper work after setting the text, so watchers and validation have
        // acted before the caller checks anything.
        idle();
    }

    /** The sign-in screen that AuthUI's intent opens answers; its result goes back to Welcome. */
    private void answerFirebaseSignIn() throws Exception {
        // A one-slot array, so the waiting lambda can hand the intent back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (IntentForResult next; found[0] == null && (next = shadowOf(welcome).getNextStartedActivityForResult()) != null; ) {
                // Only the request with code 1337 is kept; other results started before it are
                // consumed and dropped.
                if (next.requestCode == 1337) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        Intent signIn = found[0];
        // Compares actions only, checking that the intent is AuthUI's sign-in intent.
        assertEquals(AuthUI.getInstance().createSignInIntentBuilder().build().getAction(), signIn.getAction());
        // Resolves the intent to its activity class, so that screen can be built directly.
        ResolveInfo screen = welcome.getPackageManager().resolveActivity(signIn, 0);
        assertNotNull(screen);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.activityInfo.name);
        Activity answered = Robolectric.buildActivity(type, new Intent(signIn)).setup().get();
        // The sign-in screen must finish on its own during setup, which gives the result delivered
        // below.
        assertTrue(answered.isFinishing());
        // Hands that screen's result code and data to Welcome as the answer to the sign-in
        // request.
        shadowOf(welcome).receiveResult(signIn, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        idle();
    }

    /** Waits until the app starts an activity of this type (passing over others it starts before it). */
    private static Intent waitForStarted(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Every started intent read before the match is consumed and lost to later waits.
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A new process's Branch: its process-wide instance (tied to an earlier test's app) and this app's holder go. */
    private static void newBranch() throws Exception {
        // Branch.shutDown is reached by reflection and called on no instance, so it is static.
        Method shutDown = Class.forName("io.branch.referral.Branch").getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        Field branch = BranchManager.class.getDeclaredField("branch");
        branch.setAccessible(true);
        // Nulls BranchManager's static branch field, so the app builds a new Branch.
        branch.set(null, null);
    }

    private androidx.lifecycle.LiveData<Integer> state() {
        // The live state of the activity's own view model; valid only after welcome is set.
        return new ViewModelProvider(welcome).get(WelcomeScreenViewModel.class).getState();
    }

    private static LocalBackend.Call path(String method, String path) {
        // Returns the first matching call that calls() lists, or null when none matches; method
        // and path must both be equal.
        for (LocalBackend.Call call : backend.calls()) {
            if (call.method().equals(method) && call.path().equals(path)) {
                return call;
            }
        }
        return null;
    }
}
