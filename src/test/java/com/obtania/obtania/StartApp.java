package com.obtania.obtania;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.stubs.backend.LocalBackend;
import com.obtania.stubs.backend.LocalMqttBroker;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: does under Robolectric what a phone does. Robolectric has created the Application from
 * the manifest; this creates the manifest's providers (the androidx.startup one runs the initializers), launches
 * the launcher activity, follows the activities it starts, then prints the screen and saves a
 * screenshot to target/start.png. Run it with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** The app's backend and MQTT broker on this machine, up before the Application reads their settings. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        LocalBackend.shared();
        LocalMqttBroker.shared();
    }

    @Test
    public void start() throws Exception {
        createProviders();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        for (int hop = 0; hop < 5; hop++) {
            idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                        .getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        idle();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Creates the manifest's content providers, highest initOrder first, as a phone does at start
     * (Robolectric creates none by itself): the androidx.startup provider runs the initializers.
     */
    @SuppressWarnings("unchecked")
    private static void createProviders() throws Exception {
        PackageInfo packageInfo = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        List<ProviderInfo> providers = new ArrayList<>(Arrays.asList(packageInfo.providers == null ? new ProviderInfo[0] : packageInfo.providers));
        providers.sort(Comparator.comparingInt((ProviderInfo provider) -> provider.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            System.out.println("Creating provider " + provider.name);
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Launching " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0
                ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
