// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON tree element (as Gson's JsonElement).
package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class aj {
    final JsonElement element;

    aj(JsonElement element) {
        this.element = element;
    }

    static aj wrap(JsonElement element) {
        return element == null || element.isJsonNull() ? as.ˎ : new aj(element);
    }

    @Override
    public String toString() {
        return element == null ? JsonNull.INSTANCE.toString() : element.toString();
    }
}
