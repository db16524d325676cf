// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// detected points to show over the preview.
package com.microblink.metadata.detection.points;

public class DisplayablePointsDetection {
}
