// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A response body (as OkHttp's ResponseBody).
package com.jalvolia.zoom.sdk.libs;

public final class dy {
    private final String text;

    dy(String text) {
        this.text = text;
    }

    // string
    public final String ˏ() {
        return text;
    }
}
