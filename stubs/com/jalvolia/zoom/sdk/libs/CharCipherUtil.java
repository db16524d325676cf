// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// Part of the bundled string-table decoding (the crypto helper's character table). The SDK's encoded strings
// stay encoded here: this stand-in gives every character position 0 and decodes nothing.
package com.jalvolia.zoom.sdk.libs;

public final class CharCipherUtil {
    private CharCipherUtil() {
    }

    public static int rowOf(char c, char separator) {
        return 0;
    }

    public static int colOf(char c, char separator) {
        return 0;
    }

    public static int shift(int value, char separator) {
        return 0;
    }

    public static int shift(int value, int offset, char separator) {
        return 0;
    }
}
