// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Character sets (as OkHttp's Util).
package com.jalvolia.zoom.sdk.libs;

import java.nio.charset.Charset;

public final class eb {
    public static final Charset ˎ = Charset.forName("UTF-8");

    private eb() {
    }
}
