// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// the link to the dashboard's interface editor. No editor is connected here, so updates go nowhere.
package com.leanplum.uieditor.internal;

public final class LeanplumInterfaceEditor {
    private static boolean updating;

    private LeanplumInterfaceEditor() {
    }

    public static void startUpdating() {
        updating = true;
    }

    public static void stopUpdating() {
        updating = false;
    }

    public static void sendUpdateDelayed(int delayMillis) {
    }

    public static void sendUpdateDelayedDefault() {
    }
}
