/*
 * Image view that adds an optional blurred drop shadow, a horizontal flip read from the initial
 * scaleX, frame stepping for GIF and ObtaniaAnimationDrawable images, and automatic start and stop
 * of animated drawables. When the shadow is on, onMeasure allocates an ALPHA_8 bitmap the size of
 * the view. onDraw then renders the image into that bitmap, draws the bitmap blurred in black, and
 * draws the image again, shrunk inside the blur margin. setImageDrawable, setBackground and
 * changes to visibility, window focus and attachment all go through updateAnimationDrawableState.
 * That method posts its start or stop decision, which then acts on whatever drawables are set when
 * it runs.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng.ApngDrawable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaSystemUtils;

/**
 * A View that displays images
 */
public class ObtaniaImageView extends AppCompatImageView {

    /**
     * When true, setting up the shadow bitmap switches only this view, not its parent, to a
     * software layer; it only matters if set before the first shadowed measure, because later
     * measures skip that setup.
     */
    private boolean dontMessWithMyParents;

    public void dontMessWithMyParents() {
        if (dontMessWithMyParents) {
            return;
        }

        dontMessWithMyParents = true;

        invalidate();
        requestLayout();
    }


    private boolean showShadow = false;
    /**
     * Invalidates and requests layout because the shadow bitmap is only allocated in onMeasure
     * while showShadow is true; turning the shadow off keeps the bitmap, and onDraw just ignores
     * it.
     */
    public void setShowShadow(boolean pShowShadow) {
        if (showShadow == pShowShadow) {
            return;
        }

        showShadow = pShowShadow;

        invalidate();
        requestLayout();
    }

    /**
     * Canvas over alphaBitmap; it stays null until a shadowed measure succeeds, and onDraw draws
     * without a shadow while it is null.
     */
    private Canvas alphaCanvas;
    private Bitmap alphaBitmap;
    /**
     * Blur margin in pixels, recomputed in onMeasure as 2.5% of the measured width with a floor of
     * 1: width 200 gives 5, and width 30 gives 0.75, truncated to 0, then raised to 1.
     */
    private int blurRadius = 5;

    private Paint alphaPaint = new Paint();
    private Paint shadowPaint = new Paint();

    /**
     * Size the alpha bitmap was last set up for; onMeasure compares the new measure against it to
     * decide whether to resize.
     */
    int alphaBitmapWidth;
    int alphaBitmapHeight;

    /**
     * Reused on every draw so onDraw allocates nothing; only their edges are rewritten.
     */
    Rect sourceRect = new Rect(0, 0, 0, 0);
    Rect destinationRect = new Rect(0, 0, 0, 0);
    RectF sourceRectF = new RectF(0, 0, 0, 0);
    RectF destinationRectF = new RectF(0, 0, 0, 0);
    private Matrix canvasMatrix;

