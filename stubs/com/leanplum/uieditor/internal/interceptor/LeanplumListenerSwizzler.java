// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// wraps list adapters so the editor sees cell changes. With no editor connected nothing is wrapped.
package com.leanplum.uieditor.internal.interceptor;

import android.app.Activity;

final class LeanplumListenerSwizzler {
    private LeanplumListenerSwizzler() {
    }

    static void swizzleListAdapter(Activity activity, Object listView) {
    }

    static void swizzleRecyclerViewAdapter(Activity activity, Object recyclerView) {
    }
}
