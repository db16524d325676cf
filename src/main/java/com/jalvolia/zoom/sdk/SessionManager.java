package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.jalvolia.zoom.sdk.libs.ah;
import com.jalvolia.zoom.sdk.libs.bq;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cd;
import com.jalvolia.zoom.sdk.libs.cg;
import com.jalvolia.zoom.sdk.libs.ck;
import com.jalvolia.zoom.sdk.libs.cn;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cr;
import com.jalvolia.zoom.sdk.libs.cz;
import com.jalvolia.zoom.sdk.libs.dh;
import com.jalvolia.zoom.sdk.libs.dq;
import com.jalvolia.zoom.sdk.libs.du;
import com.jalvolia.zoom.sdk.libs.dy;
import com.jalvolia.zoom.sdk.libs.dz;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SessionManager {

    private static SessionManager instance;
    private static char[] encodedChars;
    private static long xorKey;

    private final du httpClient;

    static String hardwareId;
    static String packageName;
    // Counters that only feed the parity checks spread through this class.
    static int guardCounter = 1;
    static int guardIndex;
    static int successCount;
    static String sessionId;
    private static String deviceHash;

    static {
        initConstants();
        successCount = 0;
        int step = guardCounter + 79;
        guardIndex = step % 128;
        int parity = step % 2;
    }

    private SessionManager(Context context) {
        this.httpClient = createHttpClient();
        context.getSystemService(decodeString(0, (char) 0, 5).intern());
        if (hardwareId == null) {
            hardwareId = computeHardwareId(context);
        }
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        if (deviceHash == null) {
            deviceHash = DimensionUtils.getDeviceHash(context);
        }
    }

    synchronized static String getHardwareId(Context context) {
        int step = guardIndex + 97;
        guardCounter = step % 128;
        if (step % 2 != 0) {
            if (hardwareId == null) {
                hardwareId = computeHardwareId(context);
                int step2 = guardCounter + 63;
                guardIndex = step2 % 128;
                int parity = step2 % 2;
            }
            return hardwareId;
        }
        throw null;
    }

    static boolean isWifiConnected(Context context) {
        int step = guardCounter + 3;
        guardIndex = step % 128;
        int parity = step % 2;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(decodeString(60, (char) 0x2D01, 12).intern())).getActiveNetworkInfo();
        if (networkInfo != null) {
            boolean isWifi;
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                int step2 = guardCounter + 105;
                guardIndex = step2 % 128;
                int parity2 = step2 % 2;
                isWifi = true;
            } else {
                isWifi = false;
            }
            if (networkInfo.isConnected() & isWifi) {
                int step3 = guardIndex + 17;
                guardCounter = step3 % 128;
                int parity3 = step3 % 2;
                return true;
            }
        }
        return false;
    }

    private static String computeHardwareId(Context context) {
        int step = guardCounter + 53;
        guardIndex = step % 128;
        boolean evenStep = step % 2 == 0;
        try {
            String id;
            if (evenStep) {
                decodeString(5, (char) 0, 20).intern();
                id = Hashing.hmacHex(EncryptedSettings.getCachedKey(context), decodeString(5, (char) 0, 20).intern()).substring(0, 16);
            } else {
                decodeString(5, (char) 0, 85).intern();
                id = Hashing.hmacHex(EncryptedSettings.getCachedKey(context), decodeString(5, (char) 0, 20).intern()).substring(0, 7);
            }
            return id;
        } catch (Exception e) {
            ErrorReporter.reportThrowable(e);
            return decodeString(25, (char) 0, 7).intern();
        }
    }

    static du getHttpClient(Context context) {
        int step = guardIndex + 81;
        guardCounter = step % 128;
        int parity = step % 2;
        du client = getInstance(context).httpClient;
        int step2 = guardCounter + 67;
        guardIndex = step2 % 128;
        if (step2 % 2 == 0) {
            return client;
        }
        throw null;
    }

    synchronized static SessionManager getInstance(Context context) {
        int step = guardIndex + 39;
        guardCounter = step % 128;
        int parity = step % 2;
        if (instance == null) {
            instance = new SessionManager(context);
            int step2 = guardCounter + 49;
            guardIndex = step2 % 128;
            int parity2 = step2 % 2;
        }
        return instance;
    }

    static String buildUserAgent(String str) {
        String separator = decodeString(59, (char) 0x56CB, 1).intern();
        Locale locale = Locale.getDefault();
        String userAgent = decodeString(35, (char) 0, 24).intern() + packageName + separator + str + separator + hardwareId + separator + Build.MODEL + separator + ZoomSDK.version() + separator + locale.toString() + separator + locale.getLanguage() + separator + com.jalvolia.zoom.sdk.PhoenixHandler.sessionId;
        int step = guardIndex + 83;
        guardCounter = step % 128;
        int parity = step % 2;
        return userAgent;
    }

    final synchronized void requestSession(Context context, final ResultCallback resultCallback) {
        final Context applicationContext = context.getApplicationContext();
        try {
            dq request = Code.createBuilder(decodeString(72, (char) 0, 44).intern(), Boolean.FALSE).ˊ(new dh.I().ˏ()).ॱ();
            this.httpClient.ˋ(request).ˏ(new cz() {
                @Override
                public final void ˋ(dz response) throws IOException {
                    if (response.ॱ()) {
                        dy body = response.ʼ();
                        handleSessionResponse(applicationContext, body != null ? body.ˏ() : "", resultCallback);
                        return;
                    }
                    if (response.ˊ() == 401) {
                        dispatchResult(resultCallback, new AuthResult(false, false));
                        return;
                    }
                    dispatchResult(resultCallback, null);
                }

                @Override
                public final void ˋ() {
                    dispatchResult(resultCallback, null);
                }
            });
            return;
        } catch (Code.CryptoException e) {
            if (resultCallback != null) {
                AsyncTask.execute(new ResultRunnable(resultCallback, null));
                int step = guardCounter + 103;
                guardIndex = step % 128;
                int parity = step % 2;
            }
            return;
        }
    }

    private synchronized static du createHttpClient() {
        du client;
        try {
            X509TrustManager trustManager = PinnedTrustManager.create();
            SSLContext sslContext = SSLContext.getInstance(decodeString(32, (char) 0x2309, 3).intern());
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
            client = new du.B().ˊ(socketFactory, trustManager).ˎ();
            client.ͺ().ˎ();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
        int step = guardIndex + 71;
        guardCounter = step % 128;
        if (step % 2 != 0) {
            return client;
        }
        throw null;
    }

    final void sendRequest(Payload payload, boolean includeFlag, final CompletionListener completionListener) {
        ah mapper = new com.jalvolia.zoom.sdk.libs.ai().ˋ().ˊ();
        com.jalvolia.zoom.sdk.libs.aq json = new com.jalvolia.zoom.sdk.libs.aq();
        json.ˏ(decodeString(165, (char) 0, 14).intern(), payload.sessionId);
        ArrayList<String> tags = payload.tags;
        com.jalvolia.zoom.sdk.libs.aj tagsElement;
        if (tags != null) {
            Class<?> tagsClass = tags.getClass();
            bq treeWriter = new bq();
            mapper.ˊ(tags, tagsClass, treeWriter);
            tagsElement = treeWriter.ॱ();
            int step = guardCounter + 43;
            guardIndex = step % 128;
            int parity = step % 2;
        } else {
            int step = guardIndex + 13;
            guardCounter = step % 128;
            if (step % 2 != 0) {
                tagsElement = com.jalvolia.zoom.sdk.libs.as.ˎ;
            } else {
                tagsElement = com.jalvolia.zoom.sdk.libs.as.ˎ;
                int unreachable = 65 / 0;
            }
        }
        json.ˏ(decodeString(179, (char) 0x4E52, 2).intern(), tagsElement);
        if (includeFlag) {
            com.jalvolia.zoom.sdk.libs.al flagArray = new com.jalvolia.zoom.sdk.libs.al();
            flagArray.ॱ(decodeString(181, (char) 0, 13).intern());
            json.ˏ(decodeString(194, (char) 0xDC87, 4).intern(), flagArray);
            int step = guardIndex + 47;
            guardCounter = step % 128;
            int parity = step % 2;
        }
        json.ˏ(decodeString(198, (char) 0, 19).intern(), payload.deviceModel);
        json.ˏ(decodeString(217, (char) 0, 19).intern(), payload.appVersion);
        json.ˏ(decodeString(236, (char) 0x7674, 12).intern(), payload.locale);
        json.ˏ(decodeString(248, (char) 0x7EED, 8).intern(), hardwareId);
        json.ˏ(decodeString(256, (char) 0xB82B, 10).intern(), Build.MANUFACTURER);
        json.ˏ(decodeString(266, (char) 0, 11).intern(), Build.MODEL);
        json.ˏ(decodeString(277, (char) 0xA09F, 15).intern(), Build.VERSION.RELEASE);
        json.ˏ(decodeString(292, (char) 0, 12).intern(), decodeString(304, (char) 0, 7).intern());
        json.ˏ(decodeString(311, (char) 0x8DF1, 13).intern(), packageName);
        json.ˏ(decodeString(324, (char) 0x8935, 11).intern(), ZoomSDK.version());
        json.ˊ(decodeString(335, (char) 0, 13).intern(), Integer.valueOf(CaptureSettings.timeoutSeconds));
        json.ˏ(decodeString(348, (char) 0xC1F4, 32).intern(), ActivityUtils.currentState);
        String osVersion = payload.osVersion;
        String endpoint;
        if (osVersion != null) {
            int step = guardCounter + 21;
            guardIndex = step % 128;
            int parity = step % 2;
            if (!osVersion.isEmpty()) {
                int step2 = guardIndex + 65;
                guardCounter = step2 % 128;
                String path;
                if (step2 % 2 != 0) {
                    json.ˏ(decodeString(380, (char) 0x8358, 15).intern(), osVersion);
                    path = decodeString(395, (char) 0, 53);
                } else {
                    json.ˏ(decodeString(170, (char) 0x8358, 112).intern(), osVersion);
                    path = decodeString(25613, (char) 0, 21);
                }
                endpoint = path.intern();
            } else {
                endpoint = decodeString(448, (char) 0x0C33, 46).intern();
            }
        } else {
            endpoint = decodeString(448, (char) 0x0C33, 46).intern();
        }
        try {
            dq request = Code.encryptObject(endpoint, json);
            this.httpClient.ˋ(request).ˏ(new cz() {
                @Override
                public final void ˋ(dz response) throws IOException {
                    if (response.ॱ()) {
                        successCount++;
                        completionListener.onSuccess();
                        return;
                    }
                    completionListener.onFailure();
                }

                @Override
                public final void ˋ() {
                    completionListener.onFailure();
                }
            });
        } catch (Code.CryptoException e) {
            e.printStackTrace();
            return;
        }
        int step = guardCounter + 69;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            int unreachable = 13 / 0;
            return;
        }
    }

    // Parses the session response, stores the returned settings and reports the outcome.
    private static void handleSessionResponse(Context context, String body, ResultCallback resultCallback) {
        boolean success = true;
        boolean offlineMode = false;
        Throwable error = null;
        SessionResponse sessionResponse = null;
        boolean statusSuccess = false;
        try {
            Object parsed = new ah().ˊ(body, SessionResponse.class);
            sessionResponse = (SessionResponse) com.jalvolia.zoom.sdk.libs.bl.ˏ(SessionResponse.class).cast(parsed);
            statusSuccess = sessionResponse.status.success;
        } catch (Throwable e) {
            error = e;
            success = false;
            offlineMode = false;
        }
        if (error == null) {
            if (statusSuccess) {
                int step = guardIndex + 125;
                guardCounter = step % 128;
                int parity = step % 2;
                try {
                    EncryptedSettings.saveSettings(context, sessionResponse.status.message.equals(decodeString(116, (char) 0xA289, 3).intern()), sessionResponse.config);
                    SessionConfig sessionConfig = sessionResponse.config;
                    CaptureSettings.sessionName = sessionConfig.sessionName;
                    sessionId = sessionConfig.sessionToken;
                    offlineMode = sessionConfig.offlineMode;
                } catch (Throwable e) {
                    error = e;
                    offlineMode = false;
                }
                if (error == null) {
                    try {
                        CaptureSettings.timeoutSeconds = sessionResponse.config.timeoutSeconds.intValue();
                        int maxRetries = sessionResponse.config.maxRetries.intValue();
                        if (maxRetries > 0) {
                            int step2 = guardCounter + 31;
                            guardIndex = step2 % 128;
                            int parity2 = step2 % 2;
                            if (parity2 != 0) {
                                LockoutTracker.addAttempts(context, maxRetries);
                                int unreachable = 18 / 0;
                            } else {
                                LockoutTracker.addAttempts(context, maxRetries);
                            }
                        }
                    } catch (Throwable e) {
                        error = e;
                    }
                }
            } else {
                success = false;
            }
        }
        if (error != null) {
            try {
                decodeString(119, (char) 0xFAEA, 7).intern();
                decodeString(126, (char) 0, 39).intern();
                DimensionUtils.logMessage(error.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        AuthResult result = new AuthResult(success, offlineMode);
        if (resultCallback != null) {
            AsyncTask.execute(new ResultRunnable(resultCallback, result));
        }
        DiagnosticReporter.loadCachedReport(context);
        EventCache.uploadCachedEvents(context);
    }

    private static void dispatchResult(ResultCallback resultCallback, AuthResult result) {
        int step = guardIndex + 17;
        guardCounter = step % 128;
        int parity = step % 2;
        if (resultCallback != null) {
            AsyncTask.execute(new ResultRunnable(resultCallback, result));
        }
        int step2 = guardIndex + 45;
        guardCounter = step2 % 128;
        int parity2 = step2 % 2;
    }

    // Decodes an entry of the encoded string table.
    static String decodeString(int offset, char mask, int length) {
        int step = guardCounter + 63;
        guardIndex = step % 128;
        char[] chars;
        int index;
        if (step % 2 != 0) {
            chars = new char[length];
            index = 1;
        } else {
            chars = new char[length];
            index = 0;
        }
        while (index < length) {
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ mask);
            index++;
            int step2 = guardIndex + 77;
            guardCounter = step2 % 128;
            int parity = step2 % 2;
        }
        return new String(chars);
    }

    static void initConstants() {
        xorKey = -863062064734149635L;
        encodedChars = new char[]{};
    }

    public static class SessionConfig {

        private Boolean analyticsEnabled = true;
        String sessionName;
        Boolean verboseLogging = false;
        Boolean debugEnabled = false;
        private Double minBrightness;
        Integer timeoutSeconds;
        Integer retryDelay = 10;
        Integer batchSize = 0;
        Boolean cameraEnabled = true;
        Double qualityScore = 0.0d;
        private Double maxBrightness;
        Boolean offlineMode = false;
        Integer maxRetries;
        Boolean captureEnabled = false;
        Boolean telemetryEnabled = false;
        String sessionToken;

        public final void writeTo(ah mapper, ck writer, cr nameWriter) throws IOException {
            writer.ˎ();
            if ((Object) this != this.sessionName) {
                nameWriter.ॱ(writer, 2);
                writer.ॱ(this.sessionName);
            }
            if ((Object) this != this.verboseLogging) {
                nameWriter.ॱ(writer, 15);
                writer.ॱ(this.verboseLogging);
            }
            if ((Object) this != this.debugEnabled) {
                nameWriter.ॱ(writer, 3);
                writer.ॱ(this.debugEnabled);
            }
            if ((Object) this != this.retryDelay) {
                nameWriter.ॱ(writer, 17);
                cn.ˏ(mapper, Integer.class, this.retryDelay).ॱ(writer, this.retryDelay);
            }
            if ((Object) this != this.batchSize) {
                nameWriter.ॱ(writer, 19);
                cn.ˏ(mapper, Integer.class, this.batchSize).ॱ(writer, this.batchSize);
            }
            if ((Object) this != this.cameraEnabled) {
                nameWriter.ॱ(writer, 1);
                writer.ॱ(this.cameraEnabled);
            }
            if ((Object) this != this.qualityScore) {
                nameWriter.ॱ(writer, 20);
                cn.ˏ(mapper, Double.class, this.qualityScore).ॱ(writer, this.qualityScore);
            }
            if ((Object) this != this.minBrightness) {
                nameWriter.ॱ(writer, 18);
                cn.ˏ(mapper, Double.class, this.minBrightness).ॱ(writer, this.minBrightness);
            }
            if ((Object) this != this.maxBrightness) {
                nameWriter.ॱ(writer, 26);
                cn.ˏ(mapper, Double.class, this.maxBrightness).ॱ(writer, this.maxBrightness);
            }
            if ((Object) this != this.sessionToken) {
                nameWriter.ॱ(writer, 9);
                writer.ॱ(this.sessionToken);
            }
            if ((Object) this != this.offlineMode) {
                nameWriter.ॱ(writer, 23);
                writer.ॱ(this.offlineMode);
            }
            if ((Object) this != this.captureEnabled) {
                nameWriter.ॱ(writer, 24);
                writer.ॱ(this.captureEnabled);
            }
            if ((Object) this != this.maxRetries) {
                nameWriter.ॱ(writer, 22);
                cn.ˏ(mapper, Integer.class, this.maxRetries).ॱ(writer, this.maxRetries);
            }
            if ((Object) this != this.timeoutSeconds) {
                nameWriter.ॱ(writer, 11);
                cn.ˏ(mapper, Integer.class, this.timeoutSeconds).ॱ(writer, this.timeoutSeconds);
            }
            if ((Object) this != this.analyticsEnabled) {
                nameWriter.ॱ(writer, 13);
                writer.ॱ(this.analyticsEnabled);
            }
            if ((Object) this != this.telemetryEnabled) {
                nameWriter.ॱ(writer, 5);
                writer.ॱ(this.telemetryEnabled);
            }
            writer.ˋ();
        }

        public final void readFrom(ah mapper, cc reader, co nameReader) throws IOException {
            reader.ˊ();
            while (reader.ॱ()) {
                int fieldIndex = nameReader.ˊ(reader);
                boolean hasValue = reader.ᐝ() != cd.NULL;
                switch (fieldIndex) {
                    case 0:
                        if (hasValue) {
                            this.maxRetries = (Integer) mapper.ॱ(cg.ˊ(Integer.class)).ˋ(reader);
                            continue;
                        }
                        this.maxRetries = null;
                        break;
                    case 3:
                        if (hasValue) {
                            this.timeoutSeconds = (Integer) mapper.ॱ(cg.ˊ(Integer.class)).ˋ(reader);
                            continue;
                        }
                        this.timeoutSeconds = null;
                        break;
                    case 4:
                        if (hasValue) {
                            this.qualityScore = (Double) mapper.ॱ(cg.ˊ(Double.class)).ˋ(reader);
                            continue;
                        }
                        this.qualityScore = null;
                        break;
                    case 5:
                        if (hasValue) {
                            this.debugEnabled = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.debugEnabled = null;
                        break;
                    case 6:
                        if (hasValue) {
                            this.verboseLogging = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.verboseLogging = null;
                        break;
                    case 7:
                        if (hasValue) {
                            this.telemetryEnabled = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.telemetryEnabled = null;
                        break;
                    case 8:
                        if (hasValue) {
                            this.sessionToken = reader.ᐝ() != cd.BOOLEAN ? reader.ॱॱ() : Boolean.toString(reader.ʽ());
                            continue;
                        }
                        this.sessionToken = null;
                        break;
                    case 9:
                        if (hasValue) {
                            this.cameraEnabled = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.cameraEnabled = null;
                        break;
                    case 12:
                        if (hasValue) {
                            this.sessionName = reader.ᐝ() != cd.BOOLEAN ? reader.ॱॱ() : Boolean.toString(reader.ʽ());
                            continue;
                        }
                        this.sessionName = null;
                        break;
                    case 15:
                        if (hasValue) {
                            this.captureEnabled = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.captureEnabled = null;
                        break;
                    case 17:
                        if (hasValue) {
                            this.batchSize = (Integer) mapper.ॱ(cg.ˊ(Integer.class)).ˋ(reader);
                            continue;
                        }
                        this.batchSize = null;
                        break;
                    case 19:
                        if (hasValue) {
                            this.minBrightness = (Double) mapper.ॱ(cg.ˊ(Double.class)).ˋ(reader);
                            continue;
                        }
                        this.minBrightness = null;
                        break;
                    case 20:
                        if (hasValue) {
                            this.maxBrightness = (Double) mapper.ॱ(cg.ˊ(Double.class)).ˋ(reader);
                            continue;
                        }
                        this.maxBrightness = null;
                        break;
                    case 21:
                        if (hasValue) {
                            this.offlineMode = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.offlineMode = null;
                        break;
                    case 23:
                        if (hasValue) {
                            this.retryDelay = (Integer) mapper.ॱ(cg.ˊ(Integer.class)).ˋ(reader);
                            continue;
                        }
                        this.retryDelay = null;
                        break;
                    case 24:
                        if (hasValue) {
                            this.analyticsEnabled = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                            continue;
                        }
                        this.analyticsEnabled = null;
                        break;
                    default:
                        reader.ˊॱ();
                        continue;
                }
                reader.ʼ();
            }
            reader.ˏ();
        }
    }

    static final class AuthResult {
        boolean refreshed;
        boolean success;

        AuthResult(boolean success, boolean refreshed) {
            this.success = success;
            this.refreshed = refreshed;
        }
    }

    public static class SessionResponse {
        SessionConfig config;
        ResponseStatus status;

        public final void writeTo(ah mapper, ck writer, cr nameWriter) throws IOException {
            writer.ˎ();
            if ((Object) this != this.status) {
                nameWriter.ॱ(writer, 12);
                cn.ˏ(mapper, ResponseStatus.class, this.status).ॱ(writer, this.status);
            }
            if ((Object) this != this.config) {
                nameWriter.ॱ(writer, 16);
                cn.ˏ(mapper, SessionConfig.class, this.config).ॱ(writer, this.config);
            }
            writer.ˋ();
        }

        public final void readFrom(ah mapper, cc reader, co nameReader) throws IOException {
            reader.ˊ();
            while (reader.ॱ()) {
                int fieldIndex = nameReader.ˊ(reader);
                boolean hasValue = reader.ᐝ() != cd.NULL;
                if (fieldIndex != 13) {
                    if (fieldIndex != 18) {
                        reader.ˊॱ();
                        continue;
                    }
                    if (hasValue) {
                        this.status = (ResponseStatus) mapper.ॱ(cg.ˊ(ResponseStatus.class)).ˋ(reader);
                        continue;
                    }
                    this.status = null;
                } else {
                    if (hasValue) {
                        this.config = (SessionConfig) mapper.ॱ(cg.ˊ(SessionConfig.class)).ˋ(reader);
                        continue;
                    }
                    this.config = null;
                }
                reader.ʼ();
            }
            reader.ˏ();
        }

        public static class ResponseStatus {
            private Integer errorCode;
            String message;
            Boolean success;

            public final void writeTo(ah mapper, ck writer, cr nameWriter) throws IOException {
                writer.ˎ();
                if ((Object) this != this.success) {
                    nameWriter.ॱ(writer, 14);
                    writer.ॱ(this.success);
                }
                if ((Object) this != this.errorCode) {
                    nameWriter.ॱ(writer, 25);
                    cn.ˏ(mapper, Integer.class, this.errorCode).ॱ(writer, this.errorCode);
                }
                if ((Object) this != this.message) {
                    nameWriter.ॱ(writer, 7);
                    writer.ॱ(this.message);
                }
                writer.ˋ();
            }

            public final void readFrom(ah mapper, cc reader, co nameReader) throws IOException {
                reader.ˊ();
                while (reader.ॱ()) {
                    int fieldIndex = nameReader.ˊ(reader);
                    boolean hasValue = reader.ᐝ() != cd.NULL;
                    if (fieldIndex != 2) {
                        if (fieldIndex != 16) {
                            if (fieldIndex != 26) {
                                reader.ˊॱ();
                                continue;
                            }
                            if (hasValue) {
                                this.success = (Boolean) mapper.ॱ(cg.ˊ(Boolean.class)).ˋ(reader);
                                continue;
                            }
                            this.success = null;
                        } else {
                            if (hasValue) {
                                this.message = reader.ᐝ() != cd.BOOLEAN ? reader.ॱॱ() : Boolean.toString(reader.ʽ());
                                continue;
                            }
                            this.message = null;
                        }
                    } else {
                        if (hasValue) {
                            this.errorCode = (Integer) mapper.ॱ(cg.ˊ(Integer.class)).ˋ(reader);
                            continue;
                        }
                        this.errorCode = null;
                    }
                    reader.ʼ();
                }
                reader.ˏ();
            }
        }
    }

    static abstract class ResultCallback {
        public abstract void onResult(AuthResult result);
    }

    abstract static class CompletionListener {
        abstract void onFailure();

        abstract void onSuccess();
    }
}
