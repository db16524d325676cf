/*
 * Shades the part of a canvas outside a given quadrilateral by filling four four-sided bands, each
 * joining one edge of the quadrilateral to the matching canvas edge. A single paint is made in the
 * constructor, exposed through getPaint so callers can change its look, and reused on every draw
 * call.
 */
package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.microblink.geometry.Quadrilateral;

public final class ExcludedAreaRenderer implements OverlayRenderer {

    private Paint paint = null;

    public ExcludedAreaRenderer() {
        paint = new Paint();
        // Alpha 100 out of 255 makes the fill about 39% opaque, so whatever lies under the shade
        // stays visible.
        paint.setAlpha(100);
    }

    @Override
    public final Paint getPaint() {
        return paint;
    }

    @Override
    public final void draw(final Quadrilateral quad, final Canvas canvas) {
        final Paint paint = this.paint;

        // draw upper quadrilateral
        final Path path1 = new Path();
        // Each band runs from one quad corner through two canvas corners to the next quad corner,
        // and filling closes it back to the start. On a 1000x800 canvas with upper corners
        // (100,100) and (900,120), this band is (100,100), (0,0), (1000,0), (900,120).
        path1.moveTo(quad.getUpperLeft().getX(), quad.getUpperLeft().getY());
        path1.lineTo(0, 0);
        path1.lineTo(canvas.getWidth(), 0);
        path1.lineTo(quad.getUpperRight().getX(), quad.getUpperRight().getY());
        canvas.drawPath(path1, paint);

        // draw right quadrilateral
        final Path path3 = new Path();
        path3.moveTo(quad.getUpperRight().getX(), quad.getUpperRight().getY());
        path3.lineTo(canvas.getWidth(), 0);
        path3.lineTo(canvas.getWidth(), canvas.getHeight());
        path3.lineTo(quad.getLowerRight().getX(), quad.getLowerRight().getY());
        canvas.drawPath(path3, paint);

        // draw lower quadrilateral
        final Path path2 = new Path();
        path2.moveTo(quad.getLowerRight().getX(), quad.getLowerRight().getY());
        path2.lineTo(canvas.getWidth(), canvas.getHeight());
        path2.lineTo(0, canvas.getHeight());
        path2.lineTo(quad.getLowerLeft().getX(), quad.getLowerLeft().getY());
        canvas.drawPath(path2, paint);

        // draw left quadrilateral
        final Path path4 = new Path();
        path4.moveTo(quad.getLowerLeft().getX(), quad.getLowerLeft().getY());
        path4.lineTo(0, canvas.getHeight());
        path4.lineTo(0, 0);
        path4.lineTo(quad.getUpperLeft().getX(), quad.getUpperLeft().getY());
        canvas.drawPath(path4, paint);
    }
}
