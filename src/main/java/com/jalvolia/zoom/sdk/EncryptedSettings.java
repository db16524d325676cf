/*
 * Keeps a per-installation record of remaining attempts, an enabled flag and a session config in
 * an encrypted internal file, and serves it through a lazily loaded shared instance.
 * getOrCreateFileKey finds or creates a raw key file, and getCachedKey hashes it. That hash gives
 * both the settings file name (an HMAC hex) and the AES key (deriveKey). Reads go through
 * getInstance, which decrypts the file once. Writes go through StorageTask, which reloads from
 * disk, applies one change, publishes the result as the shared instance and re-encrypts it to the
 * file.
 */
package com.jalvolia.zoom.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

import org.json.JSONObject;

final class EncryptedSettings {
    private static char[] stringTable;
    // Control-flow state that decides which branch the guarded code paths take.
    private static int flowIndex;
    private static long decodeKey;
    /**
     * Raw key bytes from getOrCreateFileKey, kept for the process so later calls skip the key
     * file; callers only ever get its SHA-256.
     */
    private static byte[] cachedKey;
    /**
     * Shared instance, set by getInstance on first load and replaced by each StorageTask write;
     * null until one of them runs.
     */
    private static EncryptedSettings instance;
    /**
     * Remaining attempts. saveSettings resets it to the config's maxRetries, and consumeAttempt
     * lowers it by one while it is above zero.
     */
    private int attempts;
    /**
     * Stored enabled flag; it stays false when the settings file is missing.
     */
    private boolean enabled;
    private SessionManager.SessionConfig settings;
    private static int flowSlot;

    static {
        flowSlot = 1;
        initStatics();
        cachedKey = null;
        instance = null;
        int step = flowIndex + 107;
        flowSlot = step % 128;
    }

    /**
     * AES key for the settings file: an HMAC of the hashed device key over a fixed label, so it
     * changes whenever the raw key file changes.
     */
    private static byte[] deriveKey(Context context) throws Exception {
        int step = flowIndex + 125;
        flowSlot = step % 128;
        byte[] obj = Hashing.hmacBytes(getCachedKey(context), decodeString('\0', 14, 91).intern());
        int next = flowSlot + 53;
        flowIndex = next % 128;
        return obj;
    }

    static SessionManager.SessionConfig setSettings(EncryptedSettings target, SessionManager.SessionConfig config) {
        int i = flowIndex;
        int step = i + 95;
        flowSlot = step % 128;
        target.settings = config;
        if (step % 2 != 0) {
            i += 93;
            flowSlot = i % 128;
            if (i % 2 == 0) {
                int trap = 2 / 0;
            }
            return config;
        }
        throw null;
    }

    static int getAttempts(EncryptedSettings target) {
        int step = flowSlot + 125;
        int slot = step % 128;
        flowIndex = slot;
        int value = target.attempts;
        if (step % 2 == 0) {
            slot += 75;
            flowSlot = slot % 128;
            if (slot % 2 == 0) {
                int trap = 64 / 0;
            }
            return value;
        }
        throw null;
    }

    /**
     * Loads the raw key once, then returns its SHA-256 on every call, so all derived names and
     * keys share one hashed root.
     */
    static byte[] getCachedKey(Context context) throws Exception {
        int step = flowSlot + 115;
        int slot = step % 128;
        flowIndex = slot;
        if (cachedKey == null) {
            slot += 55;
            flowSlot = slot % 128;
            cachedKey = getOrCreateFileKey(context);
        }
        return Hashing.sha256(new byte[][]{cachedKey});
    }

