/*
 * Keeps a count of each ZoomSessionStatus and saves it to an encrypted file in the app cache
 * directory. initialize fills the map with zeros, then replaces it with any saved counts.
 * recordStatus updates the map in memory and starts a low-priority thread that writes the whole
 * map back. The file name and the cipher key come from SHA-256 hashes of the package name, a
 * secure setting value and a decoded suffix, so both stay the same across runs on the same device.
 * Two shared counters, opIndex and lastOpIndex, are stepped modulo 128 in most methods, and
 * several branches throw depending on their parity.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class SessionHistory {
    /**
     * Stepped modulo 128 together with lastOpIndex; some methods throw when the new value is even
     * or odd.
     */
    private static int opIndex;

    private static String packageName;
    private static boolean initialized;
    private static String secureAndroidId;
    private static HashMap<String, Integer> statusCounts;

    private static int lastOpIndex;

    private static long xorKey;

    private static char[] charTable;

    static {
        // Trace: opIndex starts at 1 and lastOpIndex at its default 0, so i is 21 and opIndex
        // becomes 21, which is odd, so the block does not throw.
        opIndex = 1;
        initFields();
        packageName = "";
        initialized = false;
        secureAndroidId = "";
        int i = lastOpIndex + 21;
        opIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    static void initialize(Context context) {
        // A repeat call does no work besides the counter step, and it throws ArithmeticException
        // when lastOpIndex comes out odd.
        if (initialized) {
            lastOpIndex = (opIndex + 17) % 128;
            if (lastOpIndex % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
        } else {
            statusCounts = new HashMap<String, Integer>();

            opIndex = (lastOpIndex + 15) % 128;
            // Every status starts at zero, so a missing or unreadable file still leaves a full
            // map.
            for (ZoomSessionStatus status : ZoomSessionStatus.values()) {
                statusCounts.put(statusKey(status), 0);
            }

            packageName = context.getPackageName();
            secureAndroidId = Settings.Secure.getString(context.getContentResolver(), decodeString(
                    0, (char)62396, 10).intern());

            // The boolean result is ignored; on failure the zeroed map stays in place.
            loadHistory(context);

            initialized = true;
        }
    }

    /**
     * Hashes the same inputs as buildFileName but with a different suffix, so the key and the file
     * name differ while both depend on the device.
     */
    private static byte[] buildCipherKey() throws Exception {
        byte[] result = Hashing.sha256Bytes(packageName + secureAndroidId + decodeString(
                128, (char)0, 11).intern());
        opIndex = (lastOpIndex + 21) % 128;
        return result;
    }

    static void recordStatus(ZoomSessionStatus status, final Context context) {
        lastOpIndex = (opIndex + 101) % 128;
        // Before initialize has run, calls are dropped and nothing is saved.
        if (!initialized) {
            return;
        }
        final String key = statusKey(status);

        Object value = statusCounts.get(key);
        // A key that is absent is added at 0; a key that is present goes up by one.
        if (value == null) {
            opIndex = (lastOpIndex + 93) % 128;
            statusCounts.put(key, 0);
        } else {
            statusCounts.put(key, statusCounts.get(key) + 1);
        }

        // Each call starts its own writer thread, and that thread reads the shared map while it
        // serializes it.
        Thread persistThread = new Thread(new Code(context));
        persistThread.setPriority(Thread.MIN_PRIORITY);
        persistThread.start();
        opIndex = (lastOpIndex + 125) % 128;
        if (opIndex % 2 == 0) {
            throw null;
        }
    }

    /**
     * Returns false when the file does not exist or anything fails to decrypt or parse, and true
     * otherwise, including when the nested counts object is absent.
     */
    private static boolean loadHistory(final Context context) {
        try {
            byte[] cipherKey = buildCipherKey();
            byte[] cacheFileData = FileStore.decryptFile(
                    new File(context.getCacheDir(), buildFileName()), cipherKey);
            // The writer uses the same decoded charset name, so saved bytes read back as the same
            // text.
            String string = new String(cacheFileData, 0, cacheFileData.length,
                    decodeString(89, (char)14813, 5).intern());
            JSONObject jsonObject = new JSONObject(string);

            // Clearing happens only after decryption and parsing succeed; if the file has no
            // nested counts object, the map stays empty.
            statusCounts.clear();

            if ((jsonObject = jsonObject.optJSONObject(decodeString(94, (char)0, 7).intern())) == null) {
                return true;
            }

            opIndex = (lastOpIndex + 119) % 128;

            Iterator it;
            if (opIndex % 2 == 0) {
                it = jsonObject.keys();
                throw null;
            } else {
                it = jsonObject.keys();
            }

            while (it.hasNext()) {
                opIndex = (lastOpIndex + 111) % 128;
                if (!(opIndex % 2 != 0)) {
                    parseAndMerge(jsonObject, it);
                    throw null;
                } else {
                    parseAndMerge(jsonObject, it);
                }
            }
            return true;
        } catch (FileNotFoundException fileNotFoundException) {
            return false;
        } catch (Exception ex) {
            Log.e(decodeString(10, (char)0, 7).intern(),
                    decodeString(17, (char)0, 24).intern() + DimensionUtils.sanitize(
                            ex.getMessage()) + decodeString(41, (char)11323, 1).intern() +
                            Arrays.toString(ex.getStackTrace()));
            return false;
        }
    }

    /**
     * optInt gives 0 for a value that is missing or not numeric, and any key in the file is kept,
     * even one that matches no status.
     */
    private static void parseAndMerge(JSONObject o, Iterator it) {
        String key = (String) it.next();
        int count = o.optInt(key);
        statusCounts.put(key, count);
    }

    /**
     * Maps each status to its own two-character slice of the table; the default branch covers any
     * status not listed.
     */
    private static String statusKey(ZoomSessionStatus status) {
        lastOpIndex = (opIndex + 77) % 128;
        switch (status) {
            default:
                return decodeString(173, (char)0, 2).intern();
            case LANDSCAPE_MODE_NOT_ALLOWED:
                return decodeString(165, (char)18556, 2).intern();
            case MISSING_GUIDANCE_IMAGES:
                return decodeString(171, (char)16948, 2).intern();
            case REVERSE_PORTRAIT_NOT_ALLOWED:
                return decodeString(167, (char)0, 2).intern();
            case GRACE_PERIOD_EXCEEDED:
                return decodeString(143, (char)56665, 2).intern();
            case ENCRYPTION_KEY_INVALID:
                return decodeString(155, (char)4153, 2).intern();
            case CAMERA_PERMISSION_DENIED: {
                String key = decodeString(153, (char)64698, 2).intern();
                opIndex = (lastOpIndex + 49) % 128;
                return key;
            }
            case TIMEOUT: {
                String key = decodeString(157, (char)37364, 2).intern();
                lastOpIndex = (opIndex + 121) % 128;
                return key;
            }
            case UNKNOWN_INTERNAL_ERROR: {
                String key = decodeString(163, (char)37235, 2).intern();
                opIndex = (lastOpIndex + 29) % 128;
                if (opIndex % 2 == 0) {
                    throw new ArithmeticException("/ by zero");
                }
                return key;
            }
            case SESSION_COMPLETED_SUCCESSFULLY:
                return decodeString(149, (char)0, 2).intern();
            case NON_PRODUCTION_MODE_LICENSE_INVALID:
                return decodeString(139, (char)2571, 2).intern();
            case NON_PRODUCTION_MODE_NETWORK_REQUIRED:
                return decodeString(141, (char)0, 2).intern();
            case LOCKED_OUT:
                return decodeString(169, (char)0, 2).intern();
            case SESSION_UNSUCCESSFUL:
                return decodeString(151, (char)29823, 2).intern();
            case CONTEXT_SWITCH:
                return decodeString(159, (char)0, 2).intern();
            case CAMERA_INITIALIZATION_ISSUE:
                return decodeString(161, (char)50350, 2).intern();
            case USER_CANCELLED:
                return decodeString(145, (char)12018, 2).intern();
            case USER_CANCELLED_VIA_HARDWARE_BUTTON:
                return decodeString(147, (char)62263, 2).intern();
        }
    }

    /**
     * Returns the HashMap text form, such as {key=count, ...}; the order of entries is not fixed.
     */
    static String getStatusCounts() {
        opIndex = (lastOpIndex + 113) % 128;
        String toStringCounts = statusCounts.toString();
        opIndex = (lastOpIndex + 89) % 128;
        return toStringCounts;
    }

    /**
     * Returns the hex SHA-256 of the same inputs used for the key but with another suffix; it
     * throws when the counter step leaves opIndex even.
     */
    private static String buildFileName() throws Exception {
        String filename = Hashing.sha256Hex(
                packageName + secureAndroidId + decodeString(107, (char)33910, 21).intern());
        opIndex = (lastOpIndex + 105) % 128;
        if (!(opIndex % 2 == 0)) {
            return filename;
        }
        throw null;
    }

    // XORs a slice of the character table with a position-dependent key and the given mask.
    private static String decodeString(int start, char n, int length) {
        char[] chaArray = new char[length];
        for (int i = 0; i < length; i++) {
            lastOpIndex = (opIndex + 83) % 128;
            // When i is 0 the key term is zero, so the first character is charTable[start] XOR n;
            // start + length must stay within charTable.
            chaArray[i] = (char)((charTable[start + i]) ^ (xorKey * i) ^ n);
            opIndex = (lastOpIndex + 23) % 128;
        }
        return new String(chaArray);
    }

    /**
     * Sets the key and table that decodeString reads; the static block calls it before any string
     * is decoded.
     */
    static void initFields() {
        xorKey = -8518711453023812816L;
        charTable = new char[]{};
    }

    /**
     * Writer task that saves a snapshot of the counts; one is started for each recordStatus call.
     */
    static final class Code implements Runnable {
        private WeakReference<Context> contextRef;

        Code(Context context) {
            // Keeps the application context weakly, so a finished Activity is not held; if the
            // context is gone, nothing is written.
            contextRef = new WeakReference<Context>(context.getApplicationContext());
        }

        @Override
        public final void run() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            try {
                File directory = context.getCacheDir();

                JSONObject metaDataJSONObject = new JSONObject();
                // Copies the shared map at this moment, so changes made after this line are not
                // written.
                JSONObject statusCountsJSONObject = new JSONObject(statusCounts);

                metaDataJSONObject.put(decodeString(94, (char)0, 7).intern(), statusCountsJSONObject);
                // The second entry holds the value from DimensionUtils.randomString(16, 128),
                // stored beside the counts.
                metaDataJSONObject.put(decodeString(101, (char)48663, 6).intern(),
                        DimensionUtils.randomString(16, 128));
                byte[] cipherKey = buildCipherKey();
                FileStore.writeEncrypted(new File(directory, buildFileName()),
                        cipherKey,
                        metaDataJSONObject.toString().getBytes(
                                decodeString(89, (char)14813, 5).intern()));
                lastOpIndex = (opIndex + 65) % 128;
                return;
            } catch (Exception ex) {
                // Failures are only logged, so the counts in memory stay correct even if the file
                // is out of date.
                Log.e("ZoomSDK",
                        "History logging failed: " + DimensionUtils.sanitize(ex.getMessage()));
            }
        }
    }
}
