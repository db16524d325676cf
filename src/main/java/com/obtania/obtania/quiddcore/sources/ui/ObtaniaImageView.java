/*
 * Extends the AppCompat image view with an optional blurred drop shadow and with control of
 * animated drawables. With showShadow on, onMeasure allocates an ALPHA_8 bitmap the size of the
 * view, derives a blur radius and switches to software layers. onDraw then renders the image into
 * that bitmap, paints it blurred as the shadow, and draws the image again shrunk into a rectangle
 * inset by the blur radius. A horizontal flip set in the layout (scaleX of -1) is removed from the
 * view in the constructor and reapplied on the canvas. Attach, visibility, focus and drawable
 * changes post a start or stop of an AnimationDrawable background, while the frame methods read
 * GifDrawable or ObtaniaAnimationDrawable images and step the latter.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obtania.obtania.core.log.ObtaniaLog;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;

/**
 * Image view that can draw a blurred drop shadow and drives animated background drawables
 */
public class ObtaniaImageView extends AppCompatImageView {

    /**
     * Once set, onMeasure leaves the parent's layer type alone when it creates the shadow bitmap
     * and switches only this view to software.
     */
    private boolean dontMessWithMyParents;
    /**
     * Scratch rectangles reused by onDraw on every frame; sourceRect keeps left and top at zero.
     */
    Rect sourceRect = new Rect(0, 0, 0, 0);
    Rect destinationRect = new Rect(0, 0, 0, 0);
    RectF sourceRectF = new RectF(0, 0, 0, 0);
    RectF destinationRectF = new RectF(0, 0, 0, 0);
    /**
     * Fixed in the constructor; decides whether both draw paths mirror the canvas.
     */
    private final boolean isFlipped;

    private boolean showShadow = false;

    /**
     * Size of the alpha bitmap as of the last shadow-enabled measure; onDraw derives the shadow
     * rectangle from these values rather than from the canvas.
     */
    int alphaBitmapHeight, alphaBitmapWidth;
    private Bitmap alphaBitmap;
    private Canvas alphaCanvas;
    /**
     * Stays 5 until the first measure with the shadow on, then becomes 2.5% of the measured width,
     * at least 1 (width 400 gives 10).
     */
    private int blurRadius = 5;
    /**
     * shadowPaint is configured in onMeasure as black at alpha 100 of 255 with a blur mask of
     * blurRadius.
     */
    private Paint alphaPaint = new Paint(), shadowPaint = new Paint();
    private Matrix canvasMatrix;
    /**
     * When false, updateAnimationDrawableState always stops the background animation.
     */
    private boolean autoStartAnimatedDrawable = true;
    /**
     * When true, setImageDrawable replaces a GifDrawable with an ObtaniaAnimationDrawable built
     * from it.
     */
    private boolean convertGifDrawable = false;

