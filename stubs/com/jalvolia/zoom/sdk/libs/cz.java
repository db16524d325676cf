// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The callback of an HTTP call (as OkHttp's Callback): the response, or a failure.
package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

public interface cz {
    void ˋ(dz response) throws IOException;

    /**
     * Unlike OkHttp's onFailure, it gets no exception.
     */
    void ˋ();
}
