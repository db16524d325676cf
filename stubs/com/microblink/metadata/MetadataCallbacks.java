// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// the callbacks for scan metadata.
package com.microblink.metadata;

import com.microblink.metadata.detection.FailedDetectionCallback;
import com.microblink.metadata.detection.points.PointsDetectionCallback;
import com.microblink.metadata.glare.GlareCallback;
import com.microblink.metadata.recognition.FirstSideRecognitionCallback;

/**
 * Only stores the callbacks, which nothing here calls; the SDK's scanner reports glare, points,
 * failed detection and first sides through them.
 */
public class MetadataCallbacks {
    private GlareCallback glareCallback;
    private PointsDetectionCallback pointsDetectionCallback;
    private FirstSideRecognitionCallback firstSideRecognitionCallback;
    private FailedDetectionCallback failedDetectionCallback;

    public void setFailedDetectionCallback(FailedDetectionCallback callback) {
        failedDetectionCallback = callback;
    }

    public void setGlareCallback(GlareCallback callback) {
        glareCallback = callback;
    }

    public void setPointsDetectionCallback(PointsDetectionCallback callback) {
        pointsDetectionCallback = callback;
    }

    public void setFirstSideRecognitionCallback(FirstSideRecognitionCallback callback) {
        firstSideRecognitionCallback = callback;
    }
}
