/*
 * Checks where the splash screen sends the user in each start case: a stored login, a Firebase
 * login, no login, a refused sign-in, coins left over, and deep links. Each case first sets the
 * backend's answers or stored prefs, then launches and reads the next started activity through
 * screenAfterSplash. That helper keeps running the main looper and sleeping until an activity
 * start is recorded. The non-numeric link case waits on the splash view model's state instead,
 * because no start is ever expected there.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.obtania.obtania.classes.viewcontrollers.home.CoinToCashForcedConversionActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.users.coins.CoinActivity;
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity;
import com.obtania.obtania.core.prefs.AppPrefs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The start's branches: where the splash goes for a new user, a stored login, a refused sign-in and coins left. */
public class SplashJobsTest extends HomeJobTest {
    /**
     * The %d fills the "c" field; the coin case formats 500 and the Google case 0, and only a
     * nonzero value sends the splash to the forced conversion screen.
     */
    private static final String USER = "{\"id\": 1001, \"username\": \"starter\", \"email\": \"starter@example.com\","
            + " \"bday\": 946684800000, \"ts\": 1600000000000, \"c\": %d, \"verified\": true}";

    @Test
    public void aStoredLoginSignsInAndOpensHome() throws Exception {
        // Nothing is changed from the inherited setup here, so the stored login goes through
        // users/signin; a stored request body proves the splash actually posted it.
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
        assertNotNull(backend.stored("/users/signin"));
    }

    @Test
    public void aStoredFirebaseLoginSignsInThroughGoogleAndOpensHome() throws Exception {
        backend.put("POST", "/google", "{\"results\": {\"jwt\": \"start-jwt\", \"user\": " + String.format(USER, 0) + "}}");
        // Login type 3 plus a current Firebase user makes the splash take the Google route; the
        // anonymous FirebaseUser only overrides getIdToken, returning an already finished task
        // with a fixed token.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).storeLoginType(3);
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forResult(new GetTokenResult("fb-id-token-77"));
            }
        });
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
        // The Firebase token must reach the google request body, and no password sign-in may have
        // been sent alongside it.
        assertTrue(backend.stored("/google").contains("fb-id-token-77"));
        assertNull(backend.stored("/users/signin"));
    }

    @Test
    public void aNewUserGoesToWelcome() throws Exception {
        // Clearing the prefs removes the stored login, so the splash has nothing to sign in with.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).clear(false);
        assertEquals(WelcomeScreenActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void aRefusedSignInGoesToWelcome() throws Exception {
        // A 401 from sign-in must send the user back to the welcome screen, not to Home.
        backend.put("POST", "/users/signin", 401, "{\"error\": {\"code\": 401, \"message\": \"Wrong password\"}}");
        assertEquals(WelcomeScreenActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void coinsLeftToConvertComeBeforeHome() throws Exception {
        // Both sign-in and users/me report 500 coins, so the account seen after sign-in and after
        // the refresh both hold coins to convert.
        backend.put("POST", "/users/signin", "{\"results\": {\"jwt\": \"start-jwt\", \"user\": " + String.format(USER, 500) + "}}");
        backend.put("GET", "/users/me", "{\"results\": " + String.format(USER, 500) + "}");
        assertEquals(CoinToCashForcedConversionActivity.class.getName(), screenAfterSplash());
    }

    /** A link of the app's own scheme, as the phone hands it to the app that takes it: the splash signs in and opens what it names. */
    @Test
    public void anObtaniaLinkOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_VIEW with the BROWSABLE category is how a browser hands over a link, so only an
        // intent filter declared for browsable obtania links can match it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obtania://coin_store")).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY limits the match to filters that also carry the DEFAULT category, as
        // for a real link tap.
        ResolveInfo taker = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen takes obtania links", taker);
        // Setting the resolved component makes the intent explicit, so launch starts exactly the
        // activity the manifest chose.
        link.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
        assertEquals(CoinActivity.class.getName(), screenAfterSplash(link));
    }

    /** A link of the app's scheme whose id is not a number opens nothing once the splash has signed in, and the app stays up. */
    @Test
    public void anObtaniaLinkWithANonNumericIdOpensNothing() throws Exception {
        // The splash is launched with the link directly, so the link reaches it without any
        // manifest resolution.
        Activity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("obtania://bundles/abc"), RuntimeEnvironment.getApplication(),
                SplashScreenActivity.class));
        // get() throws if no SplashScreenFragment is attached, which fails the test at this point.
        Fragment fragment = ((FragmentActivity) splash).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SplashScreenFragment).findFirst().get();
        // A ViewModelProvider scoped to the same fragment returns the fragment's own
        // SplashScreenViewModel instance, so its state is the one the splash drives.
        SplashScreenViewModel model = new ViewModelProvider(fragment).get(SplashScreenViewModel.class);
        // Done marks the end of sign-in; idle then runs anything the splash posted afterwards, so
        // a late start would still show up below.
        waitFor(() -> model.getStateLiveData().getValue() instanceof LoginState.Done);
        idle();
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
    }

    /** Launches the app as the phone does and names the screen the splash opens. */
    private static String screenAfterSplash() throws Exception {
        // The package's launch intent targets the launcher activity, the same entry a phone's home
        // screen uses.
        return screenAfterSplash(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static String screenAfterSplash(Intent intent) throws Exception {
        Activity splash = launch(intent);
        // At most 300 rounds of 100 ms gives the splash about 30 seconds; idle runs queued
        // main-thread work, and the sleep lets background requests finish between rounds.
        for (int i = 0; i < 300 && Shadows.shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(100);
        }
        Intent next = Shadows.shadowOf(splash).peekNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        // Only the class name is returned, so callers compare against Class.getName().
        return next.getComponent().getClassName();
    }
}
