// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the result of one autofocus run.
package com.microblink.secured;

public final class AutofocusResult {
    private final boolean focused;

    public AutofocusResult(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
