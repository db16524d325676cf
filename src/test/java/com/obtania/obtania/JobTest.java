package com.obtania.obtania;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.provider.Settings;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.network.MqttManager;
import com.obtania.obtania.quiddcore.DialogQueue;
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.stubs.backend.LocalBackend;
import com.obtania.stubs.backend.LocalBillingService;
import com.obtania.stubs.backend.LocalMqttBroker;

import io.realm.Realm;

import kotlin.Lazy;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app started as the start command starts it (the Application from the manifest, then
 * its providers, so the startup initializers run), against the backend, MQTT broker and store billing stand-ins on this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTest {
    protected static LocalBackend backend;
    protected static LocalBillingService billing;

    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = LocalBackend.shared();
        billing = LocalBillingService.shared();
        LocalMqttBroker.shared();
        androidRetrofit();
        printUncaughtExceptions();
    }

    /**
     * Retrofit picks its platform once, by java.vm.name: on a phone ("Dalvik") it answers callbacks on the main
     * thread; on this JVM it would answer them on OkHttp's threads. Picks the phone's.
     */
    public static void androidRetrofit() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void startApp() throws Exception {
        backend.reset();
        billing.reset();
        billing.install(RuntimeEnvironment.getApplication());
        supportOpenGlEs2();
        // A new process: the app's static dialog queue empty, no link pending, no snackbar showing (Material's manager
        // is static; one the previous test left current held the next one back, kept only weakly while it waited),
        // nobody signed in to the Firebase stand-in (the previous test's app or the test itself left them),
        // and its process name the package's, as on a phone (Robolectric leaves it unset; WorkManager runs work only
        // in the app's default process).
        DialogQueue.INSTANCE.prepareForLogout();
        setStatic(DeepLinker.class, "deeplinkTarget", null);
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        FirebaseAuth.getInstance().signOut();
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        // A new phone each test: AppPrefs would otherwise keep the previous test's app's preferences (its login).
        AppPrefs.appPrefs = null;
        // Nor analytics libraries: the manager kept each earlier test's app's, and each still sent its events.
        Field libraries = AnalyticsLibraryManager.class.getDeclaredField("analyticsLibraries");
        libraries.setAccessible(true);
        ((List<?>) libraries.get(AnalyticsLibraryManager.INSTANCE)).clear();
        emptyRealm();
        createProviders();
        newMqttManager();
        newAwsManagers();
        idle();
    }

    /**
     * What the test's app set for the whole JVM goes: SpongyCastle, which its MQTT set-up puts first (the next test's
     * TLS set-up needs the JDK's providers), and the uncaught-exception handler it installed (the identity SDK's, left
     * by a flow the test doesn't finish, would end the process on the next test's uncaught exception). So do the
     * paused frames a test asked for (ShadowChoreographer.setPaused): the next test's animations run again. So does its
     * MQTT manager, while the test's phone is still there: a connect under way on a background thread binds Paho's
     * service on that phone, not on the next test's before that test has made it bindable. So do its HTTP calls.
     */
    @After
    public void leaveTheJvmAsFound() throws Exception {
        endHttpCalls();
        newMqttManager();
        Security.removeProvider("SC");
        printUncaughtExceptions();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The app's calls still under way end with the test's phone: on an error answer its ErrorInterceptor holds the
     * OkHttp thread until the main thread has shown the error, and the main looper's queue goes with the test, so a
     * call still waiting there kept its thread, and one of OkHttp's five calls to the backend, for good (after five,
     * no later test's call reached the backend).
     */
    protected static void endHttpCalls() throws InterruptedException {
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * A new process has no MQTT manager yet: the previous test's kept its client (made on that test's app, bound to its
     * service) and its subscribed topics. Its connection and reconnect loop end, as with the process (a connect already
     * running ends first).
     */
    private static void newMqttManager() throws Exception {
        Field instance = MqttManager.class.getDeclaredField("instance$delegate");
        instance.setAccessible(true);
        Lazy<?> lazy = (Lazy<?>) instance.get(null);
        if (!lazy.isInitialized()) return;
        MqttManager old = (MqttManager) lazy.getValue();
        Field job = MqttManager.class.getDeclaredField("mqttJob");
        job.setAccessible(true);
        ((Job) job.get(old)).cancel(null);
        for (int i = 0; i < 600 && !((Job) job.get(old)).isCompleted(); i++) Thread.sleep(50);
        Field client = MqttManager.class.getDeclaredField("mqttAndroidClient$delegate");
        client.setAccessible(true);
        if (((Lazy<?>) client.get(old)).isInitialized()) {
            if (old.getMqttAndroidClient().isConnected()) old.getMqttAndroidClient().disconnect();
            // Its receiver leaves the JVM-wide LocalBroadcastManager, where it took the next client's messages too (same handle).
            old.getMqttAndroidClient().unregisterResources();
        }
        Constructor<MqttManager> manager = MqttManager.class.getDeclaredConstructor();
        manager.setAccessible(true);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, manager.newInstance());
    }

    /**
     * Nor has it AWS managers for uploads: the previous test's kept their Cognito credentials, S3 client and transfers
     * (on that test's app and its database).
     */
    private static void newAwsManagers() throws Exception {
        for (String manager : new String[] {"ObtaniaAmazonS3Manager", "ObtaniaAmazonCredentialsManager"}) {
            setStatic(Class.forName("com.obtania.obtania.quiddcore.sources.utils.quiddamazon." + manager), "instance", null);
        }
        String transfers = "com.amazonaws.mobileconnectors.s3.transferutility.";
        setStatic(Class.forName(transfers + "TransferStatusUpdater"), "transferStatusUpdater", null);
        setStatic(Class.forName(transfers + "TransferStatusUpdater"), "dbUtil", null);
        setStatic(Class.forName(transfers + "TransferDBUtil"), "transferDBBase", null);
        setStatic(Class.forName(transfers + "TransferNetworkLossHandler"), "transferNetworkLossHandler", null);
        Field listeners = Class.forName(transfers + "TransferStatusUpdater").getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
    }

    /** Sets a static field of the app or a library, as a new process has it. */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A new phone has an empty Realm. The stand-in keeps its stores for the whole JVM: the previous test's data (its
     * signed-in user, which SignedIn.user took for the new sign-in's before that had landed) and its screens' change
     * listeners would otherwise stay.
     */
    private static void emptyRealm() throws Exception {
        Field stores = Realm.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        for (Object store : ((Map<?, ?>) stores.get(null)).values()) {
            synchronized (store) {
                for (String name : new String[] {"tables", "observed"}) {
                    Field field = store.getClass().getDeclaredField(name);
                    field.setAccessible(true);
                    Object kept = field.get(store);
                    if (kept instanceof Map) ((Map<?, ?>) kept).clear();
                    else ((Collection<?>) kept).clear();
                }
            }
        }
    }

    /** The manifest's providers, highest initOrder first, as a phone creates them before any screen. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        // Every phone has an ANDROID_ID (the app reads it at start and sends it with each request); Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a7c0e1d2b3f4a69");
        // Each test's app is a new start: androidx.startup's AppInitializer would otherwise keep the previous test's one
        // (and not run the initializers, which register receivers on this app).
        setStatic(AppInitializer.class, "sInstance", null);
        // So does WorkManager, which the startup provider initializes again for this app.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            setStatic(WorkManagerImpl.class, name, null);
        }
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        List<ProviderInfo> providers = new ArrayList<>(Arrays.asList(info.providers == null ? new ProviderInfo[0] : info.providers));
        providers.sort(Comparator.comparingInt((ProviderInfo provider) -> provider.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** What the system does for bindService: the manifest's services answer with their binders (Paho's MqttService). */
    @SuppressWarnings("unchecked")
    public static void bindableServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), service.name));
            Service instance = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name), intent).create().get();
            IBinder binder = instance.onBind(intent);
            if (binder != null) {
                Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            }
        }
    }

    /**
     * The app's billing connected to the store (the billing stand-in), as on a phone by the time a user reaches a store
     * screen: each screen's base creates the billing view model, which connects at once.
     */
    public static void storeConnected() throws Exception {
        BillingViewModel model = ObtaniaApplication.getApplicationViewModel(BillingViewModel.class);
        Field client = BillingViewModel.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        BillingClient connecting = (BillingClient) client.get(model);
        waitFor(connecting::isReady);
    }

    private static Thread.UncaughtExceptionHandler printer;

    /** Prints what fails on the app's threads before the handler it had (Crashlytics's, which has no default here) takes it. */
    public static synchronized void printUncaughtExceptions() {
        if (printer == null) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            printer = (thread, throwable) -> {
                System.out.println("Uncaught on " + thread.getName() + ":");
                throwable.printStackTrace(System.out);
                if (handler != null) handler.uncaughtException(thread, throwable);
            };
        }
        Thread.setDefaultUncaughtExceptionHandler(printer);
    }

    /**
     * The phone's OpenGL ES 2.0, as every phone the app runs on has (Robolectric reports none): the floating-view
     * container that every in-app dialog is added to holds an ObtaniaGLSurfaceView, which refuses a device without it.
     */
    public static void supportOpenGlEs2() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
    }

    /** Runs what is due on the main looper (network answers come back through it). */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main looper until the condition holds, for at most thirty seconds; fails if it never does. The
     * condition is asked once per round, so it may take what it finds (a started activity, say).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 600 && !met; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
