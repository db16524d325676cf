/*
 * Draws a thumbnail image in a square centered inside the view, in one of four modes. The base
 * image view first renders into an off-screen bitmap sized in onMeasure. onDraw then uses that
 * bitmap as a shader to paint a pie-style progress disc with a border and number (modes 0 and 1),
 * the plain bitmap (mode 2), or a faded disc with a border and number (mode 3). onMeasure sets
 * padding to center the square and recomputes the number's text size and position, which setNumber
 * and onSizeChanged also refresh.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.TypefaceManager;
import com.obtania.obtania.R;

public class ThumbnailImageView extends SelfSizingImageView {
    private static final int DEFAULT_TEXT_SIZE = 20;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private Canvas offScreenCanvas;
    private Bitmap offScreen;
    /**
     * 0 or 1 draws the progress pie, 2 the plain image, 3 the faded disc; setMode maps any other
     * value to 0.
     */
    int mode;

    Paint bitmapPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint overheadPaint = new Paint();
    TextPaint textPaint = new TextPaint();
    RectF rectF;

    /**
     * Degrees of the disc shown at full opacity in modes 0 and 1, starting at 12 o'clock; 360
     * shows the whole image.
     */
    float sweepAngle = 360f;
    boolean showFullObtania = false;

    /**
     * Defaults to -1; modes 0 and 1 draw it only when it is positive, while mode 3 draws it
     * whatever its value.
     */
    int number = -1;
    int targetTextSize = DEFAULT_TEXT_SIZE;
    int maxNumberLength = 2;
    float textCenterX = 0f;
    float textCenterY = 0f;

    public ThumbnailImageView(Context context) {
        this(context, null);
    }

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

        // Calls the base setPadding because this class's override ignores calls; this clears any
        // XML padding before onMeasure sets its own.
        super.setPadding(0, 0, 0, 0);
    }

    private void onInitTextAttributes(Context context, AttributeSet attrs, int defStyle) {
        int textColor = Color.GRAY;
        // These defaults apply when no attributes are given; when attributes are present but lack
        // textfont, the font falls back to 2 instead.
        int fontFamily = 50;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView, defStyle, 0);
            fontFamily = attributes.getInt(R.styleable.ThumbnailImageView_textfont, 2);
            number = attributes.getInt(R.styleable.ThumbnailImageView_number, -1);
            targetTextSize = attributes.getDimensionPixelSize(R.styleable.ThumbnailImageView_textSize, DEFAULT_TEXT_SIZE);
            maxNumberLength = attributes.getInt(R.styleable.ThumbnailImageView_maxNumberLength, 2);
            textColor = attributes.getColor(R.styleable.ThumbnailImageView_textColor, Color.GRAY);
            attributes.recycle();
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(targetTextSize);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(TypefaceManager.obtainTypeface(context, fontFamily));
    }

    private void onInitImageAttributes(Context context, AttributeSet attrs, int defStyle) {
        int borderColor = Color.GRAY;
        float borderWidth = 2;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView, defStyle, 0);
            borderColor = attributes.getColor(R.styleable.ThumbnailImageView_borderColor, Color.GRAY);
            borderWidth = attributes.getFloat(R.styleable.ThumbnailImageView_borderWidth, 2f);
            showFullObtania = attributes.getBoolean(R.styleable.ThumbnailImageView_showFullObtania, false);
            attributes.recycle();
        }
        // Only left and top are set here; both draw methods overwrite all four edges before each
        // use.
        rectF = new RectF(borderWidth / 2, borderWidth / 2, 0, 0);
        borderPaint.setColor(ObtaniaViewUtils.setColorAlpha(104, borderColor));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

    }

    private void resizeTextSize() {
        final int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Returns only when both sides are non-positive; a single positive side still triggers the
        // recomputation.
        if (w <= 0 && h <= 0) return;

        // The target text width is 60% of the content width less two border widths. For a 100 px
        // content width and a 2 px border: (100 - 4) * 0.6 = 57.6.
        final float maxW = (w - borderPaint.getStrokeWidth() * 2) * 0.6f;

        // Create string of zeros as long as the current number!
        int numberSize = Math.max(Integer.toString(number).length(), 2 /*For a minimum of 2 digit number!*/);
        // Measures a run of zeros with as many digits as the number, at least two, so numbers of
        // equal length get equal sizes; -1 counts as two characters.
        String maxText = "";
        for (int i = 0; i < numberSize; i++)
            maxText = maxText + "0";

        Rect textBox = new Rect();
        textPaint.setTextSize(targetTextSize);
        textPaint.getTextBounds(maxText, 0, maxText.length(), textBox);
        // Scales the size linearly to the measured width: if the zeros measure 24 px at size 20,
        // the size becomes 20 * 57.6 / 24 = 48.
        float textSize = targetTextSize * maxW / textBox.width();

        String text = Integer.toString(number);
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBox);
        // Offsets the drawing origin by the bounds' center so the text's visual center lands at
        // the middle of the content width and height.
        textCenterX = (w / 2 - textBox.exactCenterX());
        textCenterY = (h / 2 - textBox.exactCenterY());
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        resizeTextSize();
        invalidate();
    }

    public void setPercentComplete(float percentComplete) {
        // 0.25 gives 90 degrees. There is no invalidate here, so the change shows on the next
        // redraw.
        sweepAngle = 360f * percentComplete;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is on only for modes 2 and 3 and is updated on every draw.
        setShowShadow(mode == 2 || mode == 3);
        // Skips drawing until onMeasure has created the off-screen bitmap and canvas.
        if (offScreenCanvas == null && offScreen == null) return;

        // Cleared each frame because the base view draws onto the reused bitmap, and leftover
        // pixels would otherwise show through.
        offScreen.eraseColor(Color.TRANSPARENT);
        super.onDraw(offScreenCanvas);

        if (mode == 0 || mode == 1)
            onDrawObtaniaSet(canvas, offScreen);
        else
            onDrawObtania(canvas, offScreen);
    }

    private void onDrawObtaniaSet(Canvas canvas, Bitmap sourceBitmap) {
        final float paddingX = getPaddingStart() + getPaddingEnd();
        final float width = getMeasuredWidth() - paddingX;
        final float radius = width / 2;

        final float paddingY = getPaddingTop() + getPaddingBottom();
        final float height = getMeasuredHeight() - paddingY;
        final float centerY = height / 2;

        final float bS = borderPaint.getStrokeWidth() / 2f;

        // The shader paints the off-screen render through the arc shapes, so only the disc area of
        // the image appears.
        Shader imageShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(imageShader);
        rectF.left = bS;
        rectF.top = bS;
        rectF.right = width - bS;
        rectF.bottom = height - bS;

        canvas.save();
        canvas.translate(getPaddingStart(), getPaddingTop());
        // The part not yet complete is drawn faint. With sweepAngle 90 the full-opacity wedge runs
        // from -90 (12 o'clock) to 0, and the faint wedge runs from 0 across the remaining 270
        // degrees.
        bitmapPaint.setAlpha(23 /* 9% */);
        canvas.drawArc(rectF, sweepAngle - 90, 360f - sweepAngle, true, bitmapPaint);
        bitmapPaint.setAlpha(255);
        canvas.drawArc(rectF, -90, sweepAngle, true, bitmapPaint);
        canvas.restore();

        // The radius shrinks by half the stroke width so the border stays inside the content
        // square.
        canvas.drawCircle(getPaddingStart() + radius, centerY + getPaddingTop(), radius - bS, borderPaint);

        if (number > 0)
            canvas.drawText(Integer.toString(number), textCenterX, textCenterY, textPaint);
    }

    private void onDrawObtania(Canvas canvas, Bitmap sourceBitmap) {
        // Mode 2 copies the off-screen bitmap as it is, with no disc, border or number.
        if (mode == 2) {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            return;
        }

        final float paddingX = getPaddingStart() + getPaddingEnd();
        final float width = getMeasuredWidth() - paddingX;
        final float radius = width / 2;

        final float paddingY = getPaddingTop() + getPaddingBottom();
        final float height = getMeasuredHeight() - paddingY;

        final float borderWidth = borderPaint.getStrokeWidth();

        Shader imageShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(imageShader);
        rectF.left = getPaddingStart();
        rectF.top = getPaddingTop();
        rectF.right = rectF.left + width;
        rectF.bottom = rectF.top + height;

        bitmapPaint.setAlpha(64 /* 25% */);
        canvas.drawArc(rectF, 0, 360f, true, bitmapPaint);

        // This alpha stays on borderPaint, so later draws in modes 0 and 1 also use it until
        // setBorderColor sets a new color.
        borderPaint.setAlpha(179 /* 70% */);
        canvas.drawCircle(getPaddingStart() + radius, height / 2 + getPaddingTop(), radius - borderWidth, borderPaint);
        canvas.drawText(Integer.toString(number), textCenterX, textCenterY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (w <= 0 || h <= 0) return;

        // Offset into the larger side
        final int extraPadding = w < h ? (h - w) / 2 : 0;
        // Padding moves the square to the middle of the longer side: a 100x160 view gets 30 px at
        // top and bottom, and a 160x100 view gets 30 px at left and right.
        final int extraWidth = w < h ? 0 : (w - h) / 2;
        super.setPadding(extraWidth, extraPadding, extraWidth, extraPadding);
        // Recomputed after the padding changes because the text size depends on the content width.
        resizeTextSize();

        try {
            // Only initialize if its null or if either of the dimensions have changed!
            if (offScreen == null || offScreen.getWidth() != w || offScreen.getHeight() != h) {
                // The bitmap covers the full measured size, padding included, which is the area
                // the base view draws into.
                offScreen = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
                offScreenCanvas = new Canvas(offScreen);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeTextSize();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Out-of-range values fall back to 0; no redraw is requested.
        if (mode < 0 || mode > 3)
            this.mode = 0;
    }

    @Override // Padding is set internally in onMeasure; outside changes are ignored.
    public void setPadding(int left, int top, int right, int bottom) {
    }
}
