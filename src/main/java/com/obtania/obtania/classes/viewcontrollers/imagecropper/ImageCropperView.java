/*
 * Displays an image under a dimmed overlay with a clear circle or rectangle frame in the middle.
 * The user pans by dragging, scales and rotates with two fingers, and resets with a double tap.
 * Gesture callbacks only change the offset, zoom and angle fields and invalidate; onDraw then
 * rebuilds the image matrix from them and clamps the offsets. getCropImage reuses drawImage on a
 * bitmap the size of the frame, so the saved crop matches what sits inside the frame on screen.
 * The overlay bitmap built in onSizeChanged has to exist before the first draw that is not a
 * loading draw.
 */
package com.obtania.obtania.classes.viewcontrollers.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtania.obtania.R;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTwoFingerGestureDetector;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;

public class ImageCropperView extends View {

    Paint cropPaint;
    Paint borderPaint;
    Paint textPaint;
    PointF initialPoint;

    Bitmap overlay;
    Canvas overlayCanvas;

    Bitmap image;

    /**
     * angle holds the committed rotation in degrees. rotationAddition holds the rotation of the
     * current two-finger gesture, which ACTION_UP folds into angle.
     */
    float angle = 0, rotationAddition = 0;
    /**
     * Frame height per unit of frame width. It stays 0 until setCircleFrame or setRectFrame runs.
     */
    float ratio = 0;
    /**
     * zoomLevel multiplies the fit-to-width scale and is kept between 1 and 2.5. The offsets are
     * canvas pixels that drawImage clamps on every draw.
     */
    float zoomLevel = 1, viewOffsetX = 0, viewOffsetY = 0;
    Matrix matrix;
    public String loadingText;
    boolean loading = false;

    int overlayColor;
    int mode = MODE_CIRCLE_FRAME;

    ObtaniaTwoFingerGestureDetector obtaniaTwoFingerGestureDetector;

    public ImageCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        dragDetector = new GestureDetector(getContext(), new DragListener());
        obtaniaTwoFingerGestureDetector = new ObtaniaTwoFingerGestureDetector(new MultiFingerGestureListener());

