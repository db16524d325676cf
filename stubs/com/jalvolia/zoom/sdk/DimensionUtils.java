// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// Screen measures and small helpers (random tokens, log text).
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.SecureRandom;

final class DimensionUtils {
    private static final SecureRandom random = new SecureRandom();
    private static final String tokenChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    private DimensionUtils() {
    }

    static void updateDisplayMetrics(Context context) {
        if (context != null) displayMetrics = context.getResources().getDisplayMetrics();
    }

    static float dpToPx(float dp) {
        return dp * displayMetrics.density;
    }

    static float scale(int dp) {
        return dpToPx(dp);
    }

    static float toPixels(int dp) {
        return dpToPx(dp);
    }

    static float toDensityUnits(int px) {
        return px / displayMetrics.density;
    }

    static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // A random token of letters and digits, between minLength and maxLength long.
    static String generateToken(int minLength, int maxLength) {
        return randomString(minLength, maxLength);
    }

    static String randomString(int minLength, int maxLength) {
        int length = minLength + (maxLength > minLength ? random.nextInt(maxLength - minLength + 1) : 0);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(tokenChars.charAt(random.nextInt(tokenChars.length())));
        return sb.toString();
    }

    static String randomValue(int minLength, int maxLength) {
        return randomString(minLength, maxLength);
    }

    static byte[] generateBytes(int minLength, int maxLength) {
        int length = minLength + (maxLength > minLength ? random.nextInt(maxLength - minLength + 1) : 0);
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    // A hash of the device's Android id, hex.
    static String getDeviceHash(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String safeMessage(String message) {
        return message == null ? "" : message;
    }

    static String sanitize(String message) {
        return safeMessage(message).replace('\n', ' ');
    }

    static void logMessage(String message) {
        Log.d("ZoomSDK", safeMessage(message));
    }

    static void reportError(String message) {
        Log.e("ZoomSDK", safeMessage(message));
    }
}
