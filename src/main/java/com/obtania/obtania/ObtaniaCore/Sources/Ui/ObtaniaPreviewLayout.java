/*
 * Wraps a single child view and, in preview mode, draws it scaled down under a darkened circle
 * with a number over its centre. One float, percent, runs from 0 to 1 and drives the scale,
 * darkness, radius and text fade. A touch held for 130 ms without movement animates percent toward
 * 1 over 140 ms, and release or cancel animates it back toward 0. Each step redraws, reports the
 * scale to the PreviewListener and broadcasts percent with the internal id. The mask bitmap and
 * its canvas are static, so every instance shares one screen-sized buffer, and nothing is drawn in
 * preview mode until onMeasure has created it.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.TypefaceManager;

public class ObtaniaPreviewLayout extends RelativeLayout implements View.OnTouchListener{
    /**
     * Drawn as centred text in preview mode; it starts at 2 and setNumber redraws with the new
     * value.
     */
    private int number;
    private ValueAnimator animator;
    /**
     * 1 means fully visible (scale 1, no darkening, text and outline invisible) and 0 means semi
     * hidden (scale 0.6, darkest, text opaque); the animators and the two animate methods set it.
     */
    private float percent;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint fillPaint;
    private Paint maskPaint;
    /**
     * Shared by every instance; each frame clears and redraws it while holding maskCanvas as a
     * lock, so two previews cannot interleave their mask drawing.
     */
    private static Bitmap mask;
    private static Canvas maskCanvas;
    private PreviewListener listener;
    private boolean previewModeEnable;
    /**
     * Recomputed from percent on every preview frame and passed to the listener's onZoom.
     */
    private float scale;
    /**
     * Sent with every broadcast so receivers can tell which preview the percent belongs to.
     */
    private int internalId;
    private boolean hasMoved;
    private float lastDownX, lastDownY;
    private long lastDownPress;
    /**
     * False by default, which makes onTouch ignore all events until setHandleTouchEvent(true) is
     * called.
     */
    private boolean handleTouchEvent;

    /**
     * The boolean is true for the animation toward fully visible and false for the one toward semi
     * hidden; a cancelled animation also reports onAnimationEnd.
     */
    public interface PreviewListener{
        void onZoom(float scale);
        void onAnimationStart(boolean shown);
        void onAnimationEnd(boolean shown);
    }
    
    public ObtaniaPreviewLayout(Context context) {
        this(context, null);
    }

    public ObtaniaPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtaniaPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = 1.0f;
        // Starting at 1 means a preview that is enabled without any animation appears fully
        // visible.
        percent= 1;
        number = 2;
        this.setup();
    }

    private void setup(){
        setPreviewModeEnable(false);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ObtaniaViewUtils.convertSpToPx(80));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypefaceManager.obtainTypeface(getContext(), 2));
        textPaint.setColor(Color.WHITE);

        //setup circle paint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(4);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);

        //setup fill paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.LTGRAY);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // DST_IN keeps what is already drawn only where the mask bitmap has alpha, scaled by the
        // paint alpha, so drawing the mask cuts the content down to the filled circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        this.setOnTouchListener(this);
        // An alpha below 1 makes the view render through an offscreen layer, so the DST_IN mask in
        // dispatchDraw cuts only this view's own pixels.
        setAlpha(0.99f);
    }

    /**
     * Turning preview mode off also makes the next dispatchDraw end any running animator.
     */
    public void setPreviewModeEnable(boolean enable){
        previewModeEnable = enable;
        invalidate();
    }
    
    public void setInternalId(int id){internalId = id;}

    public boolean isPreviewModeEnable(){return previewModeEnable;}

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setListener(PreviewListener listener){
        this.listener = listener;
    }

    /**
     * The other addView overloads of ViewGroup end in this one, so a second child throws, whether
     * added in code or by inflation.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() >= 1) {
            throw new RuntimeException("ObtaniaPlaceHolderLayout can only have one child");
        }
        super.addView(child, index, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    
        // With preview off the child is drawn normally, and a running animator is ended so no
        // stale frames follow.
        if(!previewModeEnable){
            if(animator!= null && animator.isRunning()){
                animator.end();
                animator = null;
            }
            super.dispatchDraw(canvas);
            return;
        }
        
        // Until onMeasure has allocated the shared mask, preview mode draws nothing at all, not
        // even the child.
        if(maskCanvas == null || mask == null) return;
        
        synchronized (maskCanvas){
            //prepare animate variables
            float cX = (float)getWidth() / 2;
            float cY = (float)getHeight() / 2;
            // At percent 0.5 and width 400: radius = 200 + 200 * 0.5 = 300, colorAlpha 70,
            // textAlpha 127, mAlpha 227 and scale 0.8; radius grows from half the width at 0 to
            // the full width at 1.
            float radius = getWidth()/2 + (getWidth()/2 * percent);
            int colorAlpha = (int)(140 - (140*percent));
            int textAlpha = (int)(255 - (255*percent));
            int mAlpha = (int)((percent * 55)+ 200);
            scale = (percent*0.4f) + 0.6f;

            //notify the listeners
            if(listener!= null) listener.onZoom(scale);

            //prepare the mask canvas
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.drawCircle(cX, cY, radius, fillPaint);
            //draw the layout
            int color = Color.argb(colorAlpha, 0, 0, 0);
            canvas.save();
            // Everything until restore, including the dark circle, the mask and the outline, is
            // scaled about the centre; the text below is not.
            canvas.scale(scale, scale, getWidth()/2, getHeight() / 2);
            super.dispatchDraw(canvas);

            //draw the gray color
            ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            circlePaint.setColorFilter(filter);
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(cX, cY, radius, circlePaint);

            //draw the mask
            maskPaint.setAlpha(mAlpha);
            canvas.drawBitmap(mask, 0, 0, maskPaint);

            //draw the radius
            circlePaint.setColor(Color.WHITE);
            circlePaint.setAlpha(textAlpha);
            circlePaint.setColorFilter(null);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cX, cY, radius, circlePaint);

            canvas.restore();

            //draw the texts
            textPaint.setTextSize(ObtaniaViewUtils.convertSpToPx(80));
            textPaint.setAlpha(textAlpha);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // until the digits are centred vertically on cY.
            final float y = textPaint.descent() + textPaint.ascent();
            canvas.drawText(String.valueOf(number),cX, cY - (y/ 2),textPaint);
        }
    }

    /**
     * The animation starts from the current percent, so reversing a half-finished hide continues
     * from where it stopped; the duration is 140 ms whatever the distance.
     */
    public void animateFullVisible(){
        Log.d("Preview", "Animate");
        if(animator!= null && animator.isRunning()){
            // Cancelling runs the old animator's cancel and end callbacks, and each of them
            // forwards onAnimationEnd to the listener.
            animator.cancel();
        }

        // With preview off the value jumps straight to 1, and listeners get the broadcast but no
        // animation callbacks.
        if(!previewModeEnable){
            Log.d("Preview", "Is not enable");
            percent = 1;
            invalidate();
            sendBroadcastMessage();
            return;
        }
        Log.d("Preview", "start");

        animator = ValueAnimator.ofFloat(percent,1);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(140);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if(listener!= null)listener.onAnimationEnd(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener!= null)listener.onAnimationEnd(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(listener!= null)listener.onAnimationStart(true);
                
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
                sendBroadcastMessage();
                Log.d("Preview", "Updating: "+percent);
            }
        });
        animator.start();
    }

    /**
     * Mirrors animateFullVisible but targets 0 and reports false to the listener.
     */
    public void animateSemiHidden(){
        if(animator!= null && animator.isRunning()){
            animator.cancel();
        }

        // With preview off percent jumps to 0 at once, which a later enable shows in its semi
        // hidden state.
        if(!previewModeEnable){
            percent = 0;
            invalidate();
            sendBroadcastMessage();
            return;
        }

        animator = ValueAnimator.ofFloat(percent,0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(140);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if(listener!= null)listener.onAnimationEnd(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener!= null)listener.onAnimationEnd(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(listener!= null)listener.onAnimationStart(false);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
                sendBroadcastMessage();
            }
        });
        animator.start();
    }
    
    /**
     * The broadcast is posted to the view's message queue, so it carries percent as it is when the
     * runnable runs, not when it was posted.
     */
    public void sendBroadcastMessage(){

        post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ObtaniaPreviewUpdate");
                intent.putExtra("VisiblePreview", percent);
                intent.putExtra("InternalId", internalId);
                getContext().sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mask is allocated once for all instances; later measures of any instance skip this.
        if(mask!= null) return;

        // It is sized to the screen, not to this view, so it covers any single preview drawn from
        // the canvas origin.
        final int width = ObtaniaViewUtils.getScreenWidth();
        final int height = ObtaniaViewUtils.getScreenHeight();

        // If the screen size is not yet known, allocation is tried again on the next measure.
        if(width<= 0 || height <= 0) return;

        mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(mask);
    }

    public void setHandleTouchEvent(boolean handlerLongClick){handleTouchEvent = handlerLongClick;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the events to the normal touch handling when this feature is off.
        if(!handleTouchEvent)return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastDownPress = System.currentTimeMillis();
                hasMoved = false;
                lastDownX = event.getX();
                lastDownY = event.getY();
                // The preview opens only if the finger is still down and has not moved 130 ms
                // later; ACTION_UP sets hasMoved, so a tap released after 80 ms never opens it.
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!hasMoved) animateFullVisible();
                    }
                }, 130);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float currentX = event.getX();
                float currentY = event.getY();
                // Movement counts once either axis drifts more than 20 px from the down point,
                // which then blocks the delayed open.
                if(Math.abs(currentX - lastDownX) > 20) hasMoved = true;
                if(Math.abs(currentY - lastDownY) > 20) hasMoved = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // Setting hasMoved keeps a still-pending delayed open from firing after the finger
                // has lifted.
                hasMoved = true;
                animateSemiHidden();
                break;
            }
        }
        // Every event is consumed while handling is on, so this view keeps the whole gesture.
        return true;
    }
}
