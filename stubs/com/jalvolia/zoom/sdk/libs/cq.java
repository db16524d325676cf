// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Part of the bundled string-table decoding. The SDK's encoded strings stay encoded here: this stand-in hands the
// characters back as they are and decodes nothing.
package com.jalvolia.zoom.sdk.libs;

public final class cq {
    private cq() {
    }

    public static char[] ˏ(long key, char[] chars) {
        return chars == null ? new char[0] : chars.clone();
    }
}
