// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A writer into a JSON tree (as Gson's JsonTreeWriter).
package com.jalvolia.zoom.sdk.libs;

public final class bq {
    aj result = as.ˎ;

    public bq() {
    }

    public final aj ॱ() {
        return result;
    }
}
