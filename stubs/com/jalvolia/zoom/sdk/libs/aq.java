// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON object (as Gson's JsonObject).
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonObject;

public final class aq extends aj {
    public aq() {
        super(new JsonObject());
    }

    public final void ˏ(String name, String value) {
        ((JsonObject) element).addProperty(name, value);
    }

    public final void ˏ(String name, aj value) {
        ((JsonObject) element).add(name, value.element);
    }

    public final void ˊ(String name, Number value) {
        ((JsonObject) element).addProperty(name, value);
    }
}