        cropPaint = new Paint();
        cropPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cropPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ObtaniaViewUtils.convertSpToPx(20));
        textPaint.setTextAlign(Paint.Align.CENTER);

        overlayColor = Color.argb(100, 0, 0, 0);

        matrix = new Matrix();
        loadingText = ResourceManager.getResourceString(R.string.LoadingEllipsis);
    }

    GestureDetector dragDetector;

    /**
     * Builds the matrix in this order: rotate about the bitmap centre, scale so the image width
     * times zoomLevel fills the canvas width, centre on the canvas, then shift by the clamped pan
     * offsets. For a 540x720 image on a 1080x1920 canvas at zoom 1, resizeFactor is 2 and the
     * image becomes 1080x1440, moved down 240. With ratio 1 the frame is 1080x1080, so excessWidth
     * is 0 and excessHeight is 360, which limits viewOffsetX to 0 and viewOffsetY to -180..180.
     */
    private void drawImage(Canvas canvas){
        if(image == null) return;

        matrix.reset();

        RectF bitmapRect = new RectF(0,0, image.getWidth(), image.getHeight());

        float cWidth = canvas.getWidth();
        float cHeight = canvas.getHeight();

        float resizeFactor = cWidth / bitmapRect.width() * zoomLevel;


        matrix.postRotate(getAngle(), bitmapRect.centerX(), bitmapRect.centerY());
        matrix.postScale(resizeFactor, resizeFactor);

        float nWidth = (cWidth - bitmapRect.width() * resizeFactor);
        float nHeight = (cHeight - bitmapRect.height() * resizeFactor);

        matrix.postTranslate(nWidth / 2, nHeight / 2);

        float scaledImgWidth = bitmapRect.width() * resizeFactor;
        float scaledImgHeight = bitmapRect.height() * resizeFactor;

        float excessWidth = Math.abs(getFrameWidth() - scaledImgWidth);
        float excessHeight = Math.abs(getFrameHeight() - scaledImgHeight);

        // The clamped values are written back into the fields, so a drag past the limit is pulled
        // in on the next draw. The limits use the unrotated scaled size.
        viewOffsetX = ObtaniaSystemUtils.clamp(viewOffsetX, -excessWidth / 2, excessWidth / 2);
        viewOffsetY = ObtaniaSystemUtils.clamp(viewOffsetY, -excessHeight / 2, excessHeight / 2);

        matrix.postTranslate(-viewOffsetX, -viewOffsetY);

        canvas.drawBitmap(image, matrix, null);
    }

    private void drawOverlay(Canvas canvas){
        borderPaint.setColor(Color.WHITE);

        // The overlay is erased and refilled on every draw, so a change of mode or size leaves no
        // trace of the old hole.
        overlay.eraseColor(Color.TRANSPARENT);
        overlayCanvas.drawColor(overlayColor);

        if(mode == MODE_CIRCLE_FRAME){
            // Shrinking the diameter by the 4 px stroke keeps the white ring inside the view
            // width. The stroke reaches 2 px past the radius, so the ring's outer edge lands
            // exactly at the view edge.
            int cropSize = (int) (getFrameWidth() - borderPaint.getStrokeWidth());

            // The CLEAR paint punches a fully transparent hole through the dim layer, so the image
            // shows undimmed inside the frame before the ring is stroked on top.
            overlayCanvas.drawCircle(getCenterX(), getCenterY(), cropSize / 2, cropPaint);
            overlayCanvas.drawCircle(getCenterX(), getCenterY(), cropSize / 2, borderPaint);

        }else {

            // An inset of half the stroke width keeps the rectangle's side borders inside the
            // view.
            int padding = (int) (borderPaint.getStrokeWidth() / 2);

            // The frame spans half its height on each side of the view centre. That matches the
            // area drawImage centres the image on and the area getCropImage captures.
            int cropHeight = getFrameHeight() / 2;

            overlayCanvas.drawRect(padding, getCenterY() - cropHeight, getFrameWidth() - padding, getCenterY() + cropHeight, cropPaint);
            overlayCanvas.drawRect(padding, getCenterY() - cropHeight, getFrameWidth() - padding, getCenterY() + cropHeight, borderPaint);
        }

        canvas.drawBitmap(overlay, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // While loading, only the text is drawn, so the image and the overlay are skipped until
        // Glide reports back.
        if(loading){
            int x = canvas.getWidth() / 2;
            int y = canvas.getHeight() / 2;

            canvas.drawColor(Color.BLACK);

            canvas.drawText(loadingText, x, y, textPaint);
        }else {
            drawImage(canvas);
            drawOverlay(canvas);
        }
    }

    private int getCenterX(){
        return getWidth()/2;
    }

    private int getCenterY(){
        return getHeight()/2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // drawOverlay draws into this bitmap and copies it over the whole canvas, so it must match
        // the view's current size.
        if (w != oldw || h != oldh) {
            overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlay);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN clears the gesture rotation and ACTION_UP commits it into angle, both before
        // the detectors see the event. Returning true consumes every event, so the view keeps
        // receiving the rest of the gesture.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                initialPoint = new PointF(event.getX(), event.getY());
                rotationAddition = 0;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                angle -= rotationAddition;
                rotationAddition = 0;
                invalidate();
                break;
        }

        dragDetector.onTouchEvent(event);
        obtaniaTwoFingerGestureDetector.onTouchEvent(event);
        return true;
    }

    private float getAngle(){
        // rotationAddition falls by each rotation factor, so subtracting it makes the shown angle
        // rise by that factor while the gesture is in progress. The remainder keeps the value
        // between -360 and 360.
        return (angle - rotationAddition) % 360;

    }

    public void setCircleFrame(){
        this.mode = MODE_CIRCLE_FRAME;
        this.ratio = 1f;
        invalidate();
    }

    public void setRectFrame(float ratio){
        this.mode = MODE_RECT_FRAME;
        this.ratio = ratio;
        invalidate();
    }

    public boolean isLoading(){
        return loading;
    }

    /**
     * Either Glide callback clears loading. A failed load leaves image as it was, so after a first
     * failed load getOriginalImage stays null.
     */
    public void setImage(Uri imagePath){
        // Stays true until Glide delivers the bitmap or the load fails; until then only the loading text is drawn.
        loading = true;
        Glide
                .with(getContext())
                .asBitmap()
                .load(imagePath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        loading = false;
                        image = resource;
                        invalidate();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        loading = false;
                        invalidate();
                    }
                });
    }

    private class MultiFingerGestureListener extends ObtaniaTwoFingerGestureDetector.ObtaniaSimpleTwoFingerGestureListener{

        public MultiFingerGestureListener(){
            // Field initializers have already set zoomLevel to 1 by the time this runs, so this
            // clamp leaves it unchanged.
            zoomLevel = ObtaniaSystemUtils.clamp(zoomLevel, 1, 2.5f);
        }

        @Override
        public boolean onSimpleRotation(ObtaniaTwoFingerGestureDetector twoFingerGestureDetector) {
            rotationAddition -= twoFingerGestureDetector.getRotationFactor();
            invalidate();
            return true;
        }

        @Override
        public boolean onSimpleScale(ObtaniaTwoFingerGestureDetector twoFingerGestureDetector) {
            // Scale factors multiply, so two pinches of 1.5 give 2.25, and a third pinch is cut to
            // 2.5.
            zoomLevel *= twoFingerGestureDetector.getScaleFactor();
            zoomLevel = ObtaniaSystemUtils.clamp(zoomLevel, 1, 2.5f);
            invalidate();
            return true;
        }
    }

    private class DragListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap resets the pan, the zoom and the in-progress rotation. angle keeps any
            // rotation that was already committed.
            viewOffsetX = viewOffsetY = 0;
            zoomLevel = 1;
            rotationAddition = 0;
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, and
            // drawImage translates by the negated offset, so the image follows the finger.
            viewOffsetX += distanceX;
            viewOffsetY += distanceY;
            invalidate();
            return true;
        }
    }

    private static final int MODE_CIRCLE_FRAME = 1;
    private static final int MODE_RECT_FRAME = 2;

    public int getFrameWidth() {
        return getMeasuredWidth();
    }

    public int getFrameHeight() {
        // Width times ratio, truncated; for example, width 1080 and ratio 0.5 give 540.
        return (int) (getFrameWidth() * ratio);
    }

    public Bitmap getOriginalImage(){
        return image;
    }

    /**
     * Running drawImage on a canvas the size of the frame centres the image on it exactly as on
     * screen, where the frame is centred in the view, so the pixels inside the frame are
     * reproduced. If either side exceeds 1440, the result is scaled to width 1440 and height 1440
     * times ratio; for example, 2160x1080 at ratio 0.5 becomes 1440x720.
     */
    public Bitmap getCropImage() {
        if(image == null) return null;
        int width = getFrameWidth();
        int height = getFrameHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawImage(canvas);
        if(width > 1440 || height > 1440){
            return ObtaniaViewUtils.createScaleBitmap(bitmap, 1440, (int) (1440 * ratio));
        }
        return bitmap;
    }


}
