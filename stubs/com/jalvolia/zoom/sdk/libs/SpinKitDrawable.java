// Stand-in for a class of the libraries the Zoom (FaceTec) SDK bundles in obfuscated form (com.jalvolia.zoom.sdk.libs;
// not in the tree, not served). Obfuscated names are kept as the in-tree Zoom classes call them; only the called members.
// The result screen's spinner (SpinKit): an arc in the indicator color, turned by the level the progress
// view animates.
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class SpinKitDrawable extends ActivityIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpinKitDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.max(2f, Math.min(bounds.width(), bounds.height()) / 10f);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        paint.setAlpha(getAlpha());
        RectF oval = new RectF(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
        canvas.drawArc(oval, getLevel() * 360f / 10000f, 270f, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }
}
