/*
 * Extends the AppCompat text view with four features that share the view's paint. The first is a
 * typeface chosen by number, plus an optional two-font split at a character index. The others are
 * resizing of compound drawables to a set pixel size, fitting the text size into a maximum box,
 * and either a linear gradient shader or an outline drawn as a second stroked pass. Constructors
 * read the styled attributes and apply them in a fixed order: typeface and dual fonts, then
 * drawable sizes, then auto-size limits. Text set through setText gets its font spans from
 * rebuildText and is marked for resizing; onTextChanged requests a layout, onMeasure runs the size
 * search, and onLayout builds the gradient once the view's size is known.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obtania.obtania.ObtaniaCore.Sources.Ui.Spans.ObtaniaTypefaceSpan;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.TypefaceManager;
import com.obtania.obtania.R;

import java.util.ArrayList;

/**
 * A custom implementation of the TextView for Obtania uses.
 * Supports custom font resolution, dual fonts per text, custom sized drawables, customizable compound drawable sizes and more.
 */
public class ObtaniaTextView extends AppCompatTextView {
    /**
     * Font types for the two spans built in rebuildText; a negative value in either turns the
     * split off.
     */
    private int primaryFont;
    private int secondaryFont;
    /**
     * Where the text splits between the two fonts: a positive value counts from the start, a
     * negative one from the end, and 0 turns the split off.
     */
    private int fontSplitIndex;

    /**
     * Target pixel size for compound drawables; -1 keeps the drawable's current size on that axis.
     */
    int compoundDrawableWidth;
    int compoundDrawableHeight;

    /**
     * Gradient settings read in onLayout; type 0 gives a horizontal gradient and any other value a
     * vertical one.
     */
    boolean addGradientShader;
    int type = 0;
    int startColor;
    int endColor;

    /**
     * Without attributes the fonts and split index stay 0, so rebuildText adds no spans.
     */
    public ObtaniaTextView(Context context) {
        super(context);
        onInitTypeface(context, null, 0);
        onInitCompoundDrawableSize(context, null, 0);
    }

