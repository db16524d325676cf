// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// draws over the camera preview.
package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.geometry.Quadrilateral;

public interface OverlayRenderer {
    Paint getPaint();

    void draw(Quadrilateral quad, Canvas canvas);
}
