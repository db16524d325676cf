// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The base of the oval views: the three ovals (the base, the fill and the stroke) sized to the view, centred, as tall
// as 70% of its height, with the stroke in the customization's oval stroke width and color.
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class BaseOvalView extends View {
    RectF baseOvalRect;
    RectF fillOvalRect;
    RectF strokeOvalRect;
    Paint baseOvalPaint;
    Paint strokePaint;

    BaseOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float ovalHeight = height * 0.7f;
        float ovalWidth = ovalHeight * 0.8f;
        float left = (width - ovalWidth) / 2f;
        float top = (height - ovalHeight) / 2f;
        float stroke = Math.max(1f, DimensionUtils.dpToPx(ColorStyler.getStrokeWidth()));
        baseOvalRect = new RectF(left, top, left + ovalWidth, top + ovalHeight);
        fillOvalRect = new RectF(baseOvalRect);
        strokeOvalRect = new RectF(left + stroke / 2f, top + stroke / 2f, left + ovalWidth - stroke / 2f, top + ovalHeight - stroke / 2f);
        baseOvalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseOvalPaint.setStyle(Paint.Style.FILL);
        baseOvalPaint.setColor(0);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(stroke);
        strokePaint.setColor(ColorStyler.getStrokeColor(getContext()));
    }

    // The oval's bounds in the view (empty before layout).
    final RectF getOvalBounds() {
        return baseOvalRect != null ? baseOvalRect : new RectF();
    }
}
