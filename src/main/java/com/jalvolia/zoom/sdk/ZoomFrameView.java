/*
 * Draws the ID-capture overlay: an opaque mask with a rounded hole in ID-card proportions, the
 * hole's outline, and for passports a line across it. The corner radius, stroke width and frame
 * rectangle are computed once in a Runnable posted from the constructor. They are scaled by screen
 * width against dpToPx(340), by screen ratio against 16:9, and by sizeRatio. onDraw shows the
 * frame only after both setIDType and that setup have run, and showReviewFrame and
 * showCaptureGuide switch the mask off and on.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class ZoomFrameView extends View {
    Paint strokePaint;
    private Paint clearPaint;
    private int cornerRadius;
    private boolean hasIdType = false;
    private ZoomIDType idType = ZoomIDType.ID_CARD;
    private boolean reviewing = false;
    private RectF frameRect;
    private boolean layoutDone = false;
    private int strokeWidth;
    private float baselineY;
    Context context;

    public ZoomFrameView(final Context context, AttributeSet set) {
        super(context, set);
        this.context = context;

        final ZoomFrameView view = this;

        // Size-dependent setup is posted to run once the view has been laid out
        post(new Runnable() {
            @Override
            public void run() {
                float cornerRadius = ZoomSDK.currentCustomization.idScanCustomization.captureFrameCornerRadius;
                // -1 means unset, so the radius falls back to 12 before scaling.
                if (cornerRadius == -1) cornerRadius=12;
                float screenScale = CaptureSettings.getScreenRatio() / 1.7777778F;
                // For example, on a 16:9 screen whose width equals dpToPx(340), 12 stays 12 before
                // dpToPx and sizeRatio apply; a screen twice as wide doubles it to 24.
                view.cornerRadius = Math.round(DimensionUtils.dpToPx(Math.round(cornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * screenScale))) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

                int strokeWidth = ZoomSDK.currentCustomization.idScanCustomization.captureFrameStrokeWidth;
                if (strokeWidth == -1) strokeWidth=2;
                int minimumPixelSize = (strokeWidth == 0) ? 0 : 1; // Minimum size is 1 pixel, unless strokes are disabled
                float strokeScale = CaptureSettings.getScreenRatio() / 1.7777778F;
                // Math.max keeps a nonzero width from rounding to 0: for example, 1 scaled by 0.4
                // rounds to 0 and is raised to 1.
                view.strokeWidth = Math.round(DimensionUtils.dpToPx(Math.max(minimumPixelSize, Math.round(strokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * strokeScale)))) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

                // Called here rather than in the constructor because computeFrame reads getWidth
                // and getHeight, which are 0 before layout.
                view.computeFrame();

                // The later setLayerType call replaces this one, so the view ends up with a
                // hardware layer.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                // Prepare the clearing paint
                view.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                view.clearPaint.setStyle(Paint.Style.FILL);
                // CLEAR erases whatever lies under the drawn shape, which cuts the hole through
                // the mask.
                view.clearPaint.setAlpha(0);
                view.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                // Prepare the frame outline paint
                setLayerType(LAYER_TYPE_HARDWARE, null);
                view.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                view.strokePaint.setStyle(Paint.Style.STROKE);
                view.strokePaint.setStrokeWidth(Math.round(view.strokeWidth));
                view.strokePaint.setColor(ColorStyler.getCaptureFrameStrokeColor(view.context));
            }
        });
    }

    private void computeFrame() {
        // Runs only once: a later resize keeps the first rectangle, and a call made before layout
        // fixes the rectangle from zero width and height.
        if (layoutDone) return;
        layoutDone = true;

        float width = getWidth();
        float height = getHeight();

        float sidePadding = Math.round(DimensionUtils.dpToPx(20) * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (CaptureSettings.getScreenRatio() / 1.7777778F)) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        float idCardWidth = width - 2 * sidePadding;
        // Height is 0.632 of width, close to an ID card's shape. For example, a 1080 x 1920 view
        // with 60 padding gives a 960 x 606.72 frame at top 656.64, centred vertically.
        float idCardHeight = idCardWidth * 0.632f;
        float topPaddingForIDCard = (height - idCardHeight) / 2;

        frameRect = new RectF();
        frameRect.set(sidePadding, topPaddingForIDCard, width - sidePadding, height - topPaddingForIDCard);
        // The passport line sits 83.33% of the way down the frame: 606.72 * .8333 rounds to 506,
        // so y = 1162.64.
        baselineY = frameRect.top + Math.round(frameRect.height() * .8333f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maskColor = ColorStyler.getCaptureScreenBackgroundAlpha(context);
        // The mask colour is made fully opaque from the background colour's RGB, and the mask is
        // skipped while reviewing so the picture shows through.
        if (!reviewing) canvas.drawColor(Color.argb(0xFF, Color.red(maskColor), Color.green(maskColor), Color.blue(maskColor)));

        // Nothing is drawn in the frame until setIDType has run and the posted setup has built the
        // rectangle and both paints.
        if (hasIdType && frameRect != null && clearPaint != null && strokePaint != null) {
            // Clear out the inside of the frame...
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint);

            // Then draw the frame stroke.
            canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, strokePaint);

            if (idType == ZoomIDType.PASSPORT) {
                float startX = frameRect.left;
                float stopX = startX + frameRect.width();
                canvas.drawLine(startX, baselineY, stopX, baselineY, strokePaint);
            }
        }
    }

    public void setIDType(ZoomIDType idType) {
        this.idType = idType;
        hasIdType = true;
        postInvalidate();
    }

    /**
     * Returns a bounding rect for the frame. Should be called after this view is laid out.
     *
     */
    public final RectF getFrame() {
        if (frameRect == null) {
            computeFrame();
        }
        return frameRect;
    }

    // Review of a taken picture: the frame's stroke alone, without the mask, over the picture.
    public void showReviewFrame() {
        reviewing = true;
        postInvalidate();
    }

    // Back to capturing: the mask and the frame guide.
    public void showCaptureGuide() {
        reviewing = false;
        postInvalidate();
    }
}
