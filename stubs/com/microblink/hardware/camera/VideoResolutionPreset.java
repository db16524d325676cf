// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the preview resolution to ask for.
package com.microblink.hardware.camera;

public enum VideoResolutionPreset {
    VIDEO_RESOLUTION_DEFAULT, VIDEO_RESOLUTION_480p, VIDEO_RESOLUTION_720p, VIDEO_RESOLUTION_1080p, VIDEO_RESOLUTION_2160p, VIDEO_RESOLUTION_MAX_AVAILABLE
}
