// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// its log.
package com.leanplum.uieditor.internal.util;

public final class Log {
    private static final String TAG = "Leanplum";

    private Log() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(Throwable t) {
        android.util.Log.e(TAG, t.getMessage() == null ? t.toString() : t.getMessage(), t);
    }
}
