/*
 * Static wrappers over android.util.Log that send debug, info, warning and error messages under
 * the one tag "Framework3D"; the private constructor keeps the class from being instantiated.
 */
package com.obtania.obtania.framework3D.loaders.collada.debug;

import android.util.Log;

/**
 * Log output of the 3D framework and its model loaders, under one tag.
 */
public class OutputHandler {

    private static final String TAG = "Framework3D";

    private OutputHandler() {
    }

    public static void logDebug(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
