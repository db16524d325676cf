/*
 * Counts scans in which a recognizer that is not excluded from ping produced a Valid result, and,
 * once enough time has passed, posts license and usage data as an HTTP form on a dedicated
 * background thread. onInit must run before onBundleReady, because it creates the preferences that
 * both paths read. A single shared instance starts its thread in the constructor. The
 * pingInProgress flag is shared between the caller's thread and the ping thread so that only one
 * request runs at a time.
 */
package com.microblink.secured;

import android.content.Context;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.recognition.RightsManager;
import com.microblink.settings.NativeLibraryInfo;
import com.microblink.secured.PingThread;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

final class PingReporter implements RecognizerCallback {

    /**
     * Computed once, at construction; an interval of 1 day gives 86,400,000 ms.
     */
    private final long pingIntervalMillis = TimeUnit.DAYS.toMillis(RightsManager.getPingIntervalDays());
    private LicenseData pingInfo = new LicenseData();
    private PingPreferences preferences;
    private PingThread pingThread;
    /**
     * Set by the thread that claims a ping and cleared on the ping thread once the request ends,
     * whatever its outcome.
     */
    private final AtomicBoolean pingInProgress = new AtomicBoolean(false);

    private PingReporter() {
        pingThread = new PingThread("Ping");
        pingThread.start();
    }

    /**
     * The JVM initializes this holder class, and so creates the reporter and starts its thread,
     * only when INSTANCE is first accessed.
     */
    static final class InstanceHolder {
        static final PingReporter INSTANCE = new PingReporter();
    }

    @Override
    public void onInit(Context context) {
        preferences = new PingPreferences(context);

        sendPingIfDue(context);
    }

    @Override
    public void onBundleReady(Context context, RecognizerBundle recognizerBundle) {
        // update state
        boolean isValidScan = false;
        for (Recognizer<Recognizer.Result> r : recognizerBundle.getRecognizers()) {
            // One valid result from any non-excluded recognizer is enough to count the bundle as
            // one scan, so the loop stops at the first match.
            if (!r.isExcludedFromPing() && r.getResult().getResultState() == Recognizer.Result.State.Valid) {
                isValidScan = true;
                break;
            }
        }
        if (isValidScan) {
            preferences.recordScan(pingInProgress.get());
            sendPingIfDue(context);
        }
    }

    private void sendPingIfDue(final Context context) {
        long sinceLastPing = System.currentTimeMillis() - preferences.getLastPing();
        long scansCount = preferences.getScansCount();
        // With a 1-day interval and a last ping 12 hours ago, this returns early; it also returns
        // when no scans have been recorded.
        if (sinceLastPing < pingIntervalMillis || scansCount == 0) {
            // not yet ping time
            return;
        }
        // getAndSet both tests and claims the flag in one atomic step, so a concurrent caller sees
        // true and returns.
        if (pingInProgress.getAndSet(true)) {
            // ping already in progress
            return;
        }

        pingThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String licenseName = NativeLibraryInfo.getVersionString();
                    LicenseData.LicenseInfo info = new LicenseData.LicenseInfo(
                            licenseName,
                            preferences.getUserId(),
                            preferences.getScansCount(),
                            RightsManager.getLicensee(),
                            RightsManager.getLicenseId(),
                            context.getPackageName());

                    HttpPostClient httpClient = HttpPostClient.create("https://ping.telemetry.example/ping");
                    httpClient.setConnectTimeout2();
                    // TreeMap keeps the keys in sorted order, so the form fields are always
                    // written in that order.
                    Map<String, String> properties = new TreeMap<>();
                    properties.put("product", info.product);
                    properties.put("productVersion", info.productVersion);
                    properties.put("licensee", info.licensee);
                    properties.put("licenseId", info.licenseId);
                    properties.put("userId", info.userId);
                    properties.put("scans", String.valueOf(info.scans));
                    properties.put("packageName", info.packageName);
                    properties.put("device", info.deviceName);
                    properties.put("osVersion", info.osVersion);
                    properties.put("platform", "ANDROID");
                    httpClient.writeForm(properties);
                    int response = httpClient.getResponseCode();
                    LicenseData.ResponseStatus responseStatus = new LicenseData.ResponseStatus(response);
                    // Only a created status records the ping; any other status or exception leaves
                    // the last-ping time unchanged, so the next due check tries again.
                    if (responseStatus.isCreated()) {
                        preferences.recordPing();
                    }
                } catch (Exception e) {
                    // ignore exception
                }
                // Placed after the try/catch so the flag is cleared even when the request throws.
                pingInProgress.set(false);
            }
        });
    }
}