    private String imageUrl;
    private boolean autoStartAnimatedDrawable = true;
    private boolean convertGifDrawable = false;
    /**
     * Enabling re-sets a GifDrawable that is already shown, so setImageDrawable converts it now;
     * disabling does not turn an already converted drawable back into a GIF.
     */
    public void setConvertGifDrawable(boolean pConvertGifDrawable) {
        convertGifDrawable = pConvertGifDrawable;
        if (!convertGifDrawable) return;

        final Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof GifDrawable)) return;
        setImageDrawable(drawable);
    }

    /** Whether the view was set up with a horizontal flip (scaleX == -1) */
    private final boolean isFlipped = super.getScaleX() == -1;

    public ObtaniaImageView(Context context) {
        this(context, null);
    }
    public ObtaniaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ObtaniaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The isFlipped initializer runs after this super call has applied the XML attributes, so
        // it sees the inflated scaleX; resetting scaleX to 1 stops the whole view from being
        // mirrored, and onDraw mirrors only the content.
        super(context, attrs, defStyleAttr);

        // Reset scaleX; the flip is applied while drawing instead
        if (isFlipped) {
            super.setScaleX(1);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * True only when the URL matches (TextUtils.equals treats two nulls as equal) and a drawable
     * is currently set.
     */
    public boolean isUrlImageLoaded(String pImageUrl) {
        return TextUtils.equals(imageUrl, pImageUrl) && getDrawable() != null;
    }

    public void setAutoStartAnimatedDrawable(boolean pStartAnimatedDrawables) {
        autoStartAnimatedDrawable = pStartAnimatedDrawables;
        // Re-evaluates at once, so the change reaches the current drawables without waiting for a
        // visibility change.
        updateAnimationDrawableState(getVisibility() == View.VISIBLE);
    }

    public boolean isAnimatedImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        // Only these two types count as animated for the frame methods; any other drawable,
        // ApngDrawable included, is treated as a static image.
        return drawable instanceof GifDrawable || drawable instanceof ObtaniaAnimationDrawable;
    }

    public int getCurrentFrame() {
        if (!isAnimatedImage()) {
            return 0;
        }

        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            return ((GifDrawable)drawable).getDecoder().getCurrentFrameIndex();
        }
        else if (drawable instanceof ObtaniaAnimationDrawable) {
            return ((ObtaniaAnimationDrawable)drawable).getCurrentFrame();
        }

        return 0;
    }

    public int getTotalFrames() {
        if (!isAnimatedImage()) {
            // A static image counts as one frame.
            return 1;
        }

        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            return ((GifDrawable)drawable).getDecoder().getFrameCount();
        }
        else if (drawable instanceof ObtaniaAnimationDrawable) {
            return ((ObtaniaAnimationDrawable)drawable).getNumberOfFrames();
        }

        return 0;
    }

    public int advanceFrame(int pFramesToAdvance) {
        if (!isAnimatedImage()) {
            return 0;
        }

        int resultingFrame = 0;

        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // The target is clamped to [0, frames - 1]: at frame 3 of 10, advancing 20 gives 9 and
            // advancing -5 gives 0.
            resultingFrame = ObtaniaSystemUtils.clamp((gifDrawable.getDecoder().getCurrentFrameIndex() + pFramesToAdvance), 0, Math.max(gifDrawable.getFrameCount() - 1, 0));
            // Because of the wrap, a backward move goes round through the last frame: from 3 to 0
            // takes seven advance calls (4 through 9, then 0).
            while (gifDrawable.getDecoder().getCurrentFrameIndex() != resultingFrame) {
                // The decoder only steps forwards, wrapping around at the end
                gifDrawable.getDecoder().advance();
            }
        }
        else if (drawable instanceof ObtaniaAnimationDrawable) {
            ObtaniaAnimationDrawable animationDrawable = (ObtaniaAnimationDrawable) drawable;
            resultingFrame = ObtaniaSystemUtils.clamp(animationDrawable.getCurrentFrame() + pFramesToAdvance, 0, Math.max(animationDrawable.getNumberOfFrames() - 1, 0));
            // selectDrawable jumps straight to the frame, so no stepping is needed here.
            animationDrawable.selectDrawable(resultingFrame);
        }

        return resultingFrame;
    }

    public int setFrame(int pFrameNumber) {
        // Expressed as a relative advance so the same clamping applies: setFrame(12) on a
        // ten-frame image lands on 9.
        return advanceFrame(pFrameNumber - getCurrentFrame());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Plain path, used when the shadow is off or its bitmap could not be allocated; the flip
        // mirrors the content around the view centre.
        if (alphaCanvas == null || !showShadow) {
            if (isFlipped) {
                canvas.save();
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            }
            super.onDraw(canvas);
            if (isFlipped) {
                canvas.restore();
            }
            return;
        }

        // Clears the target first because the shadow and the image are composited by hand below.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        alphaCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        alphaCanvas.save();
        if (isFlipped) {
            alphaCanvas.scale(-1, 1, alphaBitmapWidth / 2f, alphaBitmapHeight / 2f);
        }
        // ALPHA_8 keeps only the alpha channel, so this records the image's silhouette for the
        // shadow.
        super.onDraw(alphaCanvas);
        alphaCanvas.restore();

        // Shadow from the alpha image
        sourceRect.right = alphaBitmapWidth;
        sourceRect.bottom = alphaBitmapHeight;
        destinationRect.left = blurRadius;
        destinationRect.right = alphaBitmapWidth - blurRadius;
        destinationRect.top = blurRadius;
        destinationRect.bottom = alphaBitmapHeight - blurRadius;

        // shadowPaint is black at alpha 100 with a blur mask, so the silhouette becomes a soft
        // shadow, inset by blurRadius on each side.
        canvas.drawBitmap(alphaBitmap, sourceRect, destinationRect, shadowPaint);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        int centerX = canvasWidth / 2;
        int centerY = canvasHeight / 2;

        // If the canvas is not squared, we need to know the maximum dimensions of the image
        int halfAlphaBitmapWidth = alphaBitmapWidth / 2;
        int halfAlphaBitmapHeight = alphaBitmapHeight / 2;

        // Image rectangle: a box the size of the bitmap centred on the canvas and inset by
        // blurRadius; for a 200x200 view with radius 5 this spans 5 to 195 on both axes.
        destinationRect.left = centerX - halfAlphaBitmapWidth + blurRadius;
        destinationRect.right = centerX + halfAlphaBitmapWidth - blurRadius;
        if (isFlipped) {
            // Shifted right by the width minus two radii (190 in the example, giving 195 to 385),
            // because scale(-1, 1) below mirrors around x = 0 and maps source x 0 to 200 back onto
            // 195 to 5, inside the same inset rectangle.
            destinationRect.left += alphaBitmapWidth - blurRadius - blurRadius;
            destinationRect.right += alphaBitmapWidth - blurRadius - blurRadius;
        }
        destinationRect.top = centerY - halfAlphaBitmapHeight + blurRadius;
        destinationRect.bottom = centerY + halfAlphaBitmapHeight - blurRadius;

        if (canvasMatrix == null) {
            canvasMatrix = new Matrix();
        } else {
            canvasMatrix.reset();
        }
        sourceRectF.set(sourceRect);
        destinationRectF.set(destinationRect);
        // CENTER keeps the aspect ratio, so the image shrinks evenly into the inset rectangle and
        // sits over its shadow, leaving the blur visible at the edges.
        canvasMatrix.setRectToRect(sourceRectF, destinationRectF, Matrix.ScaleToFit.CENTER);
        canvas.save();
        canvas.setMatrix(canvasMatrix);
        if (isFlipped) {
            canvas.scale(-1, 1);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Skips all bitmap work for a zero size or when the shadow is off.
        if (measuredWidth <= 0 || measuredHeight <= 0 || !showShadow) {
            return;
        }

        // Create an alpha bitmap
        if (alphaBitmap == null) {
            try {
                // On OutOfMemoryError alphaBitmap stays null, so the next measure retries this
                // branch, and onDraw draws without a shadow in the meantime.
                alphaBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,
                        Bitmap.Config.ALPHA_8);

                alphaCanvas = new Canvas(alphaBitmap);

            } catch (OutOfMemoryError e) {
                ObtaniaLog.log("ObtaniaImageView", "Ran out of memory creating alpha image");
            }
            blurRadius = Math.max((int)(measuredWidth * .025f), 1);
            alphaPaint.setColor(Color.WHITE);

            // The blur radius equals the margin by which onDraw insets both the shadow and the
            // image.
            shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            shadowPaint.setFilterBitmap(true);
            shadowPaint.setColor(Color.BLACK);
            shadowPaint.setAlpha(100);
            ViewParent parent = getParent();
            if (parent != null && !dontMessWithMyParents) {
                View parentView = (View) parent;
                // Mask filters need software rendering
                parentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Resize if needed
        else if (measuredWidth != alphaBitmapWidth || measuredHeight != alphaBitmapHeight) {
            // setWidth and setHeight reconfigure the existing bitmap. They throw if the new size
            // needs more bytes than it was allocated with; a new bitmap of the new size is then
            // created instead.
            try {
                alphaBitmap.setWidth(measuredWidth);
                alphaBitmap.setHeight(measuredHeight);
            }
            catch (IllegalArgumentException e) {
                Log.d("Tears", "measuredWidth x measuredHeight -> " + measuredWidth + " x " + measuredHeight);
                Log.d("Tears", e.toString());
                try {
                    alphaBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight,
                            Bitmap.Config.ALPHA_8);
                } catch (OutOfMemoryError oom) {
                    ObtaniaLog.log("ObtaniaImageView", "Ran out of memory creating alpha image");
                    // Both are cleared so onDraw falls back to the plain path and the next measure
                    // re-enters the creation branch; the return also leaves the recorded size
                    // untouched.
                    alphaBitmap = null;
                    alphaCanvas = null;
                    return;
                }
            }

            // Rebinds the canvas because the catch above may have replaced the bitmap; the blur is
            // recomputed for the new width.
            alphaCanvas.setBitmap(alphaBitmap);
            blurRadius = Math.max((int)(measuredWidth * .025f), 1);
            shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        // These sizes match the alpha bitmap, and onDraw uses them as the source
        // rect.
        alphaBitmapWidth = measuredWidth;
        alphaBitmapHeight = measuredHeight;
    }

    @Override
    public void setImageDrawable(Drawable pDrawable) {

        // Unregisters this view from an outgoing ApngDrawable before the new drawable replaces it.
        Drawable mDrawable = getDrawable();
        if (getDrawable() != null && mDrawable instanceof ApngDrawable) {
            ((ApngDrawable) mDrawable).removeCallbackView(this);
        }

        // Use a copy of the drawable
        if (pDrawable != null && pDrawable instanceof ObtaniaAnimationDrawable) {
            pDrawable = ((ObtaniaAnimationDrawable)pDrawable).clone();
        }

        if (pDrawable != null && pDrawable instanceof ApngDrawable) {
            ((ApngDrawable) pDrawable).addCallbackView(this);
        }

        // Convert GifDrawable to one of our ObtaniaAnimationDrawables
        if (pDrawable != null && pDrawable instanceof GifDrawable && convertGifDrawable) {
            // Runs after the clone step, so a converted drawable is not cloned again.
            pDrawable = ObtaniaAnimationDrawable.from((GifDrawable)pDrawable);
        }

        super.setImageDrawable(pDrawable);

        // Passes the current visibility; the actual start or stop is posted and happens later.
        onImageDrawableChanged(getVisibility());
    }

    @Override
    public void setBackground(Drawable pDrawable) {
        // Use a copy of the drawable
        if (pDrawable != null && pDrawable instanceof ObtaniaAnimationDrawable) {
            pDrawable = ((ObtaniaAnimationDrawable)pDrawable).clone();
        }
        super.setBackground(pDrawable);
        onBackgroundDrawableChanged(getVisibility());
    }

    /**
     * Update the state of the animated drawables
     * Starts or stops animated image and background drawables,
     * depending on the given state, the auto start setting and the view visibility.
     *
     * @param isVisible The new state of the drawable
     */
    private void updateAnimationDrawableState(final boolean isVisible) {

        // Posted to run after the current call returns, reading getDrawable and getBackground at
        // that moment, so several quick calls each act on the latest drawables.
        post(new Runnable() {
            @Override
            public void run() {
                // If the Image Drawable is a gif, update it's state
                if (getDrawable() != null) {

                    // An ApngDrawable is started whatever isVisible and autoStartAnimatedDrawable
                    // say.
                    if (getDrawable() instanceof ApngDrawable) {
                        ((ApngDrawable) getDrawable()).start();
                    }

                    if (getDrawable() instanceof GifDrawable) {
                        GifDrawable mGifDrawable = (GifDrawable) getDrawable();
                        // Starts only when the caller's flag, the auto-start setting and the
                        // view's own visibility all agree; if any of them is false, it stops.
                        if (isVisible && autoStartAnimatedDrawable && getVisibility() == View.VISIBLE) {
                            mGifDrawable.start();
                        } else {
                            mGifDrawable.stop();
                        }
                    }
                }

                // Same for the background drawable
                if(getBackground() != null) {

                    if(getBackground() instanceof AnimationDrawable) {
                        AnimationDrawable mAnimationDrawable = (AnimationDrawable) getBackground();
                        if(isVisible && autoStartAnimatedDrawable && getVisibility() == View.VISIBLE) {
                            mAnimationDrawable.start();
                        } else {
                            mAnimationDrawable.stop();
                        }
                    }

                    if (getBackground() instanceof GifDrawable) {
                        GifDrawable mGifDrawable = (GifDrawable) getBackground();
                        if(isVisible && autoStartAnimatedDrawable && getVisibility() == View.VISIBLE) {
                            mGifDrawable.start();
                        } else {
                            mGifDrawable.stop();
                        }
                    }
                }
            }
        });
    }

    /**
     * Call in a sub classe if the image drawable has changed to update its state
     * @param visibility The new visibility state
     */
    protected void onImageDrawableChanged(int visibility) {
        updateAnimationDrawableState(visibility == View.VISIBLE);
    }

    /**
     * Call in a sub classe if the background drawable has changed to update its state
     * @param visibility The new visibility state
     */
    protected void onBackgroundDrawableChanged(int visibility) {
        updateAnimationDrawableState(visibility == View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus stops GIFs and background animations even though the view stays
        // visible.
        updateAnimationDrawableState(hasWindowFocus);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimationDrawableState(visibility == View.VISIBLE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animations and unregisters from an APNG so the detached view gets no more
        // callbacks; onAttachedToWindow restores both.
        updateAnimationDrawableState(false);
        if (getDrawable() != null && getDrawable() instanceof ApngDrawable) {
            ApngDrawable mDrawable = (ApngDrawable) getDrawable();
            mDrawable.removeCallbackView(this);
            mDrawable.cleanCallback();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts animations, still gated by visibility and the auto-start setting inside
        // updateAnimationDrawableState.
        updateAnimationDrawableState(true);
        if (getDrawable() != null && getDrawable() instanceof ApngDrawable) {
            ((ApngDrawable) getDrawable()).addCallbackView(this);
        }
    }
}