    public ObtaniaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitTypeface(context, attrs, 0);
        onInitCompoundDrawableSize(context, attrs, 0);
        onInitAutoSizeText(context, attrs, 0);
    }

    public ObtaniaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitTypeface(context, attrs, defStyleAttr);
        onInitCompoundDrawableSize(context, attrs, defStyleAttr);
        // Auto-sizing is read from the attributes here and in the two-argument constructor (the
        // one XML inflation uses); the one-argument constructor keeps it disabled unless the setters
        // are called.
        onInitAutoSizeText(context, attrs, defStyleAttr);
    }

    /**
     * Skips all font setup in the layout editor preview. Absent attributes leave both dual fonts
     * at -1 and the split at 0, so the text stays unsplit. setDualFonts re-sets the current text
     * so the spans match the values just read.
     */
    @SuppressWarnings("ConstantConditions")
    protected void onInitTypeface(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode()) {
            return;
        }

        // 200 is the XML default; without attributes the font type is 0.
        int typeface = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0);
            typeface = a.getInt(R.styleable.ObtaniaTextView_typeface, 200);
            primaryFont = a.getInt(R.styleable.ObtaniaTextView_primaryTypeface, -1);
            secondaryFont = a.getInt(R.styleable.ObtaniaTextView_secondaryTypeface, -1);
            fontSplitIndex = a.getInt(R.styleable.ObtaniaTextView_splitIndex, 0);
            a.recycle();
        }

        setTypeface(typeface);
        setDualFonts(primaryFont, secondaryFont);
        setNicePaintFlags(true);
    }

    /**
     * Runs after the super constructor, so drawables declared in XML are already attached and get
     * resized here. Reads the styleable by raw position: index 1 becomes the width and index 0 the
     * height.
     */
    protected void onInitCompoundDrawableSize(Context context, AttributeSet attrs, int defStyleAttr) {
        compoundDrawableWidth = compoundDrawableHeight = -1;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0);
            compoundDrawableWidth = a.getDimensionPixelSize(1, -1);
            compoundDrawableHeight = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }

        setCompoundDrawablesSizes(compoundDrawableWidth, compoundDrawableHeight);
    }

    private boolean autoTextSizeEnable;
    private int autoMaxWidth;
    private int autoMaxHeight;
    private int autoMaxTextSize;
    private int autoMinTextSize;
    private int autoStep;

    /**
     * Non-positive limits block sizing in autoSizeTextNow; the width and height limits may instead
     * be filled in from the first measure spec. autoStep is not reset here, so with no attributes
     * it stays 0, which also blocks sizing until setAutoStep is called.
     */
    protected void onInitAutoSizeText(Context context, AttributeSet attrs, int defStyleAttr) {
        autoMaxWidth
        = autoMaxHeight
        = autoMaxTextSize
        = autoMinTextSize
        = -1;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0);
            autoTextSizeEnable = a.getBoolean(R.styleable.ObtaniaTextView_obtaniaAutoTextSizeEnable, false);
            autoMaxWidth = a.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextWidth, -1);
            autoMaxHeight = a.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextHeight, -1);
            autoMaxTextSize = a.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextSize, -1);
            autoMinTextSize = a.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMinTextSize, -1);
            autoStep = a.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoStep, 1);
            a.recycle();
        }
    }

    /**
     * Set by every setText and cleared by autoSizeTextNow once a text layout exists, so the size
     * search runs once per text change rather than on every measure.
     */
    private boolean needToResize = true;

    /**
     * Marks the text for a new auto-size pass and attaches the dual-font spans before the base
     * view stores it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        needToResize = true;
        super.setText(rebuildText(text), type);
    }

    /**
     * Delegates unchanged; autoSizeTextNow calls it with pixel units.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * Hides the view if the text is empty or null.
     *
     * @param goneInsteadOfInvisible If true, the view will be set to GONE, it will be set to INVISIBLE otherwise.
     */
    public void hideIfEmptyText(boolean goneInsteadOfInvisible) {
        if (TextUtils.isEmpty(getText())) {
            setVisibility(goneInsteadOfInvisible ? GONE : INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Enables or disables the anti-alias, subpixel text and device kerning paint flags.
     *
     * @param enableNiceFlags If true, those flags will be enabled, if false those flags will be disabled.
     */
    public void setNicePaintFlags(boolean enableNiceFlags) {
        int flags = getPaintFlags();
        if (enableNiceFlags) {
            setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        } else {
            setPaintFlags(flags & ~Paint.ANTI_ALIAS_FLAG & ~Paint.SUBPIXEL_TEXT_FLAG & ~Paint.DEV_KERN_TEXT_FLAG);
        }
    }

    /**
     * Sizing runs before the base measure so the chosen size counts in this measurement. Example:
     * with no max width set and a 480 px width spec, autoMaxWidth becomes 480 and stays 480 for
     * later passes because it is now positive.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fall back to the measured size when no maximum was configured.
        if (needToResize && autoTextSizeEnable) {
            if (autoMaxWidth <= 0) {
                autoMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
            if (autoMaxHeight <= 0) {
                autoMaxHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            autoSizeTextNow();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds the shader after every layout because its end point depends on the view's size;
     * clearing it when the flag is off drops a shader left from an earlier layout. Example: a 200
     * px wide view of type 0 gets startColor at x=0 and endColor at x=200, and CLAMP holds the end
     * colors beyond that. Any other type runs from y=0 to the view's height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!addGradientShader) {
            getPaint().setShader(null);
            return;
        }
        int width = 0, height = 0;
        if (type == 0) {
            width = getWidth();
        }if (type != 0) {
            height = getHeight();
        }
        Shader textShader = new LinearGradient(0, 0, width, height,
                startColor, endColor, Shader.TileMode.CLAMP);
        getPaint().setShader(textShader);
    }

    /**
     * Overload that takes a font type number, which TypefaceManager turns into a Typeface for this
     * context.
     */
    public void setTypeface(int fontType) {
        setTypeface(TypefaceManager.obtainTypeface(getContext(), fontType));
    }

    /**
     * Stores both fonts, then re-sets the current text so rebuildText applies them at once.
     */
    public void setDualFonts(int primaryFont, int secondaryFont) {
        this.primaryFont = primaryFont;
        this.secondaryFont = secondaryFont;

        setText(getText());
    }

    /**
     * Re-sets the text in the same way as setDualFonts, so the new split shows immediately.
     */
    public void setDualFontsSplitIndex(int fontSplitIndex) {
        this.fontSplitIndex = fontSplitIndex;

        setText(getText());
    }

    /**
     * Covers the text with two font spans that meet at the split index. A negative index counts
     * back from the end: for "Hello" (length 5) and -2 the split is 3, so "Hel" gets the primary
     * font and "lo" the secondary. The resolved index has to fall within 0..length for setSpan to
     * accept it.
     */
    private CharSequence rebuildText(CharSequence originalText) {
        // If our primary or secondary fonts are disabled, or we're trying to split an empty
        // text, then 'this' text is originalText.
        if (primaryFont < 0
        || secondaryFont < 0
        || fontSplitIndex == 0
        || TextUtils.isEmpty(originalText)) {
            return originalText;
        }

        ObtaniaTypefaceSpan primaryTypefaceSpan = new ObtaniaTypefaceSpan(primaryFont);
        ObtaniaTypefaceSpan secondaryTypefaceSpan = new ObtaniaTypefaceSpan(secondaryFont);
        int splitIndex = fontSplitIndex < 0 ? originalText.length() + fontSplitIndex : fontSplitIndex;
        SpannableString spannableString = new SpannableString(originalText);
        spannableString.setSpan(primaryTypefaceSpan, 0, splitIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(secondaryTypefaceSpan, splitIndex, originalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Resizes the compound drawables to the given width and/or height, keeping their aspect ratio.
     * Values <= 0 are ignored. If both are given, the height takes precedence.
     *
     * @param maxDrawableWidth  the desired drawable width in pixels
     * @param maxDrawableHeight the desired drawable height in pixels
     */
    public void setCompoundDrawablesSizes(int maxDrawableWidth, int maxDrawableHeight) {
        final Drawable[]
        drawables = getCompoundDrawables();

        for (Drawable oneDrawable : drawables) {
            if (oneDrawable == null) {
                continue;
            }

            // Scales from the drawable's current bounds, not its intrinsic size, so a drawable
            // needs bounds set before it can be resized.
            Rect bounds = oneDrawable.getBounds();
            int intrinsicWidth = bounds.width();
            int intrinsicHeight = bounds.height();
            // Height over width. Example: bounds of 20x10 give 0.5. A max width of 40 makes the
            // drawable 40x20, and a max height of 30 then overrides that to 60x30.
            float aspectRatio = (float) intrinsicHeight / (float) intrinsicWidth;
            float desiredWidth = intrinsicWidth;
            float desiredHeight = intrinsicHeight;

            if (maxDrawableWidth > 0 && desiredWidth != maxDrawableWidth) {
                desiredWidth = maxDrawableWidth;
                desiredHeight = desiredWidth * aspectRatio;
            }

            if (maxDrawableHeight > 0 && desiredHeight != maxDrawableHeight) {
                desiredHeight = maxDrawableHeight;
                desiredWidth = desiredHeight / aspectRatio;
            }

            // Keeps the top-left corner and moves only the right and bottom edges.
            bounds.right = bounds.left + Math.round(desiredWidth);
            bounds.bottom = bounds.top + Math.round(desiredHeight);
            oneDrawable.setBounds(bounds);
        }

        // Setting the drawables again makes the view take the new bounds into its layout.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * The shader is built only in onLayout, so a relayout is requested as well as a redraw.
     */
    public void setAddGradientShader(boolean addGradientShader){
        this.addGradientShader = addGradientShader;
        invalidate();
        requestLayout();
    }

    public int getAutoMaxWidth() {
        return autoMaxWidth;
    }

    /**
     * Limits changed through these setters take effect on the next measure that finds a resize
     * pending.
     */
    public void setAutoMaxWidth(int autoMaxWidth) {
        this.autoMaxWidth = autoMaxWidth;
    }

    public int getAutoMaxHeight() {
        return autoMaxHeight;
    }

    public void setAutoMaxHeight(int autoMaxHeight) {
        this.autoMaxHeight = autoMaxHeight;
    }

    public int getAutoMaxTextSize() {
        return autoMaxTextSize;
    }

    public void setAutoMaxTextSize(int autoMaxTextSize) {
        this.autoMaxTextSize = autoMaxTextSize;
    }

    public int getAutoMinTextSize() {
        return autoMinTextSize;
    }

    public void setAutoMinTextSize(int autoMinTextSize) {
        this.autoMinTextSize = autoMinTextSize;
    }

    public int getAutoStep() {
        return autoStep;
    }

    public void setAutoStep(int autoStep) {
        this.autoStep = autoStep;
    }

    /**
     * Enabling does not resize by itself; the pass runs on a measure after the next setText or
     * while a resize is still pending.
     */
    public void setAutoTextSizeEnable(boolean autoTextSizeEnable) {
        this.autoTextSizeEnable = autoTextSizeEnable;
    }

    /**
     * Clears the pending flag only when a text layout exists, so a call before the first layout
     * leaves it set and the next measure retries. Returns early unless every limit and the step
     * are positive. Example: a max width of 300 with 10 px padding on each side and a 24 px left
     * drawable leaves 256 px for text. Top and bottom drawables come off the height in the same
     * way.
     */
    private void autoSizeTextNow() {
        // Autosize
        needToResize = getLayout() == null;
        if (!autoTextSizeEnable
        || autoMaxWidth <= 0
        || autoMaxHeight <= 0
        || autoMinTextSize <= 0
        || autoMaxTextSize <= 0
        || autoStep <= 0
        || getLayout() == null) {
            return;
        }

        ArrayList<Integer> sizesToTest = getSizesToTest(autoMaxTextSize, autoMinTextSize, autoStep);
        RectF availableSpaceRect = new RectF();
        availableSpaceRect.right = autoMaxWidth - getPaddingLeft() - getPaddingRight();
        availableSpaceRect.bottom = autoMaxHeight - getPaddingTop() - getPaddingBottom();

        final Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            if (drawables[0] != null) {
                availableSpaceRect.right -= drawables[0].getIntrinsicWidth();
            }
            if (drawables[1] != null) {
                availableSpaceRect.bottom -= drawables[1].getIntrinsicHeight();
            }
            if (drawables[2] != null) {
                availableSpaceRect.right -= drawables[2].getIntrinsicWidth();
            }
            if (drawables[3] != null) {
                availableSpaceRect.bottom -= drawables[3].getIntrinsicHeight();
            }
        }

        int bestSize = findBestTextSize(sizesToTest, availableSpaceRect);
        // Applies the size in pixels, the same unit as the configured limits.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    /**
     * Asks for a layout only when a resize is pending and sizing is on, so once sizing has
     * settled, a change made without setText does not re-measure through this path.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        if (!needToResize || !autoTextSizeEnable) {
            return;
        }

        // Call requestLayout, this will trigger the onMeasure method soon.
        requestLayout();
    }

    /**
     * Builds an ascending list that starts at the minimum; the maximum is included only when the
     * steps land on it. Example: min 12, max 20 and step 4 give [12, 16, 20], while step 5 gives
     * [12, 17]. The caller's step > 0 check keeps the loop finite, and a minimum above the maximum
     * yields an empty list.
     */
    private ArrayList<Integer> getSizesToTest(int maxTextSize, int minTextSize, int stepSize) {
        ArrayList<Integer> sizesToReturn = new ArrayList<>();

        int current = minTextSize;
        while (current <= maxTextSize) {
            sizesToReturn.add(current);
            current += stepSize;
        }

        return sizesToReturn;
    }

    /**
     * Binary search for the largest candidate that fits, assuming that whenever a size fits, every
     * smaller one fits too. It searches indices 1 to the end. Index 0, the minimum, is never laid
     * out and is returned when no larger size fits. Example with [12, 16, 20]: 16 is tested and
     * fits, then 20 fails, giving 16. The list must not be empty, and one TextPaint is reused
     * across the tests.
     */
    private int findBestTextSize(ArrayList<Integer> sizesToTest, RectF availableSpace) {
        int lo = 1;
        int hi = sizesToTest.size() - 1;
        int best = 0;
        int mid;
        TextPaint textPaint = new TextPaint();

        while (lo <= hi && lo >= 0 && hi <= sizesToTest.size()) {
            mid = (lo + hi) / 2;
            if (checkIfTextSizeFits(sizesToTest.get(mid), availableSpace, textPaint)) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return sizesToTest.get(best);
    }

    /**
     * Lays out the current text with a copy of the view's paint at the candidate size and the
     * available width, then compares the layout's height with the available height. A max-lines
     * value of -1 skips the line checks. Otherwise the size fails when it needs more lines than
     * allowed or when the last line stops before the end of the text.
     */
    private boolean checkIfTextSizeFits(int size, RectF availableSpace, TextPaint textPaint) {
        CharSequence textToWorkWith = getText();
        int maxLines = getMaxLines();

        textPaint.reset();
        textPaint.set(getPaint());
        textPaint.setTextSize(size);

        Layout.Alignment alignment = getAlignment();
        StaticLayout layout = createStaticLayoutForMeasuring(textToWorkWith, textPaint, alignment, Math.round(availableSpace.right));

        // If line count > maxLines, then trim out.
        if (maxLines != -1
        && (layout.getLineCount() > maxLines || layout.getLineEnd(layout.getLineCount() - 1) != textToWorkWith.length())) {
            return false;
        }

        return layout.getHeight() <= availableSpace.bottom;
    }

    /**
     * Uses the view's own line spacing and font padding, so the test layout is spaced like the
     * view's text.
     */
    private StaticLayout createStaticLayoutForMeasuring(
    CharSequence text, TextPaint textPaint, Layout.Alignment alignment, int availableWidth) {
        float lineSpacingMultiplier = getLineSpacingMultiplier();
        float lineSpacingExtra = getLineSpacingExtra();
        boolean includePad = getIncludeFontPadding();

        return new StaticLayout(
                text, textPaint, availableWidth, alignment, lineSpacingMultiplier, lineSpacingExtra, includePad);
    }

    /**
     * Falls back to ALIGN_NORMAL before the view has built its own layout.
     */
    private Layout.Alignment getAlignment() {
        Layout.Alignment alignment;
        if (getLayout() != null) {
            alignment = getLayout().getAlignment();
        } else {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }
        return alignment;
    }

    /**
     * Outline state for onDraw; drawOutline alone turns on the second stroked pass, and setOutline
     * supplies its color and width.
     */
    private float strokeWidth;
    private boolean drawOutline;
    private int outerColor;

    /**
     * No redraw is requested here, so the change shows on the next draw.
     */
    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setOutline(int outerColor, float strokeWidth) {
        this.outerColor = outerColor;
        this.strokeWidth = strokeWidth;
    }

    /**
     * Setting a shadow turns the outline off; setDrawOutline(true) has to be called again to bring
     * it back.
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        drawOutline = false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (!drawOutline) {
            super.onDraw(canvas);
            return;
        }

        // Draws the text twice: filled in the current color, then stroked in outerColor on top,
        // restoring color and stroke width afterwards. Color and stroke width come from
        // setOutline; until it is called they are 0.
        final Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);

        // Saved before the stroke pass so the fill color and the paint's stroke width can be put
        // back afterwards.
        final int color = getCurrentTextColor();
        final float strokeWidth = paint.getStrokeWidth();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        setTextColor(outerColor);
        super.onDraw(canvas);

        // Leaves the paint in FILL_AND_STROKE; the next outlined draw sets FILL again before its
        // first pass.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(color);
    }
}