    public ObtaniaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtaniaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the scaleX that the superclass constructor applied from XML; only exactly -1
        // counts, so -0.5 is left on the view unchanged.
        isFlipped = super.getScaleX() == -1;
        if (isFlipped) {
            /*
              we will need to handle the flipping on the canvas instead of the view directly
             */
            super.setScaleX(1f);
        }
    }

    /**
     * Posts the work to the view's message queue, so it runs on the UI thread after the current
     * callback. It starts the background only when the argument, autoStartAnimatedDrawable and
     * this view's own visibility all allow it, and stops it otherwise; the image drawable is not
     * touched here.
     */
    private void updateAnimationDrawableState(final boolean visible) {
        post(() -> {
            if (getBackground() != null && getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) getBackground();

                if (visible && autoStartAnimatedDrawable && getVisibility() == VISIBLE) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                }
            }
        });
    }

    /**
     * One-way switch with no reset; a parent already set to software layering by an earlier
     * measure is not switched back.
     */
    public void dontMessWithMyParents() {
        if (dontMessWithMyParents) {return;}

        dontMessWithMyParents = true;
        invalidate();
        requestLayout();
    }

    /**
     * Returns 0 for a null or non-animated drawable.
     */
    public int getCurrentFrame() {
        if (!isAnimatedImage()) {
            return 0;
        }

        Drawable drawable = getDrawable();

        if (drawable instanceof GifDrawable) {
            return ((GifDrawable) drawable).getFrameIndex();
        } else if (drawable instanceof ObtaniaAnimationDrawable) {
            return ((ObtaniaAnimationDrawable) drawable).getCurrentFrame();
        }

        return 0;
    }

    /**
     * A null or non-animated drawable counts as one frame.
     */
    public int getTotalFrames() {
        if (!isAnimatedImage()) {
            return 1;
        }

        Drawable drawable = getDrawable();

        if (drawable instanceof GifDrawable) {
            return ((GifDrawable) drawable).getFrameCount();
        } else if (drawable instanceof ObtaniaAnimationDrawable) {
            return ((ObtaniaAnimationDrawable) drawable).getNumberOfFrames();
        }

        return 0;
    }

    /**
     * Passing the current drawable back through setImageDrawable converts an existing GIF at once;
     * turning the flag off leaves an already converted drawable as it is.
     */
    public void setConvertGifDrawable(boolean convertGifDrawable) {
        this.convertGifDrawable = convertGifDrawable;
        if (convertGifDrawable && getDrawable() instanceof GifDrawable) {
            setImageDrawable(getDrawable());
        }
    }

    /**
     * Steps a ObtaniaAnimationDrawable by the given number of frames, clamped to its first and last
     * frame (no wrap-around), and returns the frame it then shows. Any other drawable keeps its
     * frame: a Glide 4 GifDrawable has no frame stepping (setConvertGifDrawable turns GIFs into
     * frames).
     */
    public int advanceFrame(int framesToAdvance) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof ObtaniaAnimationDrawable)) {
            return getCurrentFrame();
        }
        ObtaniaAnimationDrawable animationDrawable = (ObtaniaAnimationDrawable) drawable;
        // Clamped into [0, frames - 1]: with 10 frames at frame 3, advancing 20 gives 23, clamped
        // to 9; with no frames the upper bound is max(-1, 0) = 0.
        int resultingFrame = ObtaniaSystemUtils.clamp(animationDrawable.getCurrentFrame() + framesToAdvance, 0, Math.max(animationDrawable.getNumberOfFrames() - 1, 0));
        animationDrawable.selectDrawable(resultingFrame);
        return resultingFrame;
    }

    /**
     * Turns the target into a delta so advanceFrame's clamping applies: at frame 2, setFrame(7)
     * advances by 5. For a GifDrawable the current frame comes back unchanged.
     */
    public int setFrame(int frameNumber) {
        return advanceFrame(frameNumber - getCurrentFrame());
    }

    /**
     * Only GifDrawable and ObtaniaAnimationDrawable count as animated.
     */
    public boolean isAnimatedImage() {
        Drawable drawable = getDrawable();

        return drawable != null &&
                (
                                drawable instanceof GifDrawable ||
                                        drawable instanceof ObtaniaAnimationDrawable
                );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateAnimationDrawableState(true);
    }

    /**
     * Called by setBackground with the view's current visibility.
     */
    protected void onBackgroundDrawableChanged(int visibility) {
        updateAnimationDrawableState(visibility == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        updateAnimationDrawableState(false);
    }

    /**
     * Draws a blurred shadow of the image first and then the image itself, scaled inside the shadow
     *
     * @param canvas the canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // alphaCanvas is still null until a measure with the shadow on and a positive size has
        // run, so until then the plain path below is used.
        if (alphaCanvas != null && showShadow) {
            // Wipes the target canvas first, since both the shadow and the image are drawn onto
            // it.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            // The alpha bitmap is reused between frames and must be cleared, or the previous
            // frame's alpha would stay in the shadow.
            alphaCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            alphaCanvas.save();
            if (isFlipped) {
                alphaCanvas.scale(-1, 1, alphaBitmapWidth / 2f, alphaBitmapHeight / 2f);
            }
            // Only alpha survives in an ALPHA_8 bitmap, so the shadow takes the outline of the
            // image's opaque pixels.
            super.onDraw(alphaCanvas);
            alphaCanvas.restore();

            sourceRect.right = alphaBitmapWidth;
            sourceRect.bottom = alphaBitmapHeight;

            // The shadow goes into the bitmap area inset by blurRadius on each side: 400x400 with
            // radius 10 gives 10..390 on both axes.
            destinationRect.left = blurRadius;
            destinationRect.right = alphaBitmapWidth - blurRadius;
            destinationRect.top = blurRadius;
            destinationRect.bottom = alphaBitmapHeight - blurRadius;

            // An ALPHA_8 bitmap is tinted with the paint colour, so the shadow comes out black at
            // alpha 100 and blurred.
            canvas.drawBitmap(alphaBitmap, sourceRect, destinationRect, shadowPaint);

            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            int canvasCenterWidth = canvasWidth / 2;
            int canvasCenterHeight = canvasHeight / 2;

            // Locals shadow the fields with half sizes: width 400 gives 200, and drawBitmapWidth
            // 190.
            int alphaBitmapWidth = this.alphaBitmapWidth / 2;
            int alphaBitmapHeight = this.alphaBitmapHeight / 2;
            int drawBitmapWidth = alphaBitmapWidth - blurRadius;

            // Centres a span as wide as the bitmap minus two radii: a 400-wide canvas gives
            // 10..390.
            destinationRect.left = canvasCenterWidth - drawBitmapWidth;
            destinationRect.right = canvasCenterWidth + drawBitmapWidth;

            // The scale(-1, 1) below mirrors about x = 0. Shifting by width minus two radii (to
            // 390..770 in the example) makes the mirrored image land back on 10..390, since 390 +
            // 0.95 * -x covers 10..390 for x in 0..400.
            if (isFlipped) {
                /*
                  handle the translate if image is flipped
                 */
                destinationRect.left += this.alphaBitmapWidth - blurRadius - blurRadius;
                destinationRect.right += this.alphaBitmapWidth - blurRadius - blurRadius;
            }

            // Vertical inset mirrors the horizontal one: centre 200, half height 200, radius 10
            // gives 10..390.
            destinationRect.top = canvasCenterHeight - alphaBitmapHeight + blurRadius;
            destinationRect.bottom = canvasCenterHeight + alphaBitmapHeight - blurRadius;

            if (canvasMatrix == null) {
                canvasMatrix = new Matrix();
            } else {
                canvasMatrix.reset();
            }

            sourceRectF.set(sourceRect);
            destinationRectF.set(destinationRect);

            // CENTER keeps the aspect ratio: 400x400 into 380x380 scales by 0.95 and centres the
            // result.
            canvasMatrix.setRectToRect(sourceRectF, destinationRectF, Matrix.ScaleToFit.CENTER);

            canvas.save();

            // setMatrix replaces the canvas matrix rather than concatenating, so the destination
            // rectangle is in the canvas's base coordinates.
            canvas.setMatrix(canvasMatrix);

            if (isFlipped) {
                /*
                  handle the flip if image is flipped
                 */
                canvas.scale(-1, 1);
            }

            // Draws the image at full opacity over its own shadow, shrunk into the inset
            // rectangle.
            super.onDraw(canvas);

            canvas.restore();
        } else {
            // Without a shadow the mirror is taken about the view centre, matching the unflipped
            // layout position.
            if (isFlipped) {
                canvas.save();
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            }
            super.onDraw(canvas);
            if (isFlipped) {
                canvas.restore();
            }
        }
    }

    /**
     * Called by setImageDrawable; it refreshes the background animation, not the image.
     */
    protected void onImageDrawableChanged(int visibility) {
        updateAnimationDrawableState(visibility == VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Runs only with the shadow on; turning it off keeps the existing bitmap.
        if (width > 0 && height > 0 && showShadow) {
            if (alphaBitmap == null) {
                try {
                    // One byte per pixel, so 400x400 costs 160,000 bytes.
                    alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                    alphaCanvas = new Canvas(alphaBitmap);
                } catch (OutOfMemoryError error) {
                    // After a failed allocation both the bitmap and the canvas stay null, so
                    // onDraw keeps the plain path and the next measure tries again.
                    ObtaniaLog.log("ObtaniaImageView", "Ran out of memory creating alpha image");
                }

                blurRadius = Math.max((int) (width * 0.025f), 1);

                alphaPaint.setColor(0xffffffff);

                shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                shadowPaint.setFilterBitmap(true);
                shadowPaint.setColor(0xff000000);
                shadowPaint.setAlpha(100);

                ViewParent parent = getParent();

                // The cast assumes the parent is a View.
                if (parent != null && !dontMessWithMyParents) {
                    ((View) parent).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else if (width != alphaBitmapWidth || height != alphaBitmapHeight) {
                try {
                    if (width > alphaBitmapWidth || height > alphaBitmapHeight) {
                        alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                        alphaCanvas.setBitmap(alphaBitmap);
                    } else {
                        // reuse the existing bitmap when the new size fits into it
                        alphaBitmap.setWidth(width);
                        alphaBitmap.setHeight(height);
                    }
                } catch (IllegalArgumentException ex) {
                    Log.d("Tears", "measuredWidth x measuredHeight -> " + width + " x " + height);
                    Log.d("Tears", ex.toString());
                }

                // Rebinds the canvas after either branch so its clip follows the reconfigured
                // dimensions.
                alphaCanvas.setBitmap(alphaBitmap);

                blurRadius = Math.max((int) (width * 0.025f), 1);

                shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            }

            // Recorded on every positive measure with the shadow on, including the first one.
            alphaBitmapWidth = width;
            alphaBitmapHeight = height;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be an ancestor; updateAnimationDrawableState still checks this view's
        // own visibility before starting.
        updateAnimationDrawableState(visibility == VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Losing window focus stops the background animation, and regaining it restarts it if the
        // view is visible.
        updateAnimationDrawableState(hasWindowFocus);
    }

    /**
     * The URL last requested for this view; the older ObtaniaGlide reads it to skip loading the
     * same image twice.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Applied at once instead of waiting for the next visibility or attach change.
     */
    public void setAutoStartAnimatedDrawable(boolean autoStartAnimatedDrawable) {
        this.autoStartAnimatedDrawable = autoStartAnimatedDrawable;

        updateAnimationDrawableState(getVisibility() == VISIBLE);
    }

    @Override
    public void setBackground(Drawable background) {
        // A ObtaniaAnimationDrawable is cloned so this view never shares frame state with other
        // holders of the same instance.
        if (background instanceof ObtaniaAnimationDrawable) {
            background = ((ObtaniaAnimationDrawable) background).clone();
        }

        super.setBackground(background);

        onBackgroundDrawableChanged(getVisibility());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof ObtaniaAnimationDrawable) {
            drawable = ((ObtaniaAnimationDrawable) drawable).clone();
        }
        // Turned into frames this view can step through (see advanceFrame).
        if (drawable instanceof GifDrawable && convertGifDrawable) {
            drawable = ObtaniaAnimationDrawable.from((GifDrawable) drawable);
        }

        super.setImageDrawable(drawable);

        // Runs after the superclass has stored the drawable.
        onImageDrawableChanged(getVisibility());
    }

    /**
     * Unchanged values return early. requestLayout is needed because the shadow bitmap is only
     * created in onMeasure.
     */
    public void setShowShadow(boolean showShadow) {
        if (this.showShadow == showShadow) {
            return;
        }

        this.showShadow = showShadow;

        invalidate();
        requestLayout();
    }
}
