// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A JSON type adapter (as Gson's TypeAdapter): reads and writes one type.
package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

public abstract class av {
    // read
    public abstract Object ˋ(cc reader) throws IOException;

    // write
    public abstract void ॱ(ck writer, Object value) throws IOException;
}
