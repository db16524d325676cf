// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON array (as Gson's JsonArray).
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonArray;

public final class al extends aj {
    public al() {
        super(new JsonArray());
    }

    public final void ॱ(String value) {
        ((JsonArray) element).add(value);
    }
}
