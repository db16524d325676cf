// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when autofocus fails.
package com.microblink.hardware.camera;

public interface AutofocusListener {
    void onAutofocusFailed();
}
