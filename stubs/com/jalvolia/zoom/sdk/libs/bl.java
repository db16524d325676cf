// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Primitive and wrapper types (as Gson's Primitives).
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.internal.Primitives;

public final class bl {
    private bl() {
    }

    public static <T> Class<T> ˏ(Class<T> type) {
        return Primitives.wrap(type);
    }
}
