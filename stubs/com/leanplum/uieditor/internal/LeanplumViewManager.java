// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// applies the editor's rules to views. With no editor connected there are no rules.
package com.leanplum.uieditor.internal;

import android.app.Activity;
import android.view.View;

import java.util.List;
import java.util.Map;

public final class LeanplumViewManager {
    private static volatile boolean updateInProgress;

    private LeanplumViewManager() {
    }

    public static void setIsUpdateInProgress(boolean inProgress) {
        updateInProgress = inProgress;
    }

    public static boolean isUpdateInProgress() {
        return updateInProgress;
    }

    public static void applyInterfaceAndEventUpdateRulesDelayed(Activity activity) {
    }

    public static void applyListViewRulesInCell(View cell, int position, boolean reverse) {
    }

    public static void applyListViewRulesInCell(View cell, int position, boolean reverse, List<Map<String, Object>> rules) {
    }
}
