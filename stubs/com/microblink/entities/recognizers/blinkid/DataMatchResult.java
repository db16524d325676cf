// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// whether the document's sides agree.
package com.microblink.entities.recognizers.blinkid;

public enum DataMatchResult {
    NotPerformed, Failed, Success
}
