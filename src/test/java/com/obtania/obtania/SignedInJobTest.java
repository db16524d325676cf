/*
 * Before each test, signs in user ME, waits until the app can read that user back, and empties the
 * backend's call log so a test sees only its own requests. The helpers search the windows
 * WindowManagerGlobal holds, topmost first, walking each view tree depth-first for shown text or a
 * view type. Taps go to the nearest clickable ancestor. waitFor polls a condition and runs the
 * paused main looper a frame at a time between polls; when it fails, it shows screen()'s dump of
 * every shown text.
 */
package com.obtania.obtania;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Base of the job tests that need a signed-in user (SignedIn: the app's own email sign-in), with the steps a user
 * takes on screen: open what the app started, find and tap what a screen shows.
 */
public abstract class SignedInJobTest extends JobTest {
    /**
     * The signed-in user's id; tests build backend paths from it, such as /users/1001/quidds/42.
     */
    protected static final int ME = 1001;

    /** Fields added to the signed-in user as the backend sends it (a test class may sign in a child, say). */
    protected String me() {
        // Empty means the plain user, and SignedIn.user adds nothing for it.
        return "";
    }

    @Before
    public void signIn() throws Exception {
        SignedIn.user(ME, me());
        // Beyond SignedIn.user's own wait, this also needs the local user to be readable through
        // the preferences extension.
        waitFor(() -> AppPrefs.getLocalUserId() == ME && AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()) != null);
        // Without this, called() would still see the sign-in's own POST /users/signin.
        backend.calls().clear();
    }

    /**
     * Runs what is due on the main looper and lets a frame's time pass (as on a phone, where layout and drawing
     * come with the next frame; the paused looper's clock stands still otherwise).
     */
    public static void idle() {
        // Each call moves the looper clock 20 ms and runs whatever became due in that time.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Idles (with frames) until the condition holds, for at most ten seconds; fails, showing the screen, if it never does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms looper time plus 50 ms real sleep, about ten seconds; the
        // sleep lets request and database threads finish work that the looper then picks up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that turned true in the last
        // round still passes.
        assertTrue(screen(), condition.getAsBoolean());
    }

    /** Home, as the splash opens it for a signed-in user. */
    public static HomeActivity home() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Launches the activity of an intent the app started, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The cast is unchecked: if T does not match the intent's component class, the caller
        // fails with a ClassCastException where it stores the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what start-up posted to the main looper before the test looks at the screen.
        idle();
        return activity;
    }

    /** The next activity the app asked to start (from any context), or a failure. */
    public static Intent nextStarted() {
        // Taking the intent removes it, so a second call returns the next one or fails.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The next activity the given activity asked to start, or a failure. */
    public static Intent nextStarted(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The first shown view under root whose text is the given text, or null. */
    public static TextView findText(View root, String text) {
        // Preorder depth-first: a matching view wins over its children, and earlier children win
        // over later ones. contentEquals compares characters, so a styled text still matches a
        // plain string. isShown also requires every ancestor to be visible.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root of the given type, or null. */
    public static View find(View root, Class<? extends View> type) {
        // The same search as findText, by type; a matching group is returned without looking
        // inside it.
        if (type.isInstance(root) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The windows on screen (the activity's, its dialogs' and sheets'), topmost first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            // mViews lists root views in the order their windows were added; it is copied so that
            // reversing it (newest, topmost first) leaves the framework's list untouched.
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view holding the text, in the topmost window that has one, or null. */
    public static TextView findText(String text) {
        // A dialog's text is found before the same text in the activity beneath it.
        for (View root : windows()) {
            TextView found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts on screen, window by window (for failure messages). */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            out.append("[window ").append(root.getClass().getSimpleName()).append("]");
            texts(root, out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Buttons are TextViews too, so their labels appear in the dump.
        if (view instanceof TextView && view.isShown()) out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether the screen (the activity or a window over it) shows the text. */
    public static boolean shows(Activity activity, String text) {
        // The decor view is searched as well, in case the activity's window is missing from
        // windows().
        return findText(text) != null || findText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Waits until the screen shows the text, scrolling its lists as a user does (down to the end, then back to the
     * top) while it doesn't; fails, showing the screen, if it never does.
     */
    public static void see(Activity activity, String text) throws InterruptedException {
        // Each failed poll scrolls once, so repeated polls step down every list half a height at a
        // time, then jump back to the top and go round again.
        waitFor(() -> {
            if (shows(activity, text)) return true;
            scrollLists(activity.getWindow().getDecorView());
            return false;
        });
    }

    private static void scrollLists(View root) {
        // A pager's own list holds its pages, not rows: a user swipes it, not scrolls it.
        if (root instanceof RecyclerView && root.isShown() && !(root.getParent() instanceof ViewPager2)) {
            RecyclerView list = (RecyclerView) root;
            // The step is half the list's height but at least 50 px: a 300 px list moves 150 px, a
            // 60 px list moves 50 px. A list that can't scroll further down goes back to position
            // 0. Lists nested inside a scrolled list are not visited.
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(list.getHeight() / 2, 50));
            else list.scrollToPosition(0);
        } else if (root instanceof ViewGroup) {
            // This branch is also reached for a pager's own list, so the lists inside its pages
            // still get scrolled.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollLists(((ViewGroup) root).getChildAt(i));
        }
    }

    /** Checks that the list (the nearest RecyclerView or ListView) holding the text shows more than one whole row. */
    public static void assertRowsShown(View root, String text) {
        // The loop below climbs from the text's view to the direct child of the nearest list, so
        // row means the whole row, not just its text.
        View row = findText(root, text);
        assertNotNull("nothing shows " + text, row);
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        ViewGroup list = (ViewGroup) row.getParent();
        StringBuilder rows = new StringBuilder("rows (px) in a list of " + list.getHeight() + " px:");
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            rows.append(' ').append(child.getHeight());
            // A row counts only if it has height and lies wholly inside the list: in an 800 px
            // list, rows spanning 0–300, 300–600 and 600–900 give 2 shown, which is enough to
            // pass.
            if (child.getHeight() > 0 && child.getTop() >= 0 && child.getBottom() <= list.getHeight()) shown++;
        }
        // The message lists every row height, which tells empty rows apart from oversized ones.
        assertTrue(rows.toString(), shown > 1);
    }

    /** Taps the row (or button) showing the text: the nearest clickable view holding it. */
    public static void tapText(Activity activity, String text) {
        // Topmost window first, then the activity's own decor view.
        View view = findText(text);
        if (view == null) view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        // If no ancestor is clickable, the climb stops at the root view and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's posted work run before the next step.
        idle();
    }

    /** A string of the app's resources. */
    public static String text(int id, Object... args) {
        // args fill the string's format placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Whether the backend got a request of that method on that path (with or without a query). */
    public static boolean called(String method, String path) {
        // Exact path, or path plus query: "/prints/burn" matches "/prints/burn?x=1" but not
        // "/prints/burn/calculate".
        return backend.calls().stream().anyMatch(call -> call.method().equals(method)
                && (call.path().equals(path) || call.path().startsWith(path + "?")));
    }
}
