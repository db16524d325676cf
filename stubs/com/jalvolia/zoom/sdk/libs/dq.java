// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// An HTTP request (as OkHttp's Request), over the served one.
package com.jalvolia.zoom.sdk.libs;

import okhttp3.Request;

public final class dq {
    final Request request;

    private dq(Request request) {
        this.request = request;
    }

    public static final class B {
        private final Request.Builder builder = new Request.Builder();

        public B() {
        }

        // url
        public final B ˋ(dp url) {
            builder.url(url.url);
            return this;
        }

        // header
        public final B ˋ(String name, String value) {
            builder.header(name, value);
            return this;
        }

        // post
        public final B ˊ(ds body) {
            builder.post(body.body);
            return this;
        }

        // build
        public final dq ॱ() {
            return new dq(builder.build());
        }
    }
}
