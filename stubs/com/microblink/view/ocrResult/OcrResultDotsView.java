// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// shows detected points over the preview; here it shows none.
package com.microblink.view.ocrResult;

import android.content.Context;
import android.view.View;

import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;

public class OcrResultDotsView {
    private final View view;
    private int hostOrientation;

    public OcrResultDotsView(Context context, int hostActivityOrientation, Orientation initialOrientation) {
        view = new View(context);
        hostOrientation = hostActivityOrientation;
    }

    public View getView() {
        return view;
    }

    public void setHostActivityOrientation(int orientation) {
        hostOrientation = orientation;
    }

    public void addDisplayablePointsDetection(DisplayablePointsDetection detection) {
    }

    public void clearDisplayedContent() {
    }
}
