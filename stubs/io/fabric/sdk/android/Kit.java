// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served; retired for Firebase Crashlytics):
// a Fabric kit.
package io.fabric.sdk.android;

public abstract class Kit {
}
