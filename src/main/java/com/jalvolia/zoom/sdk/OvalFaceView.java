/*
 * Draws the face-capture screen: a background drawable and, once shown, three ovals on top of it.
 * The constructor posts its paint and drawable setup to the view's queue, so the drawable bounds
 * use the width and height known when that runs. Until then onDraw paints a solid opaque
 * background color. The package's animator classes change fillPaint, strokePaint and
 * backgroundDrawable directly and schedule redraws, and onDraw reads those fields each frame.
 * startEntryAnimation slides the ovals in horizontally through gradientMatrix.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

class OvalFaceView extends BaseOvalView {
    Context context;
    public Paint fillPaint;
    Drawable backgroundDrawable;
    private boolean animating = false;
    private Matrix gradientMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private float translateDistance = 0;
    private float translateDelta = 0;

    public OvalFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final OvalFaceView view = this;
        this.post(new Runnable() {
            @Override
            public final void run() {
                // Layer type 2 is LAYER_TYPE_HARDWARE, and paint flag 1 is ANTI_ALIAS_FLAG.
                view.setLayerType(2, (Paint) null);
                view.fillPaint = new Paint(1);
                view.fillPaint.setStyle(Paint.Style.FILL);
                view.fillPaint.setColor(ColorStyler.getReadyScreenOvalFillColor(view.context));
                view.backgroundDrawable = ColorStyler.createBackgroundDrawable(view.context);
                view.backgroundDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                view.backgroundDrawable.setAlpha(255);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.draw(canvas);
            // Ovals appear only after showOval or startEntryAnimation has set animating and every
            // rect and paint exists. Drawing base, then fill, then stroke puts the stroke on top,
            // and concat applies the entry translation.
            if (this.animating && this.baseOvalRect != null && this.strokeOvalRect != null && this.fillOvalRect != null && this.fillPaint != null && this.baseOvalPaint != null && this.strokePaint != null) {
                canvas.concat(this.gradientMatrix);
                canvas.drawOval(this.baseOvalRect, this.baseOvalPaint);
                canvas.drawOval(this.fillOvalRect, this.fillPaint);
                canvas.drawOval(this.strokeOvalRect, this.strokePaint);
                return;
            }
        } else {
            int backgroundColor = ColorStyler.getBackgroundColor(this.context);
            // Alpha is forced to 255 so this placeholder is opaque whatever alpha the styled color
            // carries.
            canvas.drawColor(Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
        }

    }

    public final void showOval() {
        this.animating = true;
        this.postInvalidate();
    }

    public final void startEntryAnimation() {
        this.animating = true;
        // The start offset is the screen width times the frame size ratio; for example, 1080 px at
        // ratio 0.8 starts the ovals 864 px to the right.
        this.translateDistance = (float) this.getResources().getDisplayMetrics().widthPixels * ZoomSDK.customization.frameCustomization.sizeRatio;
        this.gradientMatrix.setTranslate(this.translateDistance, 0.0F);
        final class OvalEntryAnimator implements AnimatorUpdateListener, Runnable {
            private OvalFaceView owner;

            OvalEntryAnimator(OvalFaceView owner) {
                this.owner = owner;
            }

            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                if (this.owner.gradientMatrix == null) {
                    return;
                }
                this.owner.gradientMatrix.getValues(this.owner.matrixValues);
                // Each step is derived from the matrix's current x translation (index 2) so that x
                // ends at distance minus fraction times distance. With distance 864, x 864 and
                // fraction 0.25, remaining is 0, travelled 216, delta -216, and x becomes 648. At
                // fraction 0.5, remaining is 216, delta -216 again, and x becomes 432.
                float remaining = this.owner.translateDistance - this.owner.matrixValues[2];
                float travelled = animator.getAnimatedFraction() * this.owner.translateDistance;
                this.owner.translateDelta = -(travelled - remaining);
                this.owner.gradientMatrix.postTranslate(this.owner.translateDelta, 0.0F);
                this.owner.postInvalidateOnAnimation();
            }

            @Override
            public final void run() {
                // The animated float values go unused, and only the interpolated fraction drives
                // the motion, so the DecelerateInterpolator sets the easing over 800 ms.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{this.owner.translateDistance, 0.0F});
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(800L);
                animator.addUpdateListener(this);
                animator.start();
            }
        }
        this.post(new OvalEntryAnimator(this));
    }
}
