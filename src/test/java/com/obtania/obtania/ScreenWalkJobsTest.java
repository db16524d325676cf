/*
 * Walks the app's way in by synthetic touches and checks every screen on the way. The stored
 * log-in replies are loaded into the backend first. Then the app's launcher activity is started.
 * `follow` swaps `top` for each activity the app starts until the named one shows. `touch` asserts
 * that a view is reached before it taps it through the window's root view. `checkControls` walks a
 * view tree after letting animations end. A view must be fetched from `top` only after the
 * `follow` that brings its screen.
 */
package com.obtania.obtania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The way in by touch on a phone of 360 by 740 dp, drawn natively: from the first screen (Welcome), through the log-in
 * sheet and form, to Home and each of its tabs. On each screen every shown control has a size, lies whole on the screen
 * (or in the part of a list or scroll view that shows) and, if enabled, takes a touch at its centre; each step is such
 * a touch.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkJobsTest extends JobTest {
    /**
     * The activity being driven; `follow` finishes it and replaces it, so it changes under any
     * code that holds the old one.
     */
    private Activity top;

    @Test
    public void theWayInFromWelcomeToEachHomeTabIsTouchable() throws Exception {
        bindableServices();
        // The resource is read as UTF-8; if it is absent, getResourceAsStream gives null and the
        // reader's constructor throws NullPointerException.
        try (Reader json = new InputStreamReader(getClass().getResourceAsStream("/start/stored-login.json"), StandardCharsets.UTF_8)) {
            backend.putAll(json);
        }
        // The shop's coin products (none on sale), which the Shop tab asks for.
        backend.put("GET", "/products", "{\"results\": []}");
        backend.put("GET", "/special_products", "{\"results\": []}");
        Application app = RuntimeEnvironment.getApplication();
        // The app's own launch intent, so the walk starts at the activity a user's launcher would
        // open.
        top = SignedInJobTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow("WelcomeScreenActivity");
        waitFor(() -> top.findViewById(R.id.log_in_button) != null);
        checkControls(top.getWindow().getDecorView());

        touch(top.findViewById(R.id.log_in_button));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.top_button) != null);
        checkControls(dialog().getWindow().getDecorView());
        touch(dialog().findViewById(R.id.top_button));
        // Waiting for the dialog to be gone as well keeps the form's check from running while the
        // sheet still covers it.
        waitFor(() -> top.findViewById(R.id.login_info_edit_text) != null && dialog() == null);
        checkControls(top.getWindow().getDecorView());
        // Each field is first touched, which asserts it is reachable and gives it the tap; its
        // text is then set directly rather than typed.
        touch(top.findViewById(R.id.login_info_edit_text));
        ((TextView) top.findViewById(R.id.login_info_edit_text)).setText("starter@example.com");
        touch(top.findViewById(R.id.password_edit_text));
        ((TextView) top.findViewById(R.id.password_edit_text)).setText("secret");
        idle();
        touch(top.findViewById(R.id.send_button));

        follow("HomeActivity");
        HomeActivity home = (HomeActivity) top;
        int[] tabs = {R.id.tab_bar_1, R.id.tab_bar_2, R.id.tab_bar_3, R.id.tab_bar_4, R.id.tab_bar_5};
        for (int tab : tabs) {
            touch(home.findViewById(tab));
            // Forty rounds of 50 ms give two seconds on both the looper clock and the real clock,
            // so work off the main thread can finish and post its results.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // A message the page shows over it (one the app floats in its window, or a dialog) is read and closed first.
            View ok = home.findViewById(R.id.accept_material_button);
            // At most three messages are closed per tab, so one that keeps coming back cannot hang
            // the test; `ok` is looked up again after each tap.
            for (int i = 0; i < 3 && ok != null && ok.isShown(); i++, ok = home.findViewById(R.id.accept_material_button)) {
                View message = ok;
                // Precondition: the accept button sits inside a floating_view_root, since climbing
                // past the top view reaches a parent that is not a View.
                while (message.getId() != R.id.floating_view_root) {
                    message = (View) message.getParent();
                }
                checkControls(message);
                touch(ok);
            }
            // A showing dialog lies over the activity, so its window is the one checked.
            checkControls(dialog() != null ? dialog().getWindow().getDecorView() : home.getWindow().getDecorView());
        }
    }

    /** Launches each activity the app starts until one of the named class shows. */
    private void follow(String simpleName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (!top.getClass().getSimpleName().equals(simpleName)) {
            // A one-slot array lets the lambda store the intent, as a lambda may only capture
            // effectively final locals.
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // launched once.
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            top.finish();
            top = SignedInJobTest.launch(next[0]);
        }
        idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog still returns a dialog after it is dismissed, so only a
        // showing one counts; null means none is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A finger's tap at the centre of the view's shown part, through its window; fails unless the view takes it. */
    private static void touch(View view) {
        // The reach check cancels its own touch, so only the down and up below make the click.
        assertReached(view);
        float[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The up shares the down's down-time and comes 50 ms later, well short of a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
    }

    /** Once the screen's animations have ended, each shown control under the root has a size, lies on the screen and takes a touch. */
    private static void checkControls(View root) {
        // Two seconds of looper time let animations settle before positions are measured.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        checkShownControls(root);
    }

    private static void checkShownControls(View root) {
        // An invisible or gone view ends the walk there, so its children are skipped too.
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only clickable views and text fields are held to the rules; other views are still walked
        // for their children.
        if (root.isClickable() || root instanceof EditText) {
            String name = name(root);
            assertTrue(name + " is 0 px", root.getWidth() > 0 && root.getHeight() > 0);
            Rect shown = new Rect();
            boolean visible = root.getGlobalVisibleRect(shown);
            int[] at = new int[2];
            root.getLocationInWindow(at);
            View window = root.getRootView();
            // Along a direction its parent scrolls, a control may lie partly off screen, so those
            // checks are skipped. For example, a list row spanning y 1400 to 1600 px in a 1480 px
            // window passes there but would fail elsewhere.
            if (!inScrollingParent(root, false)) {
                assertTrue(name + " is off the screen", at[0] >= 0 && at[0] + root.getWidth() <= window.getWidth());
                // The shown rectangle must cover the whole width. With at[0]=10 and width 100,
                // shown must reach from 10 or less to 110 or more.
                assertTrue(name + " is cut off", shown.left <= at[0] && shown.right >= at[0] + root.getWidth());
            }
            if (!inScrollingParent(root, true)) {
                assertTrue(name + " is off the screen", at[1] >= 0 && at[1] + root.getHeight() <= window.getHeight());
                assertTrue(name + " is cut off", shown.top <= at[1] && shown.bottom >= at[1] + root.getHeight());
            }
            // A view wholly clipped, or disabled, is not expected to take a press.
            if (visible && root.isEnabled()) {
                assertReached(root);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkShownControls(group.getChildAt(i));
            }
        }
    }

    /** A finger put down at the view's centre presses the view or one inside it (not another one over it); then it is lifted off. */
    private static void assertReached(View view) {
        float[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Inside a scrolling container a view only turns pressed after the tap timeout, so the
        // looper is run just past it.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + 1, TimeUnit.MILLISECONDS);
        boolean pressed = pressed(view);
        // A cancel rather than an up ends the touch without a click, so checking does not change
        // the screen; the assertion comes after it so the touch is ended even on failure.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        assertTrue(name(view) + " is not reached by a touch", pressed);
    }

    /** Whether the view, or a view inside it (a backdrop's card, say), is pressed. */
    private static boolean pressed(View view) {
        if (view.isPressed()) {
            return true;
        }
        // The search is depth-first, and any pressed descendant counts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pressed(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The centre of the view, or of its shown part along a list's or scroll view's direction. */
    private static float[] centre(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // In a scrolling direction the centre of the shown part is used. A row at y 1400 to 1600
        // px in a 1480 px window is touched at 1440, not at 1500, which is off screen.
        return new float[] {inScrollingParent(view, false) ? shown.exactCenterX() : at[0] + view.getWidth() / 2f,
                inScrollingParent(view, true) ? shown.exactCenterY() : at[1] + view.getHeight() / 2f};
    }

    /** Whether a parent of the view scrolls it up and down (vertical) or sideways. */
    private static boolean inScrollingParent(View view, boolean vertical) {
        // canScroll only answers true when content overflows, so a scroll view whose content fits
        // counts as not scrolling and the strict checks apply.
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View scroller = (View) parent;
            if (vertical ? scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)
                    : scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Ids whose top byte is zero, such as ones from View.generateViewId, are not resource ids,
        // and looking one up would throw Resources.NotFoundException.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Gives "ClassName #id \"text\"", leaving out the id or text part when it is empty.
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.length() == 0 ? "" : " \"" + text + "\"");
    }
}
