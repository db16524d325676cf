// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A request body (as OkHttp's RequestBody), over the served one.
package com.jalvolia.zoom.sdk.libs;

import okhttp3.RequestBody;

public class ds {
    final RequestBody body;

    ds(RequestBody body) {
        this.body = body;
    }

    public static ds ॱ(dl mediaType, byte[] content) {
        return new ds(RequestBody.create(content, mediaType != null ? mediaType.mediaType : null));
    }
}
