// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// draws a set of points over the preview; here it draws none.
package com.microblink.view.viewfinder.points;

import android.content.Context;
import android.view.View;

import com.microblink.geometry.Point;

import java.util.List;

public class PointSetView extends View {
    private int hostOrientation;

    public PointSetView(Context context, List<Point> points, int hostActivityOrientation, int pointRadius, int color) {
        super(context);
        hostOrientation = hostActivityOrientation;
    }

    public void setHostActivityOrientation(int orientation) {
        hostOrientation = orientation;
    }

    public void clearDisplayedContent() {
    }
}
