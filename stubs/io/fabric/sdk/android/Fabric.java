// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served; retired for Firebase Crashlytics):
// Fabric's start, which keeps the kits.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        // Kits are kept but never started, unlike Fabric.
        if (instance == null) instance = new Fabric(kits);
        return instance;
    }
}
