/*
 * Shrinks a TextView's font so its text fits the measured area inside compound padding, trying
 * pixel sizes from 20 up to just below the requested text size. Size, text and line-count changes
 * call refitText, which fills availableRect and applies the size findTextSize returns through the
 * superclass. findTextSize either binary-searches with the FileStore tester or reuses a size
 * cached by text length. The tester reads this view's package-private textPaint, textBounds,
 * availableWidth and line-spacing fields, which are the state the two classes share.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

class AutoSizeTextView extends AppCompatTextView {
    private final SizeTester sizeTester = new FileStore(this);
    int availableWidth;
    private boolean cacheEnabled;
    private RectF availableRect;
    /**
     * Stays false until init ends, so refits fired while the superclass constructor runs, such as
     * by its initial setText, return at once instead of using the not-yet-created cache and paint.
     */
    private boolean fitEnabled;
    private float minTextSize;
    private int maxLines;
    private float textSize;
    private SparseIntArray textSizeCache;
    float lineSpacingMultiplier;
    float lineSpacingExtra;
    RectF textBounds;
    TextPaint textPaint;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textBounds = new RectF();
        this.lineSpacingMultiplier = 1.0F;
        this.lineSpacingExtra = 0.0F;
        this.minTextSize = 20.0F;
        this.cacheEnabled = true;
        this.init();
    }

    // Binary search over [min, max - 1] for a text size that fits availableSpace.
    private static int binarySearch(int min, int max, SizeTester sizeTester, RectF availableSpace) {
        int size = min;
        int high = max - 1;

        // A negative test result means the size fits, so the search moves up; a positive one means
        // too large, so it moves down; 0 stops at that size. Example with min 20 and max 50: 34
        // fits, 42 does not, 38 fits, 40 does not, 39 fits, so 39 is returned. If even min does
        // not fit, the result is min - 1, here 19.
        while(min <= high) {
            size = (min + high) >>> 1;
            int result = sizeTester.test(size, availableSpace);
            if (result < 0) {
                int next = size + 1;
                size = min;
                min = next;
            } else {
                if (result <= 0) {
                    break;
                }

                high = size - 1;
                size = high;
            }
        }

        return size;
    }

    // Results are cached by text length until the size or text size changes.
    private int findTextSize(int min, int max, SizeTester sizeTester, RectF availableSpace) {
        if (!this.cacheEnabled) {
            return binarySearch(min, max, sizeTester, availableSpace);
        } else {
            String text = this.getText().toString();
            int textLength = text == null ? 0 : text.length();
            // SparseIntArray.get returns 0 for an absent key, so 0 means not cached. Texts of
            // equal length share one entry, so a same-length replacement text reuses the earlier
            // size.
            int result = this.textSizeCache.get(textLength);
            if (result != 0) {
                return result;
            }

            result = binarySearch(min, max, sizeTester, availableSpace);
            this.textSizeCache.put(textLength, result);
            return result;
        }
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    private void init() {
        this.textPaint = new TextPaint(this.getPaint());
        this.textSize = this.getTextSize();
        this.availableRect = new RectF();
        // The overrides may already have stored a value while the superclass constructor ran; only
        // a still-unset 0 defaults to one line.
        if (this.maxLines == 0) {
            this.maxLines = 1;
        }

        this.textSizeCache = new SparseIntArray();
        this.fitEnabled = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the available area, so they are dropped on every size callback,
        // even when the refit below is skipped.
        this.textSizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.getText();
            this.refitText();
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.getText();
        this.refitText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.getText();
        this.refitText();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.getText();
        this.refitText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        this.maxLines = 1;
        this.getText();
        this.refitText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.maxLines = singleLine ? 1 : super.getMaxLines();
        this.getText();
        this.refitText();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        this.refitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = this.getContext();
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        // The size is converted to pixels and kept only as the upper search bound; the superclass
        // is not told here, and refitText applies the size actually chosen.
        this.textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        this.textSizeCache.clear();
        this.getText();
        this.refitText();
    }

    @Override
    public void setTextSize(float size) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, this.getResources().getDisplayMetrics());
        this.textSizeCache.clear();
        this.getText();
        this.refitText();
    }

    private void refitText() {
        if (this.fitEnabled) {
            int minTextSize = (int)this.minTextSize;
            // Example: a measured width of 300 with 10 px compound padding on each side gives 280.
            // Before the first measure these are 0 or negative, so the tester rejects every size
            // and the search returns min - 1.
            int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
            this.availableWidth = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            this.availableRect.right = (float)this.availableWidth;
            this.availableRect.bottom = (float)heightLimit;
            super.setTextSize(0, (float)this.findTextSize(minTextSize, (int)this.textSize, this.sizeTester, this.availableRect));
        }
    }

    interface SizeTester {
        int test(int size, RectF availableSpace);
    }
}
