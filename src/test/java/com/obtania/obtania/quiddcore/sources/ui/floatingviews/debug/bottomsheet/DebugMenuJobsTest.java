/*
 * Signs in through Home's stored login, opens each debug menu by feeding volume-key presses to
 * Home's onKeyDown, taps its log-out control and checks the sign-out. The checks are: Welcome
 * started, Home finishing, the backend's sign-in devices deleted and no UserAccount left in Realm.
 * Each test waits until AppPrefs holds the local user account before pressing keys, so there is an
 * account to sign out.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.UserAccount;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.stubs.backend.LocalBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Log-out from the debug menu that the volume keys open on Home (the stored login of the start, user 1001). */
public class DebugMenuJobsTest extends HomeJobTest {

    /**
     * Log-out also empties the stored password but keeps the username, which the last two checks
     * pin down.
     */
    @Test
    public void logOutFromTheDebugMenuClearsTheDevicesAndRealmAndReturnsToWelcome() throws Exception {
        HomeActivity home = openHome();
        waitFor(() -> AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()) != null);

        // Volume down, down, up: the debug menu.
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Moves the main looper's clock on by 600 ms so that work the key handling posted with a
        // delay runs before the menu is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A dialog fragment can be found by its tag before its view exists, so both are awaited;
        // the button is then looked up in that view.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BottomSheetDebugMenuDialog") != null
                && ((BottomSheetDebugMenuDialog) home.getSupportFragmentManager().findFragmentByTag("BottomSheetDebugMenuDialog")).getView() != null);
        BottomSheetDebugMenuDialog menu = (BottomSheetDebugMenuDialog) home.getSupportFragmentManager().findFragmentByTag("BottomSheetDebugMenuDialog");
        menu.requireView().findViewById(R.id.logout_button).performClick();

        Intent welcome = null;
        // getNextStartedActivity removes each intent it returns, so the loop walks the started
        // activities in order, skips any that are not Welcome, and ends with welcome null if none
        // was.
        for (Intent started; welcome == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(WelcomeScreenActivity.class.getName())) {
                welcome = started;
            }
        }
        assertNotNull(welcome);
        assertTrue(home.isFinishing());
        // Polled, since the backend call may land after the activity switch checked above.
        waitFor(() -> called("DELETE", "/admin/users/1001/signin_devices"));
        assertNull(RealmManager.getDefaultRealm().where(UserAccount.class).findFirst());
        assertEquals("", AppPrefs.getInstance().retrievePassword());
        assertEquals("starter", AppPrefs.getInstance().retrieveLocalUsername());
    }

    /** Volume up, down on Home: the other debug menu (DebugMenuDialog's), whose "Log Out" does the same. */
    @Test
    public void logOutFromTheOtherDebugMenuReturnsToWelcome() throws Exception {
        HomeActivity home = openHome();
        waitFor(() -> AppPrefsDataExtKt.getLocalUserAccount(AppPrefs.getInstance()) != null);

        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View logOut = waitForText(home, "Log Out");
        while (!logOut.isClickable() && logOut.getParent() instanceof View) logOut = (View) logOut.getParent();
        logOut.performClick();

        Intent welcome = null;
        for (Intent started; welcome == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(WelcomeScreenActivity.class.getName())) {
                welcome = started;
            }
        }
        assertNotNull(welcome);
        assertTrue(home.isFinishing());
        waitFor(() -> called("DELETE", "/admin/users/1001/signin_devices"));
        assertNull(RealmManager.getDefaultRealm().where(UserAccount.class).findFirst());
    }

    /**
     * True if any call the backend recorded has exactly this method and path.
     */
    private static boolean called(String method, String path) {
        for (LocalBackend.Call call : backend.calls()) {
            if (call.method().equals(method) && call.path().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
