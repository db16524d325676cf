/*
 * Reports analytics events over HTTP and keeps an encrypted file of CachedEvent records, one per
 * event that was not sent. sendEvent builds a signed form from the event text, the request id and
 * an optional session id, then runs the upload on AsyncTask's serial executor. If there is no base
 * URL, signing fails, or the no-argument callback is invoked, mergeAndStore appends a record
 * instead. A later response while records exist triggers uploadCachedEvents, which reads and
 * deletes the file and sends the list as one encrypted request. cacheLock serializes every access
 * to the file, and saving and loading share the key from loadKey.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvolia.zoom.sdk.libs.cz;
import com.jalvolia.zoom.sdk.libs.dh;
import com.jalvolia.zoom.sdk.libs.dq;
import com.jalvolia.zoom.sdk.libs.du;
import com.jalvolia.zoom.sdk.libs.dz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

final class EventCache {
    /**
     * Volatile so a value written under cacheLock is seen by the unlocked read in the response
     * callback.
     */
    private static volatile boolean hasCachedEvents = false;
    // Branch state counters
    private static int flowState = 1;
    /**
     * One permit, so only one thread at a time loads, rewrites or deletes the cache file.
     */
    private static Semaphore cacheLock;
    private static int flowStep;
    // Key used by decode()
    private static long stringKey;

    static {
        // decode mixes stringKey into every character, so the key must be set before anything
        // calls decode.
        initKey();
        cacheLock = new Semaphore(1);
        int i = (flowStep + 31) % 128;
        flowState = i;
        int i2 = i % 2;
    }

    /**
     * Has no fields; the cache file holds one instance per event that was stored instead of sent.
     */
    static class CachedEvent {
        CachedEvent() {
        }
    }

    static void enqueue(Context context, AnalyticsEvent event) {
        int i = (flowStep + 51) % 128;
        flowState = i;
        boolean z = i % 2 == 0;
        sendEvent(context, event, null);
        if (z) {
            int i2 = 70 / 0;
        }
    }

    static void sendEvent(Context context, AnalyticsEvent event, final Runnable runnable) {
        // With capture disabled the event is neither sent nor cached.
        if (!CaptureSettings.isEnabled()) {
            return;
        }
        final String requestId = PhoenixHandler.requestId;
        String sessionId = null;
        final du httpClient = SessionManager.getHttpClient(context);
        final String report = event.toString();
        new Date().getTime();
        // Only events that report a session get a session id field in the form.
        if (event.hasSession()) {
            int i = (flowStep + 91) % 128;
            flowState = i;
            int i2 = i % 2;
            sessionId = PhoenixHandler.sessionId;
            int i3 = (flowStep + 45) % 128;
            flowState = i3;
            int i4 = i3 % 2;
        }
        final String reportSessionId = sessionId;
        final Context applicationContext = context.getApplicationContext();
        if (CaptureSettings.baseUrl != null) {
            final String url = decode("").intern() + CaptureSettings.baseUrl;
            final class ReportUpload implements cz, Runnable {
                /**
                 * Final and true, so the no-argument callback always stores a record.
                 */
                private final boolean storeOnFailure = true;

                @Override
                public final void run() {
                    dh.I form = new dh.I().ˋ("", report);
                    form.ˋ("", requestId);
                    if (reportSessionId != null) {
                        form.ˋ("", reportSessionId);
                    }
                    try {
                        // A signing failure is cached the same way as an unsent event, so
                        // uploadCachedEvents can pick it up later.
                        dq request = Code.createSignedBuilder(url).ˊ(form.ˏ()).ॱ();
                        httpClient.ˋ(request).ˏ(this);
                    } catch (Code.CryptoException unused) {
                        EventCache.mergeAndStore(applicationContext, Collections.singletonList(new CachedEvent()));
                        int i4 = (EventCache.flowState + 67) % 128;
                        EventCache.flowStep = i4;
                        int i5 = i4 % 2;
                    }
                }

                /**
                 * Stores a record, then runs the caller's Runnable; no other path in this class
                 * runs it.
                 */
                @Override
                public final void ˋ() {
                    if (storeOnFailure) {
                        EventCache.mergeAndStore(applicationContext, Collections.singletonList(new CachedEvent()));
                        int i4 = (EventCache.flowState + 67) % 128;
                        EventCache.flowStep = i4;
                        int i5 = i4 % 2;
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                /**
                 * When called with a response, flushes earlier records if any are cached.
                 */
                @Override
                public final void ˋ(dz response) throws IOException {
                    if (EventCache.hasCachedEvents) {
                        EventCache.uploadCachedEvents(applicationContext);
                    }
                }
            }
            // The serial executor runs task bodies one at a time in submission order.
            new RunnableAsyncTask5(new ReportUpload()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            return;
        }
        // No base URL, so the event is cached for a later upload.
        mergeAndStore(context, Collections.singletonList(new CachedEvent()));
        int i3 = (flowStep + 119) % 128;
        flowState = i3;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Loads and deletes the cache while holding the lock, then sends the list after releasing it,
     * so the lock is never held during the request.
     */
    static void uploadCachedEvents(Context context) {
        final Context applicationContext = context.getApplicationContext();
        new RunnableAsyncTask5(new Runnable() {
            @Override
            public final void run() {
                List<CachedEvent> list = null;
                try {
                    EventCache.cacheLock.acquire();
                    // TRUE makes loadFromCache delete the file and clear hasCachedEvents, so the
                    // records now exist only in this list.
                    list = EventCache.loadFromCache(applicationContext, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    EventCache.cacheLock.release();
                }
                if (list != null && !list.isEmpty()) {
                    String url = decode("").intern();
                    try {
                        // Both callbacks are empty, so the result of this upload is not acted on.
                        SessionManager.getHttpClient(applicationContext).ˋ(Code.encryptObject(url, list)).ˏ(new cz() {
                            @Override
                            public final void ˋ(dz response) throws IOException {
                            }

                            @Override
                            public final void ˋ() {
                            }
                        });
                    } catch (Code.CryptoException e) {
                        decode("").intern();
                        decode("").intern();
                        e.getMessage();
                        return;
                    }
                    int i = (EventCache.flowStep + 111) % 128;
                    EventCache.flowState = i;
                    int i2 = i % 2;
                }
            }
        }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        int i = (flowStep + 57) % 128;
        flowState = i;
        int i2 = i % 2;
    }

    /**
     * For example, with 2 records on disk and a list of 1, the file is rewritten with 3 and
     * hasCachedEvents is set. On an exception the flag stays as it was, and finally still releases
     * the lock.
     */
    private static void mergeAndStore(Context context, List<CachedEvent> list) {
        int i = (flowStep + 15) % 128;
        flowState = i;
        int i1 = i % 2;
        try {
            cacheLock.acquire();
            // FALSE keeps the file, and the returned list is mutable, so addAll works.
            List<CachedEvent> loadFromCache = loadFromCache(context, Boolean.FALSE);
            loadFromCache.addAll(list);
            saveToCache(context, loadFromCache);
            hasCachedEvents = true;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            cacheLock.release();
        }
        int i2 = (flowStep + 53) % 128;
        flowState = i2;
        int i3 = i2 % 2;
    }

    /**
     * Derives the file key from EncryptedSettings.getCachedKey and a decoded string via
     * Hashing.hmacBytes; saving and loading both use it, which is what lets the file decrypt.
     */
    private static byte[] loadKey(Context context) throws Exception {
        int i = (flowState + 109) % 128;
        flowStep = i;
        if (i % 2 == 0) {
            byte[] hmacBytes = Hashing.hmacBytes(EncryptedSettings.getCachedKey(context), decode("").intern());
            int i2 = (flowState + 25) % 128;
            flowStep = i2;
            if (i2 % 2 == 0) {
                return hmacBytes;
            }
            throw null;
        }
        Hashing.hmacBytes(EncryptedSettings.getCachedKey(context), decode("").intern());
        throw null;
    }

    /**
     * Writes the list as JSON, using the ah mapper and the list's runtime class, encrypted with
     * the loadKey key into a file in the app's cache directory; a null list is written as as.ˎ
     * instead.
     */
    private static void saveToCache(Context context, List<CachedEvent> list) throws Exception {
        String json;
        com.jalvolia.zoom.sdk.libs.ah jsonMapper = new com.jalvolia.zoom.sdk.libs.ah();
        if (list == null) {
            int i = (flowState + 23) % 128;
            flowStep = i;
            int i2 = i % 2;
            json = jsonMapper.ˊ(com.jalvolia.zoom.sdk.libs.as.ˎ);
            int i3 = (flowState + 117) % 128;
            flowStep = i3;
            int i4 = i3 % 2;
        } else {
            json = jsonMapper.ˋ(list, list.getClass());
        }
        byte[] key = loadKey(context);
        FileStore.writeEncrypted(new File(context.getCacheDir(), decode("").intern()), key, json.getBytes(decode("").intern()));
        int i5 = (flowStep + 99) % 128;
        flowState = i5;
        int i6 = i5 % 2;
    }

    static void initKey() {
        stringKey = -3251746330267588713L;
    }

    /**
     * The first character serves as a factor, and the result is one character shorter than the
     * input. On the even-counter path, each later character at index i is XORed with i times that
     * factor and with stringKey, then stored at i - 1.
     */
    private static String decode(String str) {
        char[] charArray = null;
        if (str != null) {
            int i = (flowState + 125) % 128;
            flowStep = i;
            int i2 = i % 2;
            charArray = str.toCharArray();
        }
        char c = charArray[0];
        char[] decoded = new char[charArray.length - 1];
        int i3 = 1;
        while (i3 < charArray.length) {
            int i4 = (flowState + 77) % 128;
            flowStep = i4;
            char c2 = charArray[i3];
            if (i4 % 2 != 0) {
                decoded[i3] = (char) (c2 & i3 / c & stringKey);
                i3 += 118;
                continue;
            }
            decoded[i3 - 1] = (char) (c2 ^ i3 * c ^ stringKey);
            i3++;
        }
        return new String(decoded);
    }

    /**
     * A missing file yields an empty mutable list. Otherwise the file is decrypted with loadKey
     * and parsed as a CachedEvent array; when bool is true the file is then deleted and
     * hasCachedEvents cleared.
     */
    private static List<CachedEvent> loadFromCache(Context context, Boolean bool) throws Exception {
        File file = new File(context.getCacheDir(), decode("").intern());
        if (!file.exists()) {
            return new ArrayList<>();
        }
        String str = new String(FileStore.decryptFile(file, loadKey(context)), decode("").intern());
        com.jalvolia.zoom.sdk.libs.ah jsonMapper = new com.jalvolia.zoom.sdk.libs.ah();
        CachedEvent[] cachedEventArr = (CachedEvent[]) com.jalvolia.zoom.sdk.libs.bl.ˏ(CachedEvent[].class).cast(jsonMapper.ˊ(str, CachedEvent[].class));
        if (bool.booleanValue()) {
            int i = (flowStep + 121) % 128;
            flowState = i;
            int i2 = i % 2;
            file.delete();
            hasCachedEvents = false;
            int i3 = (flowState + 35) % 128;
            flowStep = i3;
            int i4 = i3 % 2;
        }
        // Copied because the fixed-size Arrays.asList view would reject the addAll in
        // mergeAndStore.
        return new ArrayList<>(Arrays.asList(cachedEventArr));
    }
}
