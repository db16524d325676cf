// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A URL (as OkHttp's HttpUrl), over the served one.
package com.jalvolia.zoom.sdk.libs;

import okhttp3.HttpUrl;

public final class dp {
    final HttpUrl url;

    private dp(HttpUrl url) {
        this.url = url;
    }

    // null for text that is no http(s) URL.
    public static dp ˊ(String text) {
        HttpUrl parsed = HttpUrl.parse(text);
        return parsed == null ? null : new dp(parsed);
    }
}
