// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// A form body (as OkHttp's FormBody), over the served one.
package com.jalvolia.zoom.sdk.libs;

import okhttp3.FormBody;

public final class dh extends ds {
    private dh(FormBody body) {
        super(body);
    }

    public static final class I {
        private final FormBody.Builder builder = new FormBody.Builder();

        public I() {
        }

        public final I ˋ(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public final dh ˏ() {
            return new dh(builder.build());
        }
    }
}
