/*
 * Carries the result of a licence key check, a validity flag, a timestamp and a status code, and
 * adds helpers that say whether the code counts as active and that map an index to a status level.
 */
package com.microblink.licence;

/**
 * Holds information about licence key validation status
 */
public final class LicenceStatus {

    /**
     * Is licence key valid or not
     */
    public final boolean valid;

    public final long timestamp;

    public final int statusCode;

    LicenceStatus(boolean valid, long timestamp, int statusCode) {
        this.valid = valid;
        this.timestamp = timestamp;
        this.statusCode = statusCode;
    }

    public final boolean isActive() {
        // Active means the code is neither 0 nor EXPIRED (1), so code 2 counts as active.
        return statusCode != 0 && statusCode != StatusLevel.EXPIRED;
    }

    public static final class StatusLevel {
        public static final int EXPIRED = 1;

        private static final int[] levels = {1, 2, 3, 4, 5};

        private static int[] getLevels() {
            return levels.clone();
        }

        public static int levelFor(int index) {
            // An index past the end falls back to UNKNOWN, so index 7 gives 3.
            if (index < getLevels().length) {
                return getLevels()[index];
            }

            return UNKNOWN;
        }

        public static final int UNKNOWN = 3;
    }
}
