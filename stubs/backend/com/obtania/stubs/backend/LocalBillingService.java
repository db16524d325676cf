// Stand-in for the phone's store billing service: the Play Store's in-app billing service, which the real Play Billing
// library (4.0.0) binds (action com.android.vending.billing.InAppBillingService.BIND, package com.android.vending) and
// speaks to through the AIDL interface com.android.vending.billing.IInAppBillingService bundled in its jar. This binder
// answers that interface's calls the library makes here: billing is supported, product details for the asked ids from
// a catalogue that a test or run puts in (id, type, price in US dollars, title), no owned purchases, and a buy intent
// for its purchase screen, on which the user backs out: every purchase flow ends unpaid (user cancelled), through the
// library's own result path (ProxyBillingActivity's onActivityResult). It checks no key, licence or payment.
// install puts it on a Robolectric phone: the package manager resolves the billing intent to it and binding answers it.
package com.obtania.stubs.backend;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalBillingService {
    /** A run may name a JSON file of products here, [{"id", "type", "price", "title"}, ...]; it is put in at start. */
    public static final String DATA = "obtania.billing.data";
    private static final String PLAY = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** The purchase screen's action (the stand-in's own; it only marks the intents of its buy intents). */
    private static final String PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    /** Product id -> its details, as the store answers them (SkuDetails' JSON). */
    private final Map<String, JsonObject> catalogue = new ConcurrentHashMap<>();
    /** The buy intents handed out whose purchase screen hasn't answered yet. */
    private final Set<PendingIntent> open = ConcurrentHashMap.newKeySet();
    private static LocalBillingService shared;

    /** One catalogue for the whole run, like the backend's data. */
    public static synchronized LocalBillingService shared() throws IOException {
        if (shared == null) {
            shared = new LocalBillingService();
            if (System.getProperty(DATA) != null) {
                try (Reader json = Files.newBufferedReader(Path.of(System.getProperty(DATA)))) {
                    for (JsonElement product : JsonParser.parseReader(json).getAsJsonArray()) {
                        JsonObject p = product.getAsJsonObject();
                        shared.product(p.get("id").getAsString(), p.get("type").getAsString(), p.get("price").getAsString(), p.get("title").getAsString());
                    }
                }
            }
        }
        return shared;
    }

    /** Puts a product in the catalogue: its id, type ("inapp" or "subs"), price in US dollars ("0.99") and title. */
    public LocalBillingService product(String id, String type, String price, String title) {
        BigDecimal amount = new BigDecimal(price);
        JsonObject details = new JsonObject();
        details.addProperty("productId", id);
        details.addProperty("type", type);
        details.addProperty("price", NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        details.addProperty("price_amount_micros", amount.movePointRight(6).longValueExact());
        details.addProperty("price_currency_code", "USD");
        details.addProperty("title", title);
        catalogue.put(id, details);
        return this;
    }

    /** Forgets the catalogue and the open purchase screens. */
    public void reset() {
        catalogue.clear();
        open.clear();
    }

    /**
     * Makes this the phone's Play Store billing service: the package manager resolves the billing intent to it, binding
     * that intent answers this service, and a purchase screen it opened is answered once the library's
     * ProxyBillingActivity that opened it has resumed.
     */
    public void install(Application app) throws Exception {
        ComponentName service = new ComponentName(PLAY, LocalBillingService.class.getName());
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PLAY).setComponent(service);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new Service(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof ProxyBillingActivity) backOut(app, (ProxyBillingActivity) activity);
            }

            @Override public void onActivityCreated(Activity activity, Bundle saved) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle out) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * The user backs out of the purchase screen that the proxy opened with one of this service's buy intents: the screen
     * (which the phone had started) closes and hands the proxy RESULT_CANCELED with the response code USER_CANCELED.
     */
    private void backOut(Application app, ProxyBillingActivity proxy) {
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(proxy).getLastIntentSenderRequest();
        if (request == null || !open.remove(((RoboIntentSender) request.intentSender).getPendingIntent())) return;
        Intent screen = Shadows.shadowOf(app).peekNextStartedActivity();
        if (screen != null && PURCHASE.equals(screen.getAction())) Shadows.shadowOf(app).getNextStartedActivity();
        Intent result = new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
        new Handler(Looper.getMainLooper()).post(() ->
                Shadows.shadowOf(proxy).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, result));
    }

    /** The binder the library talks to, by the interface's transaction codes and parcel layout. */
    private final class Service extends Binder {
        private final Application app;

        Service(Application app) {
            this.app = app;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Only these four transaction codes are answered. Any other call on the interface gets
            // false here, while the Play Store service answers the interface's other calls.
            if (code != 1 && code != 8 && code != 11 && code != 901) return false;
            data.enforceInterface(DESCRIPTOR);
            data.readInt(); // the API version
            data.readString(); // the package name
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", OK);
            if (code == 1) {
                // isBillingSupported(apiVersion, packageName, type): in-app products and subscriptions, every version.
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            } else if (code == 901) {
                // getSkuDetailsExtraParams(apiVersion, packageName, type, {ITEM_ID_LIST}, extraParams)
                String type = data.readString();
                ArrayList<String> details = new ArrayList<>();
                for (String id : readBundle(data).getStringArrayList("ITEM_ID_LIST")) {
                    JsonObject product = catalogue.get(id);
                    if (product != null && product.get("type").getAsString().equals(type)) details.add(product.toString());
                }
                answer.putStringArrayList("DETAILS_LIST", details);
            } else if (code == 11) {
                // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extraParams): none owned.
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            } else {
                // getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, extraParams): the
                // purchase screen.
                PendingIntent buy = PendingIntent.getActivity(app, 0, new Intent(PURCHASE).setPackage(PLAY), PendingIntent.FLAG_IMMUTABLE);
                open.add(buy);
                answer.putParcelable("BUY_INTENT", buy);
            }
            reply.writeNoException();
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }

        private Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
        }
    }
}
