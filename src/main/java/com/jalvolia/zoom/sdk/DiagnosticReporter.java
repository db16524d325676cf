/*
 * Builds diagnostic reports from the current session state and sends them on low-priority
 * background threads, caching any report whose send fails. sendReport turns tags and metadata into
 * a Payload and hands it to a ReportTask on a ReportThread. The task's ReportCallback either
 * writes the payload to an encrypted cache file on failure or, on success, reads one cached
 * report. The read deletes the file it takes and resends its payload marked as from cache, so
 * successive successes drain the cache one file at a time.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

class DiagnosticReporter {

    /**
     * Pulls at most one cached report and, if it decrypts, resends it on its own ReportThread with
     * fromCache true.
     */
    static final class CacheReadTask extends SafeAsyncTask {
        private static boolean skipContextCheck = true;

        CacheReadTask(Context context) {
            super(context);
        }

        @Override
        final void runInBackground() {
            if (!skipContextCheck) {
                if (!(this.appContext != null)) {
                    throw new AssertionError();
                }
            }
            Context applicationContext = this.appContext.getApplicationContext();
            Payload cachedPayload = DiagnosticReporter.readCachedReport(applicationContext);
            // A null payload means no cache file was found or the chosen file failed to decrypt or
            // parse, and nothing is sent.
            if (cachedPayload != null) {
                Context applicationContext2 = applicationContext.getApplicationContext();
                ReportTask reportTask = new ReportTask(applicationContext2, cachedPayload, true);
                ReportThread reportThread = new ReportThread(reportTask);
                reportThread.setPriority(1);
                reportThread.start();
            }
        }
    }

    /**
     * Saves a payload whose send failed to a new encrypted file in the app cache directory, so a
     * later successful send can pick it up.
     */
    static final class CacheWriteTask extends SafeAsyncTask {
        private static boolean skipContextCheck = true;
        private Payload result;

        CacheWriteTask(Context context, Payload payload) {
            super(context);
            this.result = payload;
        }

        @Override
        final void runInBackground() {
            if (!skipContextCheck) {
                if (!(this.appContext != null)) {
                    throw new AssertionError();
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The file name is a newly generated token. readCachedReport later rebuilds the
            // per-file key from the same name, so a file's name and key stay tied.
            sb.append(DimensionUtils.generateToken(22, 22));
            String fileName = sb.toString();
            File file = new File(this.appContext.getCacheDir(), fileName);
            try {
                byte[] bytes = this.result.toBytes();
                FileStore.writeEncrypted(file, DiagnosticReporter.getCacheKey(this.appContext, fileName), bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops the payload reference once written, so the finished task does not keep it
            // alive.
            this.result = null;
        }
    }

    /**
     * Outcome codes passed to sendReport. USER_CANCELLED and SESSION_CONTEXT_SWITCH are the only
     * ones that pick their own tags, and only when the session result is neither success nor
     * timeout.
     */
    enum Code {
        USER_CANCELLED,
        USER_FAILED,
        USER_WAS_SUCCESSFUL,
        USER_TIMED_OUT,
        SESSION_CONTEXT_SWITCH
    }

    /**
     * Completion listener bound to one payload. The context is reduced to the application context
     * so the callback holds no activity.
     */
    static final class ReportCallback extends SessionManager.CompletionListener {
        private final Payload payload;
        private final Context context;

        ReportCallback(Context context, Payload payload) {
            this.context = context.getApplicationContext();
            this.payload = payload;
        }

        @Override
        public final void onFailure() {
            new CacheWriteTask(this.context, this.payload).execute(new Void[0]);
        }

        @Override
        public final void onSuccess() {
            // Success resends one cached report. That send gets its own ReportCallback, so each
            // further success pulls the next file.
            DiagnosticReporter.loadCachedReport(this.context);
        }
    }

    static void loadCachedReport(Context context) {
        new CacheReadTask(context).execute(new Void[0]);
    }

    /**
     * Reporting depends on EncryptedSettings.isConfirmed, which reads the verboseLogging flag of
     * the stored session config.
     */
    static boolean isReportingEnabled() {
        return EncryptedSettings.isConfirmed();
    }

    /**
     * Tags keep a fixed order: two base tags, the outcome tags, two more base tags, a flag tag and
     * a liveness tag. For example, a successful result on an unflagged session with determined
     * liveness gives BASE_FIRST, BASE_SECOND, RESULT_SUCCESS, BASE_THIRD, BASE_FOURTH,
     * SESSION_NOT_FLAGGED, LIVENESS_DETERMINED.
     */
    static void sendReport(Context context, String str, Boolean bool, Code code, String str2) {
        if (isReportingEnabled()) {
            String token = SessionInfo.tokenFor(EncryptedSettings.getMaxAttempts());
            // Skips the report only when both the session token and str2 are empty; either one
            // alone is enough to send.
            if (!(token.equals("") && str2.equals(""))) {
                boolean flagged = SessionInfo.isFlagged();
                LivenessResult livenessResult = SessionInfo.getLivenessResult();
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(ReportTag.BASE_FIRST.name());
                arrayList.add(ReportTag.BASE_SECOND.name());
                ZoomResult zoomResult = SessionInfo.getZoomResult();
                if (zoomResult == ZoomResult.PROCESSING_COMPLETE_SUCCESS) {
                    arrayList.add(ReportTag.RESULT_SUCCESS.name());
                } else if (zoomResult == ZoomResult.PROCESSING_COMPLETE_TIMED_OUT) {
                    arrayList.add(ReportTag.RESULT_TIMED_OUT.name());
                } else {
                    // Here code is tagged USER_CANCELLED or else USER_FAILED, so USER_TIMED_OUT,
                    // USER_WAS_SUCCESSFUL and SESSION_CONTEXT_SWITCH all get USER_FAILED. bool is
                    // unboxed only on this path and adds EXTRA_FLAG when true.
                    if (code == Code.USER_CANCELLED) {
                        arrayList.add(ReportTag.USER_CANCELLED.name());
                    } else {
                        arrayList.add(ReportTag.USER_FAILED.name());
                    }
                    if (bool.booleanValue()) {
                        arrayList.add(ReportTag.EXTRA_FLAG.name());
                    }
                    if (code == Code.SESSION_CONTEXT_SWITCH) {
                        arrayList.add(ReportTag.CONTEXT_SWITCH.name());
                    }
                }
                arrayList.add(ReportTag.BASE_THIRD.name());
                arrayList.add(ReportTag.BASE_FOURTH.name());
                if (!flagged) {
                    arrayList.add(ReportTag.SESSION_NOT_FLAGGED.name());
                } else {
                    arrayList.add(ReportTag.SESSION_FLAGGED.name());
                }
                // Any liveness value other than the two named ones, including null, is tagged
                // LIVENESS_DETERMINED.
                if (livenessResult == LivenessResult.LIVENESS_UNDETERMINED) {
                    arrayList.add(ReportTag.LIVENESS_UNDETERMINED.name());
                } else if (livenessResult == LivenessResult.LIVENESS_NOT_CALCULATED) {
                    arrayList.add(ReportTag.LIVENESS_NOT_CALCULATED.name());
                } else {
                    arrayList.add(ReportTag.LIVENESS_DETERMINED.name());
                }
                // The payload also carries the SDK version and the default locale string as they
                // are at send time.
                Payload payload = new Payload(token, arrayList, str, str2, ZoomSDK.version(), java.util.Locale.getDefault().toString());
                Context applicationContext = context.getApplicationContext();
                Context applicationContext2 = applicationContext.getApplicationContext();
                ReportTask reportTask = new ReportTask(applicationContext2, payload, false);
                ReportThread reportThread = new ReportThread(reportTask);
                reportThread.setPriority(1);
                reportThread.start();
            }
        }
    }

    /**
     * Synchronized, and the chosen file is deleted inside the lock, so two concurrent readers
     * cannot take the same file.
     */
    private static synchronized Payload readCachedReport(Context context) {
        File[] listFiles = context.getCacheDir().listFiles();
        File file = null;
        if (listFiles != null) {
            int length = listFiles.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    File candidate = listFiles[i];
                    // Takes the first listed file that passes the name-prefix check. listFiles
                    // gives no fixed order, so which cached report goes first is not set.
                    if (candidate.getName().startsWith("")) {
                        file = candidate;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        Payload payload = null;
        if (file != null) {
            try {
                payload = Payload.fromBytes(FileStore.decryptFile(file, getCacheKey(context, file.getName())));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Deleting in finally removes the file even when decryption or parsing fails, so a
                // damaged file is not picked again on every success.
                file.delete();
            }
        }
        return payload;
    }

    /**
     * Per-file key: an HMAC keyed by the hashed device key over the file name, so a renamed cache
     * file can no longer be decrypted.
     */
    private static byte[] getCacheKey(Context context, String str) throws Exception {
        byte[] cachedKey = EncryptedSettings.getCachedKey(context);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(str);
        return Hashing.hmacBytes(cachedKey, sb.toString());
    }
}
