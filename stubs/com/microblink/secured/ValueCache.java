// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a value made on first use by its provider.
package com.microblink.secured;

final class ValueCache {
    private final ValueProvider provider;
    private final int key;
    private Frame value;

    ValueCache(ValueProvider provider, int key) {
        this.provider = provider;
        this.key = key;
    }

    synchronized Frame get() {
        if (value == null) value = provider.provide();
        return value;
    }

    synchronized void set(Frame value) {
        this.value = value;
    }
}
