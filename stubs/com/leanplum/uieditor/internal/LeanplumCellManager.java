// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// keeps the rules that undo edits of reused list cells. With no editor connected there are none.
package com.leanplum.uieditor.internal;

import android.view.View;

import java.util.List;
import java.util.Map;

public final class LeanplumCellManager {
    public static List<Map<String, Object>> popCellReverseRules(String activityName, View cell) {
        return null;
    }
}