    static int decrementAttempts(EncryptedSettings target) {
        int step = flowIndex + 43;
        int slot = flowSlot = step % 128;
        int previous = target.attempts--;
        int next = slot + 59;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            return previous;
        }
        throw null;
    }

    /**
     * Persists one used attempt through a StorageTask. The count is checked on the freshly loaded
     * record and never lowered below zero here.
     */
    @SuppressLint("StaticFieldLeak")
    static void consumeAttempt(Context context) {
        new StorageTask() {
            @Override
            final void apply(EncryptedSettings encryptedSettings) {
                if (getAttempts(encryptedSettings) > 0) {
                    decrementAttempts(encryptedSettings);
                }
            }
        }.execute(context);
        int step = flowIndex + 93;
        flowSlot = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    static boolean isSecondaryOptionEnabled() {
        int step = flowIndex + 11;
        flowSlot = step % 128;
        boolean booleanValue = getSettings().captureEnabled;
        int next = flowIndex + 107;
        flowSlot = next % 128;
        if (next % 2 != 0) {
            return booleanValue;
        }
        int trap = 42 / 0;
        return booleanValue;
    }

    /**
     * Returns the loaded instance's config without loading it. If nothing is loaded yet, it
     * reports an exception and hands back a new default config that is not stored.
     */
    private static synchronized SessionManager.SessionConfig getSettings() {
        int i = flowIndex;
        int step = i + 105;
        flowSlot = step % 128;
        if (step % 2 != 0) {
            EncryptedSettings current = instance;
            if (current != null) {
                SessionManager.SessionConfig sessionConfig = current.settings;
                i += 117;
                flowSlot = i % 128;
                if (i % 2 != 0) {
                    return sessionConfig;
                }
                throw null;
            }
            try {
                throw new RuntimeException(decodeString('\ua2bf', 16, 36).intern());
            } catch (Exception e) {
                ErrorReporter.reportThrowable(e);
                return new SessionManager.SessionConfig();
            }
        }
        throw null;
    }

    /**
     * Decrypts the file named by the HMAC hex of the hashed key. attempts is required in the JSON
     * (getInt throws if absent), enabled defaults to false, and a missing config string gives a
     * default config. Only a missing file is handled here, giving zero attempts; other errors
     * propagate to the caller.
     */
    private EncryptedSettings(Context context) throws Exception {
        String hex = Hashing.hmacHex(getCachedKey(context), decodeString('\u81ab', 13, 78).intern());
        byte[] deriveKey = deriveKey(context);
        try {
            byte[] contents = FileStore.readDecryptedFile(context, hex, deriveKey);
            JSONObject jSONObject = new JSONObject(new String(contents, 0, contents.length, decodeString('\u0446', 5, 0).intern()));
            this.attempts = jSONObject.getInt(decodeString('\u5d24', 14, 5).intern());
            this.enabled = jSONObject.optBoolean(decodeString('\u267e', 9, 19).intern());
            String optString = jSONObject.optString(decodeString('\0', 8, 28).intern(), null);
            if (optString != null) {
                Object parsed = new Gson().fromJson(optString, SessionManager.SessionConfig.class);
                // Primitives.wrap leaves a non-primitive class unchanged, so this is a checked
                // cast of the Gson result.
                this.settings = (SessionManager.SessionConfig) Primitives.wrap(SessionManager.SessionConfig.class).cast(parsed);
                return;
            }
            this.settings = new SessionManager.SessionConfig();
        } catch (FileNotFoundException e) {
            this.attempts = 0;
            this.settings = new SessionManager.SessionConfig();
        }
    }

    /**
     * True only when the loaded record has more than zero attempts; any load or decrypt error
     * counts as none left.
     */
    static boolean hasAttemptsLeft(Context context) {
        boolean hasAttempts;
        try {
            hasAttempts = getInstance(context).attempts > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!hasAttempts) {
            int step = flowIndex + 53;
            flowSlot = step % 128;
            return false;
        }
        int step = flowSlot + 15;
        flowIndex = step % 128;
        return true;
    }

    /**
     * Stores the enabled flag and config and resets attempts to the config's maxRetries, all in
     * one StorageTask write. maxRetries is unboxed, so it must be non-null.
     */
    @SuppressLint("StaticFieldLeak")
    static void saveSettings(Context context, final boolean enabledFlag, final SessionManager.SessionConfig sessionConfig) {
        new StorageTask() {
            @Override
            final void apply(EncryptedSettings encryptedSettings) {
                setEnabled(encryptedSettings, enabledFlag);
                setAttempts(encryptedSettings, sessionConfig.maxRetries.intValue());
                setSettings(encryptedSettings, sessionConfig);
            }
        }.execute(context);
        int step = flowSlot + 79;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            return;
        }
        int trap = 63 / 0;
    }

    static int setAttempts(EncryptedSettings target, int value) {
        int step = flowSlot + 43;
        flowIndex = step % 128;
        target.attempts = value;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    static boolean setEnabled(EncryptedSettings target, boolean value) {
        int step = flowSlot + 119;
        flowIndex = step % 128;
        target.enabled = value;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    static boolean isConfirmed() {
        int step = flowIndex + 105;
        flowSlot = step % 128;
        if (step % 2 != 0) {
            return getSettings().verboseLogging;
        }
        getSettings().verboseLogging.booleanValue();
        throw null;
    }

    // A session runs in non-production mode unless a production licence enabled these settings.
    static boolean isNonProductionMode(Context context) {
        return !isEnabled(context);
    }

    // The stored settings carry no notice of a newer SDK version.
    static boolean isNewerVersionAvailable() {
        return false;
    }

    // Tells the user that this session runs in non-production mode (results are not for production use).
    static void showNonProductionNotice(android.app.Activity activity) {
        android.widget.Toast.makeText(activity, "Non-production mode", android.widget.Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the instance on first use; any exception, such as a failed decrypt, makes this report
     * false.
     */
    static boolean isEnabled(Context context) {
        int step = flowIndex + 41;
        flowSlot = step % 128;
        try {
            if (step % 2 != 0) {
                return getInstance(context).enabled;
            }
            boolean z = getInstance(context).enabled;
            int trap = 66 / 0;
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronized so concurrent first calls build one instance; once set, it is reused until a
     * StorageTask replaces it.
     */
    private static synchronized EncryptedSettings getInstance(Context context) throws Exception {
        int step = flowIndex + 111;
        flowSlot = step % 128;
        if (instance == null) {
            instance = new EncryptedSettings(context);
        }
        EncryptedSettings encryptedSettings = instance;
        int next = flowIndex + 21;
        flowSlot = next % 128;
        return encryptedSettings;
    }

    /**
     * Reads maxRetries from the current config, which is the unsaved default config when nothing
     * is loaded.
     */
    static int getMaxAttempts() {
        int step = flowIndex + 15;
        flowSlot = step % 128;
        int intValue = getSettings().maxRetries.intValue();
        if (step % 2 == 0) {
            int trap = 87 / 0;
        }
        return intValue;
    }

    static Double getThreshold() {
        int step = flowSlot + 71;
        flowIndex = step % 128;
        Double threshold = getSettings().qualityScore;
        if (step % 2 != 0) {
            int trap = 65 / 0;
        }
        int next = flowIndex + 99;
        flowSlot = next % 128;
        return threshold;
    }

    static boolean isDisabled() {
        int step = flowIndex + 27;
        flowSlot = step % 128;
        if (!getSettings().cameraEnabled.booleanValue()) {
            int next = flowSlot + 125;
            flowIndex = next % 128;
            if (next % 2 != 0) {
                int trap = 49 / 0;
            }
            return true;
        }
        return false;
    }

    static boolean isUnlocked() {
        int step = flowSlot + 37;
        flowIndex = step % 128;
        boolean booleanValue = getSettings().debugEnabled;
        int next = flowSlot + 65;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            return booleanValue;
        }
        throw null;
    }

    /**
     * Looks for the raw key in an internal file named by the SHA-256 hex of the package name, a
     * Settings.Secure value and a fixed suffix. If that file is absent, it tries a second name
     * built the same way but with the setting's name in place of its value, and copies that key
     * under the first name. Files are opened with mode 0, which is Context.MODE_PRIVATE.
     */
    private static byte[] getOrCreateFileKey(Context context) throws Exception {
        byte[] bArr;
        String string = Settings.Secure.getString(context.getContentResolver(), decodeString('\0', 10, 58).intern());
        String intern = decodeString('\0', 10, 68).intern();
        StringBuilder sb = new StringBuilder();
        sb.append(context.getPackageName());
        sb.append(string);
        sb.append(intern);
        String hex = Hashing.sha256Hex(sb.toString());
        byte[] fallbackKey = null;
        try {
            bArr = FileStore.readInternalFile(context, hex);
        } catch (FileNotFoundException unused) {
            bArr = null;
        }
        if (bArr == null) {
            String intern2 = decodeString('\0', 10, 58).intern();
            String intern3 = decodeString('\0', 10, 68).intern();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(context.getPackageName());
            sb2.append(intern2);
            sb2.append(intern3);
            String hex2 = Hashing.sha256Hex(sb2.toString());
            try {
                fallbackKey = FileStore.readInternalFile(context, hex2);
                OutputStream openFileOutput = context.openFileOutput(hex, 0);
                openFileOutput.write(fallbackKey);
                openFileOutput.close();
                bArr = fallbackKey;
            } catch (FileNotFoundException unused2) {
                bArr = fallbackKey;
            }
        }
        if (bArr == null) {
            int step = flowIndex + 101;
            flowSlot = step % 128;
            if (step % 2 != 0) {
                bArr = DimensionUtils.generateBytes(32, 128);
            } else {
                bArr = DimensionUtils.generateBytes(51, 32406);
            }
            // A new key is written under the first name so later runs find it on the first lookup.
            OutputStream openFileOutput2 = context.openFileOutput(hex, 0);
            openFileOutput2.write(bArr);
            openFileOutput2.close();
            int next = flowSlot + 31;
            flowIndex = next % 128;
        }
        return bArr;
    }

    private static String decodeString(char c, int length, int offset) {
        char[] cArr = new char[length];
        int index = 0;
        while (true) {
            if (index >= length) {
                return new String(cArr);
            }
            int slot = flowSlot;
            int step = slot + 69;
            flowIndex = step % 128;
            if (step % 2 == 0) {
                cArr[index] = (char) (int) (stringTable[offset + index] ^ index * decodeKey ^ c);
                index++;
            } else {
                cArr[index] = (char) (int) (stringTable[offset >> index] / (index - decodeKey) & c);
                index += 36;
            }
            slot += 41;
            flowIndex = slot % 128;
        }
    }

    static void initStatics() {
        decodeKey = -1951609031319537866L;
        stringTable = new char[]{};
    }

    /**
     * One read-modify-write of the settings file: a subclass changes a freshly loaded instance in
     * apply, and execute saves it.
     */
    abstract static class StorageTask {
        abstract void apply(EncryptedSettings encryptedSettings);

        private StorageTask() {
        }

        final synchronized void execute(Context context) {
            try {
                // Starts from the file contents rather than the shared instance, so each change is
                // based on what is stored. If loading throws, apply never runs and nothing
                // changes.
                EncryptedSettings encryptedSettings = new EncryptedSettings(context);
                apply(encryptedSettings);
                // Published before the write, so the in-memory settings show the change even if
                // saving below fails.
                EncryptedSettings.instance = encryptedSettings;
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(EncryptedSettings.decodeString('\u5d24', 14, 5).intern(), encryptedSettings.attempts);
                jSONObject.put(EncryptedSettings.decodeString('\u267e', 9, 19).intern(), encryptedSettings.enabled);
                Gson gson = new Gson();
                SessionManager.SessionConfig sessionConfig = encryptedSettings.settings;
                String settingsJson;
                if (sessionConfig == null) {
                    int step = EncryptedSettings.flowSlot + 121;
                    EncryptedSettings.flowIndex = step % 128;
                    settingsJson = gson.toJson(JsonNull.INSTANCE);
                } else {
                    settingsJson = gson.toJson(sessionConfig, sessionConfig.getClass());
                }
                jSONObject.put(EncryptedSettings.decodeString('\0', 8, 28).intern(), settingsJson);
                // A newly generated token is stored with each write, so even unchanged values give
                // a different plaintext each time.
                jSONObject.put(EncryptedSettings.decodeString('\0', 6, 52).intern(), DimensionUtils.generateToken(16, 32));
                byte[] bytes = jSONObject.toString().getBytes(EncryptedSettings.decodeString('\u0446', 5, 0).intern());
                String hmacHex = Hashing.hmacHex(getCachedKey(context), EncryptedSettings.decodeString('\u81ab', 13, 78).intern());
                AesKeyCipher aesKeyCipher = new AesKeyCipher(deriveKey(context));
                byte[] encrypted = aesKeyCipher.encrypt(bytes);
                OutputStream openFileOutput = context.openFileOutput(hmacHex, 0);
                openFileOutput.write(encrypted);
                openFileOutput.close();
                int step = EncryptedSettings.flowIndex + 77;
                EncryptedSettings.flowSlot = step % 128;
            } catch (Exception e) {
                // Errors are only reported, so callers of consumeAttempt and saveSettings are not
                // told whether the write succeeded.
                ErrorReporter.reportThrowable(e);
            }
        }
    }
}
