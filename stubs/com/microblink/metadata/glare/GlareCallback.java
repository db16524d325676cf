// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// told when glare appears or goes.
package com.microblink.metadata.glare;

public interface GlareCallback {
    void onGlare(boolean hasGlare);
}
