// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the result of a two-sided scan.
package com.microblink.entities.recognizers.blinkid;

public interface CombinedResult {
    DataMatchResult getDocumentDataMatch();
}
