// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Reads a field name of a bean and gives its index in the bean's field table (-1: not a field).
package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

public class co {
    private final String[] names;

    public co(String... names) {
        this.names = names;
    }

    public final int ˊ(cc reader) throws IOException {
        String name = reader.nextName();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return i;
        }
        return -1;
    }
}
