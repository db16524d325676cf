// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): a detected face and its landmarks.
// No camera frames reach a detector here, so no face is ever detected.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.List;

/**
 * Gives only the bounding box and landmark lookup; ML Kit's Face also offers head Euler angles,
 * smiling and eye-open probabilities, contours, all landmarks and a tracking id, which this stub
 * lacks.
 */
public class Face {
    private final Rect boundingBox;
    private final List<FaceLandmark> landmarks;

    public Face(Rect boundingBox, List<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) if (landmark.getLandmarkType() == landmarkType) return landmark;
        return null;
    }
}
