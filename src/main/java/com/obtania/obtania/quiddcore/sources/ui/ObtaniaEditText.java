/*
 * An AppCompatEditText that takes its typeface from an integer attribute passed to
 * TypefaceManager. It can add two extras to normal drawing: a debug rectangle around each line's
 * text, and a stroked outline drawn over the text. getTextBounds reports the area the laid-out
 * text covers, cached until the text changes. With overflow text on, measuring ignores the
 * parent's height limit, so the view can grow to fit every line.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager;
import com.obtania.obtania.R;

public class ObtaniaEditText extends AppCompatEditText {
    private int outlineColor;
    private float outlineStrokeWidth;
    private boolean drawOutline;
    private boolean overflowText;

    /**
     * Cached result of getTextBounds; it is cleared on each text change.
     */
    private RectF lastTextBound;

    private boolean enableDrawTextBound;
    private RectF textBoundRectF;

    public ObtaniaEditText(Context context) {
        this(context, null, 0);
    }

    public ObtaniaEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObtaniaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onInitTypeface(context, attrs, defStyleAttr);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    protected void onInitTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout editor gets the default typeface, because the TypefaceManager lookup is
        // skipped there.
        if (isInEditMode()) {
            return;
        }

        // Without attrs the id stays 0; with attrs but no typeface attribute it becomes 200.
        int typefaceId = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaEditText, defStyleAttr, 0);
            typefaceId = ta.getInt(R.styleable.ObtaniaEditText_typeface, 200);
            ta.recycle();
        }
        setTypeface(typefaceId);
    }

    public void setTypeface(int typefaceId) {
        setTypeface(TypefaceManager.obtainTypeface(getContext(), typefaceId));
    }

    /**
     * Only stores the values. The outline is drawn only while drawOutline is true, and takes
     * effect on the next redraw.
     */
    public void setOutline(int borderColor, float strokeWidth) {
        outlineColor = borderColor;
        outlineStrokeWidth = strokeWidth;
    }

    public void setOverflowText(boolean overflow) {
        overflowText = overflow;

        // Request layout to force call onMeasure and onLayout again
        requestLayout();
    }

    public void setEnableDrawTextBound(boolean enableDrawTextBound) {
        if(enableDrawTextBound && textBoundRectF == null) {
            textBoundRectF = new RectF();
        }
        this.enableDrawTextBound = enableDrawTextBound;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        // A shadow and the outline are not combined: setting a shadow turns the outline off until
        // setDrawOutline(true) is called again.
        drawOutline = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the debug rectangles first so the text paints on top of them.
        if(enableDrawTextBound && getLayout() != null && getLineCount() > 0 && !TextUtils.isEmpty(getText())) {
            Rect boundsRect = new Rect();
            Paint paint = new Paint();
            paint.setStrokeWidth(4);
            paint.setColor(Color.GREEN);
            for (int i = 0; i < getLineCount(); i++) {
                int lineStart = getLayout().getLineStart(i);
                int lineEnd = getLayout().getLineEnd(i);

                // Text of the current line
                String text = getText().toString().substring(lineStart, lineEnd);

                getPaint().getTextBounds(text, 0, text.length(), boundsRect);
                float textWidth = (float) boundsRect.width();
                float textHeight = (float) boundsRect.height();

                // boundsRect is reused: it held the measured glyph bounds and now holds the whole
                // line's box.
                getLayout().getLineBounds(i, boundsRect);

                // Center the text rect within the line bounds
                float x = boundsRect.centerX() - textWidth / 2;
                // Example: a line box spanning x 0 to 200 with 80 px of text gives x = 100 - 40 =
                // 60.
                float y = boundsRect.centerY() - textHeight / 2;

                canvas.drawRect(x, y, x + textWidth, y + textHeight, paint);
            }
        }

        super.onDraw(canvas);

        if(drawOutline && getLayout() != null && getLayout().getPaint() != null) {
            float strokeWidth = getLayout().getPaint().getStrokeWidth();
            Paint.Style originalStyle = getLayout().getPaint().getStyle();

            // Switching the layout's shared paint to stroke makes the second layout draw trace
            // only the glyph edges, over the fill from super.onDraw.
            getLayout().getPaint().setStyle(Paint.Style.STROKE);
            getLayout().getPaint().setStrokeWidth(outlineStrokeWidth);
            getLayout().getPaint().setColor(outlineColor);

            float originalSize = canvas.getWidth();
            float newSize = originalSize - outlineStrokeWidth - 0.5f;
            // Shrinks the stroked copy around the centre so the wider stroke stays inside the
            // view. Example: width 200 and stroke 4 give 195.5 / 200 = 0.9775.
            float factor = newSize / originalSize;

            canvas.save();
            canvas.scale(factor, factor, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            // Offsets by the total padding, as TextView does for its own text, so the outline
            // lines up with the filled glyphs.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();

            // Restores style and stroke width because the paint belongs to the layout and is used
            // by the next normal draw.
            getLayout().getPaint().setStyle(originalStyle);
            getLayout().getPaint().setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        lastTextBound = null;

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public RectF getTextBounds() {
        // An empty cached rect fails this check, so a result computed before layout existed is
        // recalculated.
        if(lastTextBound != null && lastTextBound.width() > 0 && lastTextBound.height() > 0) {
            return lastTextBound;
        }

        // Before measuring there are no line metrics. This estimate uses the paint's ascent and
        // descent for height, sits in parent coordinates and is not cached.
        if(getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            Rect boundsRect = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), boundsRect);
            float textWidth = (float) boundsRect.width();
            float textHeight = Math.abs(getPaint().descent() - getPaint().ascent());

            return new RectF(getLeft(), getTop(), getLeft() + textWidth, getTop() + textHeight);
        }

        // From here the result is the union of all line extents, in layout coordinates, not parent
        // coordinates.
        lastTextBound = new RectF();
        if(getLayout() != null && getLineCount() > 0) {
            for (int i = 0; i < getLineCount(); i++) {
                float left = getLayout().getLineLeft(i);
                float top = getLayout().getLineTop(i);
                float right = getLayout().getLineRight(i);
                float bottom = getLayout().getLineBottom(i);

                if(i == 0) {
                    lastTextBound.set(left, top, right, bottom);
                } else {
                    lastTextBound.left = Math.min(left, lastTextBound.left);
                    lastTextBound.top = Math.min(top, lastTextBound.top);
                    lastTextBound.right = Math.max(right, lastTextBound.right);
                    lastTextBound.bottom = Math.max(bottom, lastTextBound.bottom);
                }
            }
        }

        return lastTextBound;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 1 equals the largest size a MeasureSpec can hold, 2^30 - 1, so
        // AT_MOST with it leaves the height effectively unbounded.
        super.onMeasure(widthMeasureSpec, overflowText ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
