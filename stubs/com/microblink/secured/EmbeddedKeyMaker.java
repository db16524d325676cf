// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// its own maker of Samsung camera vendor keys. Here there is no such camera: it makes none.
package com.microblink.secured;

final class EmbeddedKeyMaker {
    private EmbeddedKeyMaker() {
    }

    static Object createKey(Object[] args) {
        throw new UnsupportedOperationException("No vendor camera keys on this device");
    }
}
