// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The JSON mapper's builder (as Gson's GsonBuilder).
package com.jalvolia.zoom.sdk.libs;

public final class ai {
    // Builder option; the mapper's defaults serve.
    public ai ˋ() {
        return this;
    }

    public ah ˊ() {
        // Always Gson defaults, unlike GsonBuilder's configured result.
        return new ah();
    }
}
