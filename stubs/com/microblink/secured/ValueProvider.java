// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// makes a value on first use.
package com.microblink.secured;

public interface ValueProvider {
    Frame provide();
}
