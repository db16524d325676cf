/*
 * Renders what the parent view draws as a round thumbnail. onMeasure pads the view so the content
 * is a centred square, sizes the counter text and allocates an off-screen bitmap of the view's
 * size. onDraw renders the parent into that bitmap and then paints it onto the real canvas in a
 * style chosen by mode. Modes 0 and 1 show a progress pie (sweepAngle opaque, the rest faint) with
 * a ring and a positive counter, mode 2 copies the bitmap, and mode 3 shows a dim disc with a ring
 * and the counter. The text position is cached in textCenterX/Y and refreshed on measure, on size
 * change and in setNumber.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.obtania.obtania.R;
import com.obtania.obtania.core.utils.CoreColorUtils;
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager;

public class ThumbnailImageView extends SelfSizingImageView {

    /**
     * ARGB_8888 keeps an alpha channel, so areas the parent leaves empty stay transparent in the
     * off-screen copy after eraseColor.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    RectF rectF;
    Paint bitmapPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint overheadPaint = new Paint();
    TextPaint textPaint = new TextPaint();
    /**
     * Degrees of the opaque pie in modes 0 and 1, drawn clockwise from 12 o'clock;
     * setPercentComplete maps a fraction onto it.
     */
    float sweepAngle = 360f;
    boolean showFullObtania = false;
    /**
     * Counter value, -1 by default. Modes 0 and 1 draw only positive numbers, while mode 3 draws
     * whatever value is set.
     */
    int number = -1;
    int targetTextSize = 20;
    int maxNumberLength = 2;
    float textCenterX = 0;
    float textCenterY = 0;
    /**
     * Kept in 0..3 by setMode; it selects the drawing style in onDraw.
     */
    int mode;

    private Canvas offScreenCanvas;
    private Bitmap offScreen;

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        overheadPaint.setStyle(Paint.Style.FILL);
        overheadPaint.setAntiAlias(true);
        overheadPaint.setColor(Color.argb(175, 10, 10, 10));

        onInitImageAttributes(context, attrs, defStyle);
        onInitTextAttributes(context, attrs, defStyle);
        // Clears any XML padding through the parent, because the overriding setPadding below
        // ignores callers; the real padding is set in onMeasure.
        super.setPadding(0, 0, 0, 0);
    }

    private void onInitImageAttributes(Context context, AttributeSet attrs, int defStyle) {
        int borderColor = Color.GRAY;
        float borderWidth = 2.0f;
        if (attrs != null) {
            // Load attributes
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView, defStyle, 0);
            borderColor = a.getColor(R.styleable.ThumbnailImageView_borderColor, Color.GRAY);
            borderWidth = a.getFloat(R.styleable.ThumbnailImageView_borderWidth, 2.0f);
            showFullObtania = a.getBoolean(R.styleable.ThumbnailImageView_showFullObtania, false);
            a.recycle();
        }

        // Only left and top, from half the border width, are set here; the draw methods rewrite
        // all four edges each frame.
        rectF = new RectF(borderWidth / 2.0f, borderWidth / 2.0f, 0, 0);
        // The border starts at alpha 104 over the configured colour; setBorderColor later replaces
        // the whole colour, including its alpha.
        borderPaint.setColor(CoreColorUtils.setColorAlpha(104, borderColor));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Ignores callers, so the only padding is what onMeasure sets through super to centre the
     * square.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // do nothing; padding is computed in onMeasure
    }

    private void onInitTextAttributes(Context context, AttributeSet attrs, int defStyle) {
        int counterTextColor = Color.GRAY;
        int font = 50;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView, defStyle, 0);
            font = a.getInt(R.styleable.ThumbnailImageView_textfont, 2);
            number = a.getInt(R.styleable.ThumbnailImageView_number, -1);
            // Base text size in pixels; resizeTextSize measures at this size and scales from it.
            targetTextSize = a.getDimensionPixelSize(R.styleable.ThumbnailImageView_textSize, 20);
            maxNumberLength = a.getInt(R.styleable.ThumbnailImageView_maxNumberLength, 2);
            counterTextColor = a.getColor(R.styleable.ThumbnailImageView_textColor, Color.GRAY);
            a.recycle();
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(counterTextColor);
        textPaint.setTextSize(targetTextSize);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(TypefaceManager.obtainTypeface(context, font));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure decides the outer size; this method only derives padding, text
        // placement and the bitmap from that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width > 0 && height > 0) {

            int ph, pv;
            // Pads the longer side so the content is a centred square; for example, 120x80 gives
            // ph = 20, pv = 0 and an 80x80 content area.
            if (width < height) {
                ph = 0;
                pv = (height - width) / 2;
            } else {
                pv = 0;
                ph = (width - height) / 2;
            }

            super.setPadding(ph, pv, ph, pv);

            // Runs after the padding is set because it reads the padded content size.
            resizeTextSize();

            try {
                // A bitmap of the same size is reused; any size change allocates a new bitmap and
                // canvas.
                if (offScreen != null && (offScreen.getWidth() == width && offScreen.getHeight() == height)) {
                    return;
                } else {
                    offScreen = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
                    offScreenCanvas = new Canvas(offScreen);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes text placement after a size change from the measured size and current
        // padding.
        resizeTextSize();
    }

    private void resizeTextSize() {
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int maxHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Returns early only when both sides are non-positive, so one side can still be zero or
        // negative below.
        if (maxWidth <= 0 && maxHeight <= 0) {
            return;
        }

        // The reference string is made to span 60% of the content width minus two border widths.
        float effectiveDrawingWidth = maxWidth - (borderPaint.getStrokeWidth() * 2f);
        effectiveDrawingWidth *= .6f;

        // The reference is a string of zeros, at least two long and as long as the number's text,
        // so 5 and 42 get the same size while 123 gets a smaller one; -1 counts its sign.
        int targetNumberOfZeros = Math.max(Integer.toString(number).length(), 2);
        String text = "";
        for (int i = 0; i < targetNumberOfZeros; i++)
            text += "0";
        Rect r = new Rect();
        textPaint.setTextSize(targetTextSize);
        textPaint.getTextBounds(text, 0, text.length(), r);
        // Scales linearly from the size it was measured at. For example, content 80 px and border
        // 2 give (80 - 4) * 0.6 = 45.6; if "00" measures 20 px wide at size 20, the new size is 20
        // * 45.6 / 20 = 45.6.
        float textSize = targetTextSize * effectiveDrawingWidth / r.width();

        String numberText = Integer.toString(number);

        textPaint.setTextSize(textSize);
        // Bounds of the actual number at the new size, used only for centring.
        textPaint.getTextBounds(numberText, 0, numberText.length(), r);

        // Centres the number's bounds in the padded-free area; the result is in view coordinates
        // including the padding offset.
        textCenterX = getPaddingLeft() + maxWidth / 2 - r.exactCenterX();
        textCenterY = getPaddingTop() + maxHeight / 2 - r.exactCenterY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is on only for modes 2 and 3 and is set from the current mode on every frame.
        setShowShadow(this.mode == 2 || this.mode == 3);
        if (offScreenCanvas == null && offScreen == null) return;
        // Clears the previous frame so transparent parts of the image do not keep old pixels.
        offScreen.eraseColor(Color.TRANSPARENT);
        // The parent draws into the off-screen bitmap, not onto the screen; that bitmap is then
        // the source for the shader or for the direct copy.
        super.onDraw(offScreenCanvas);
        if (mode == 1 || mode == 0) {
            onDrawObtaniaSet(canvas, offScreen);
        } else {
            onDrawObtania(canvas, offScreen);
        }

    }

    /**
     * Modes 0 and 1 draw an opaque pie of sweepAngle degrees, the remaining sector at alpha 23, a
     * border ring, and the number when it is above zero.
     */
    private void onDrawObtaniaSet(Canvas canvas, Bitmap offScreen) {
        float xPad = getPaddingStart() + getPaddingEnd();
        float width = getMeasuredWidth() - xPad;
        float radius = width / 2f;
        float yPad = getPaddingTop() + getPaddingBottom();
        float height = getMeasuredHeight() - yPad;
        float halfHeight = height / 2.0f;
        float halfBorderWidth = (this.borderPaint.getStrokeWidth() / 2.0f);

        BitmapShader shader = new BitmapShader(offScreen, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        // The canvas is translated by the padding below, so the shader is shifted back by the same
        // amount to keep bitmap pixels at their view positions.
        shaderMatrix.setTranslate(-getPaddingStart(), -getPaddingTop());
        shader.setLocalMatrix(shaderMatrix);
        this.bitmapPaint.setShader(shader);

        this.rectF.left = halfBorderWidth;
        this.rectF.top = halfBorderWidth;
        this.rectF.right = width - halfBorderWidth;
        this.rectF.bottom = height - halfBorderWidth;

        canvas.save();
        canvas.translate(getPaddingStart(), getPaddingTop());
        bitmapPaint.setAlpha(23);
        // The faint sector starts where the opaque sweep ends. For example, sweepAngle 90 draws
        // 270 degrees from 0 (3 o'clock) at low alpha, then 90 degrees from -90 fully opaque.
        canvas.drawArc(rectF, this.sweepAngle - 90, 360 - this.sweepAngle, true, bitmapPaint);
        bitmapPaint.setAlpha(255);
        canvas.drawArc(rectF, -90, this.sweepAngle, true, bitmapPaint);
        canvas.restore();
        // Drawn outside the translation, so the centre adds the padding back; the radius is cut by
        // half the stroke so the ring stays inside the content square.
        canvas.drawCircle(radius + getPaddingStart(), halfHeight + getPaddingTop(), radius - halfBorderWidth, borderPaint);

        if (number > 0) {
            canvas.drawText(Integer.toString(number), textCenterX, textCenterY, textPaint);
        }
    }

    private void onDrawObtania(Canvas canvas, Bitmap offscreen) {
        // Mode 2 copies the bitmap as it is; mode 3 draws the whole disc at alpha 64 with a border
        // at alpha 179 and always draws the number.
        if (mode == 2) {
            canvas.drawBitmap(offscreen, 0f, 0f, null);
        } else {
            float xPad = getPaddingStart() + getPaddingEnd();
            float width = getMeasuredWidth() - xPad;
            float radius = width / 2f;
            float yPad = getPaddingTop() + getPaddingBottom();
            float height = getMeasuredHeight() - yPad;
            float borderWidth = this.borderPaint.getStrokeWidth();
            BitmapShader shader = new BitmapShader(offscreen, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // No local matrix is set because rectF is already placed at the padding offset in view
            // coordinates.
            this.bitmapPaint.setShader(shader);

            this.rectF.left = getPaddingStart();
            this.rectF.top = getPaddingTop();
            this.rectF.right = this.rectF.left + width;
            this.rectF.bottom = this.rectF.top + height;

            bitmapPaint.setAlpha(64);
            canvas.drawArc(rectF, 0, 360, true, bitmapPaint);

            // This alpha stays on borderPaint, so later frames in modes 0 and 1 use it too until
            // setBorderColor sets a new colour.
            borderPaint.setAlpha(179);
            canvas.drawCircle(getPaddingStart() + radius, getPaddingTop() + (height / 2.0f), radius - borderWidth, borderPaint);

            canvas.drawText(Integer.toString(number), textCenterX, textCenterY, textPaint);
        }
    }


    /**
     * Converts a fraction to degrees, so 0.25 gives 90; the value is not clamped and no redraw is
     * requested here.
     */
    public void setPercentComplete(float percentComplete) {
        this.sweepAngle = 360f * percentComplete;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Text size depends on the digit count, so it is recomputed before the redraw.
     */
    public void setNumber(int number) {
        this.number = number;
        resizeTextSize();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Any value outside 0..3 becomes 0; no redraw is requested here.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if(this.mode < 0 || this.mode > 3) {
            this.mode = 0;
        }
    }

}
