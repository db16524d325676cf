// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Writes the field name of a bean by its index in the bean's field table.
package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

public class cr {
    private final String[] names;

    public cr(String... names) {
        this.names = names;
    }

    public final void ॱ(ck writer, int index) throws IOException {
        writer.name(index >= 0 && index < names.length ? names[index] : String.valueOf(index));
    }
}
