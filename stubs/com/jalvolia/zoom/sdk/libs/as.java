// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The JSON null (as Gson's JsonNull).
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonNull;

public final class as extends aj {
    public static final as ˎ = new as();

    private as() {
        super(JsonNull.INSTANCE);
    }
}
