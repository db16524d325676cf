package com.jalvolia.zoom.sdk;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ParcelObjectRegistry is used for storing and retrieving any object by using Parcel objects to
 * store key integers rather than the whole object. Stored objects expire after five minutes.
 */
@SuppressWarnings({"unchecked"})
final class ParcelObjectRegistry {

    private static HashMap<Integer, Object> pendingObjects = new HashMap<>();
    private final static long expirationPeriodMS = 5 * 60 * 1000L;

    private static Timer cleanupTimer = null;

    private static int nextKey = 0;

    // The timer is cancelled once the map is empty, so no timer thread runs while nothing is
    // stored; storeObject starts a new one when needed.
    private static synchronized <T> T removeObject(int hashCode) {
        T result = (T) pendingObjects.remove(hashCode);
        if (cleanupTimer != null && pendingObjects.isEmpty()) {
            cleanupTimer.cancel();
            cleanupTimer = null;
        }
        return result;
    }

    static <T> void writeObject(T value, Parcel dest) {
        if (value != null) {
            dest.writeInt(storeObject(value));
        } else {
            // Zero marks a null object, which readObject returns as null without a lookup.
            dest.writeInt(0);
        }
    }

    static <T> T readObject(Parcel in) {
        T object = null;
        int key = in.readInt();
        if (key != 0) {
            // Reading removes the entry, so each stored object can be read back from a parcel only
            // once; a second read or a read after expiry returns null.
            object = removeObject(key);
        }
        return object;
    }

    private static synchronized int storeObject(final Object object) {
        // Each stored object gets its own non-zero key that is not already in use, so objects never
        // share a slot and zero stays reserved for null.
        do {
            nextKey++;
        } while (nextKey == 0 || pendingObjects.containsKey(nextKey));
        final int hash = nextKey;

        if (cleanupTimer == null) cleanupTimer = new Timer();
        // Each store schedules its own removal five minutes (300000 ms) later, and that task
        // removes whatever is then stored under the same hash.
        cleanupTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ParcelObjectRegistry.removeObject(hash);
            }
        }, expirationPeriodMS);

        pendingObjects.put(hash, object);

        return hash;
    }

}
