// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A media type (as OkHttp's MediaType), over the served one.
package com.jalvolia.zoom.sdk.libs;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public final class dl {
    final MediaType mediaType;

    private dl(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    // null for text that is no media type.
    public static dl ˎ(String text) {
        MediaType parsed = MediaType.parse(text);
        return parsed == null ? null : new dl(parsed);
    }

    // Its charset, or the given default.
    public final Charset ˏ(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
