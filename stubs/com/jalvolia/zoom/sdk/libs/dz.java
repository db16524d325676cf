// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// An HTTP response (as OkHttp's Response); its body is read once, when it arrives.
package com.jalvolia.zoom.sdk.libs;

public final class dz {
    private final int code;
    private final dy body;

    dz(int code, dy body) {
        this.code = code;
        this.body = body;
    }

    // isSuccessful
    public final boolean ॱ() {
        return code >= 200 && code < 300;
    }

    // code
    public final int ˊ() {
        return code;
    }

    // body
    public final dy ʼ() {
        return body;
    }
}
