/*
 * Persists ping bookkeeping in its own preference file: a scan counter, the time of the last ping
 * and a random user id. Scans recorded as pending live only in memory until recordPing. That call
 * stamps the current time and writes the pending count over the stored one, so pending scans are
 * lost if the process ends first.
 */
package com.microblink.secured;

import android.content.Context;

import com.microblink.util.Log;
import com.microblink.util.PreferenceStore;

import java.util.UUID;

final class PingPreferences extends PreferenceStore {

    private static final String PREFERENCE_FILE_NAME = "com.microblink.ping.preferences";
    private static final String PREFERENCE_LAST_PING = "com.microblink.ping.preferences.lastPing";

    private static final String PREFERENCE_SCANS_COUNT = "com.microblink.ping.preferences.scansCount";

    private static final String PREFERENCE_USER_ID = "com.microblink.ping.preferences.userId";


    /**
     * In-memory only and reset to zero after each recordPing.
     */
    private long pendingScans = 0;

    PingPreferences(Context context) {
        super(context, PREFERENCE_FILE_NAME);
    }

    private void setScansCount(long scansCount) {
        Log.d(this, "Current number of scans is {}", scansCount);
        this.putLong(PREFERENCE_SCANS_COUNT, scansCount);
    }

    final void recordScan(boolean pending) {
        if (pending) {
            pendingScans += 1;
        } else {
            long scansCount = this.getLong(PREFERENCE_SCANS_COUNT);
            // Saturates at Long.MAX_VALUE instead of wrapping to a negative count.
            if (scansCount < Long.MAX_VALUE) {
                setScansCount(scansCount + 1);
            }
        }
    }

    final void recordPing() {
        this.putLong(PREFERENCE_LAST_PING, System.currentTimeMillis());
        // Replace the stored scan count with the pending scans
        setScansCount(pendingScans);
        pendingScans = 0;
    }

    final long getScansCount() {
        return this.getLong(PREFERENCE_SCANS_COUNT);
    }

    final long getLastPing() {
        return this.getLong(PREFERENCE_LAST_PING);
    }

    final String getUserId() {
        String result = this.getString(PREFERENCE_USER_ID);
        // The first call generates a UUID and stores it, so later calls return the same id.
        if (result == null) {
            result = UUID.randomUUID().toString();
            this.putString(PREFERENCE_USER_ID, result);
        }
        return result;
    }
}
