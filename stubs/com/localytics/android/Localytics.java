// Stand-in for the Localytics SDK (com.localytics.android:library, not served; only PlayServicesUtils is in the tree):
// its log.
package com.localytics.android;

public class Localytics {
    public static class Log {
        public static int e(String message) {
            return android.util.Log.e("Localytics", message);
        }
    }
}
