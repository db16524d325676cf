/*
 * Extends the AppCompat text view with emoji handling, typeface selection by id, a two-font split
 * of the text, an optional outlined draw and a step-based auto text size. Construction reads the
 * typeface and split-font attributes first, then the auto-size limits, then the default text
 * colour. Each setText rebuilds the split spans and marks a resize as needed. With auto size on,
 * the resulting onTextChanged requests a layout, and onMeasure binary-searches the candidate sizes
 * before the normal measure runs.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiTextViewHelper
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.spans.ObtaniaTypefaceSpan
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager
import com.obtania.views.R
import kotlin.math.roundToInt

open class ObtaniaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object

    /**
     * When true, onDraw paints the text twice: a fill pass in the current colour, then a stroke
     * pass in outerColor at strokeWidth.
     */
    var drawOutline = false
    var startColor = 0
    var endColor = 0
    var outerColor = 0

    var type = 0
    var compoundDrawableWidth = 0
    var compoundDrawableHeight = 0

    /**
     * Set by every setText and cleared by autoSizeTextNow once a layout exists; onMeasure and
     * onTextChanged only resize while it is true.
     */
    private var needToResize = true
    /**
     * Auto-size limits are pixel values, -1 when unset. A non-positive width or height is taken
     * from the measure spec. Without XML attributes autoStep stays 0, so sizing stays off until
     * every value is set in code.
     */
    var isAutoTextSizeEnable = false
    var autoMaxWidth = 0
    var autoMaxHeight = 0
    var autoMaxTextSize = 0
    var autoMinTextSize = 0
    var autoStep = 0

    /**
     * Font ids for the two parts of the text; a negative id or a split index of 0 leaves the text
     * without split spans.
     */
    private var primaryFont = 0
    private var secondaryFont = 0
    private var fontSplitIndex = 0

    private var emojiTextViewHelper: EmojiTextViewHelper? = null
    /**
     * Created on first use and cached, so setAllCaps and setFilters get a helper whenever they
     * run.
     */
    private val emojiHelper: EmojiTextViewHelper
        get() {
            var helper = emojiTextViewHelper
            if (helper == null) {
                helper = EmojiTextViewHelper(this)
                emojiTextViewHelper = helper
            }

            return helper
        }


    /**
     * Only changed through addCountDownListener and removeCountDownListener; add raises the flag
     * even when the listener passed is null.
     */
    var countDownListener: CountDownListener? = null
        private set
    var hasCountDownListener = false

    var strokeWidth = 0f

    init {

        // Enable Emoji functionality inside of the TextView
        emojiHelper.updateTransformationMethod()

        onInitTypeface(context, attrs, defStyleAttr)
        onInitAutoSizeText(context, attrs, defStyleAttr)
        onInitTextColor(context, attrs, defStyleAttr)
    }

    private fun autoSizeTextNow() {

        // Cleared first, so a disabled or incomplete setup does not retry on every measure; kept
        // while no layout exists, so the first text is sized on a later measure.
        needToResize = layout == null

        if (!isAutoTextSizeEnable) return
        if (autoMaxWidth <= 0) return
        if (autoMaxHeight <= 0) return
        if (autoMinTextSize <= 0) return
        if (autoMaxTextSize <= 0) return
        if (autoStep <= 0) return
        // Alignment and measuring both rely on a laid-out view; before the first layout the resize
        // waits for the next layout pass.
        if (layout == null) {
            post { requestLayout() }
            return
        }

        // Candidates ascend from the minimum, e.g. min 12, max 20 and step 4 give [12, 16, 20].
        val sizesToTest = getSizesToTest(autoMaxTextSize, autoMinTextSize, autoStep)

        val bounds = RectF()
        // The available area is each limit minus padding and compound drawable sizes, e.g. width
        // 200 with 10 padding per side and a 24 px left icon leaves 156.
        bounds.right = (autoMaxWidth - paddingLeft - paddingRight).toFloat()
        bounds.bottom = (autoMaxHeight - paddingTop - paddingBottom).toFloat()

        val compoundDrawables = compoundDrawables

        if (compoundDrawables[0] != null) {
            bounds.right -= compoundDrawables[0]!!.intrinsicWidth
        }
        if (compoundDrawables[1] != null) {
            bounds.bottom -= compoundDrawables[1]!!.intrinsicHeight
        }
        if (compoundDrawables[2] != null) {
            bounds.right -= compoundDrawables[2]!!.intrinsicWidth
        }
        if (compoundDrawables[3] != null) {
            bounds.bottom -= compoundDrawables[3]!!.intrinsicHeight
        }

        val finalSize = findBestTextSize(sizesToTest, bounds)

        setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize.toFloat())
    }

    private fun checkIfTextSizeFits(textSize: Int, bounds: RectF, paint: TextPaint): Boolean {
        val text = text
        val maxLines = maxLines

        // The scratch paint is reset and copied from the view's paint on each trial, so only the
        // size differs from what will be drawn.
        paint.reset()
        paint.set(this.paint)

        paint.textSize = textSize.toFloat()

        val alignment = getAlignment()

        // Built with the view's line spacing and font padding, so the measured height matches the
        // real layout at that size.
        val layout = createStaticLayoutForMeasuring(text, paint, alignment, bounds.right.roundToInt())

        // The whole text must fit within maxLines and the available height
        return if (maxLines != -1 && (layout.lineCount > maxLines || layout.getLineEnd(layout.lineCount - 1) != text.length)) {
            false
        } else layout.height <= bounds.bottom
    }

    private fun createStaticLayoutForMeasuring(
        text: CharSequence,
        paint: TextPaint,
        alignment: Layout.Alignment,
        widthLimit: Int
    ): StaticLayout {
        val spacingMultiplier = lineSpacingMultiplier
        val spacingAddition = lineSpacingExtra
        val includePadding = includeFontPadding

        return StaticLayout(text, paint, widthLimit, alignment, spacingMultiplier, spacingAddition, includePadding)
    }

    /**
     * Binary search for the largest size that fits, assuming a size fits whenever a larger one
     * does. Starting at index 1 means the smallest size is never tested and is the fallback when
     * nothing fits. E.g. with [12, 16, 20], 16 fits and 20 does not, so the result is 16. Min must
     * not exceed max, or the list has nothing at index 0.
     */
    private fun findBestTextSize(sizesToTest: ArrayList<Int>, bounds: RectF): Int {

        var bestSize = 0

        var lowIndex = 1
        var highIndex = sizesToTest.size - 1
        var midIndex: Int

        val paint = TextPaint()
        while (lowIndex <= highIndex && lowIndex >= 0 && highIndex <= sizesToTest.size) {
            midIndex = (lowIndex + highIndex) / 2

            if (checkIfTextSizeFits(sizesToTest[midIndex], bounds, paint)) {
                bestSize = midIndex
                lowIndex = midIndex + 1
            } else {
                highIndex = midIndex - 1
            }
        }

        return sizesToTest[bestSize]
    }

    private fun getAlignment(): Layout.Alignment {
        val layout = layout
        return layout?.alignment ?: Layout.Alignment.ALIGN_NORMAL
    }

    /**
     * Max is included only when whole steps reach it: min 12, max 20 and step 3 give [12, 15, 18].
     */
    private fun getSizesToTest(maxTextSize: Int, minTextSize: Int, stepSize: Int): ArrayList<Int> {
        val textSizesToTest = ArrayList<Int>()

        var currentSize: Int

        currentSize = minTextSize
        while (currentSize <= maxTextSize) {
            textSizesToTest.add(currentSize)
            currentSize += stepSize
        }

        return textSizesToTest
    }

    /**
     * Puts the primary span before the split index and the secondary span from it on. E.g. "Hello"
     * with split -2 gives index 3, so "Hel" is primary and "lo" secondary; a split of 10 clamps to
     * 5, leaving the secondary span empty.
     */
    private fun rebuildText(text: CharSequence?): CharSequence? {
        if (text == null || primaryFont < 0 || secondaryFont < 0 || fontSplitIndex == 0) return text
        if (TextUtils.isEmpty(text)) return text

        val primaryTypefaceSpan = ObtaniaTypefaceSpan(primaryFont)
        val secondaryTextFaceSpan = ObtaniaTypefaceSpan(secondaryFont)

        var index = fontSplitIndex

        // A negative split index counts back from the end of the text
        if (index < 0) {
            index = text.length + fontSplitIndex
        }
        index = index.coerceIn(0, text.length)

        val spannableString = SpannableString(text)
        spannableString.setSpan(primaryTypefaceSpan, 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(secondaryTextFaceSpan, index, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return spannableString
    }

    fun addCountDownListener(listener: CountDownListener?) {
        countDownListener = listener
        hasCountDownListener = true
    }

    /**
     * On empty text, option true gives GONE, which frees the space, and false gives INVISIBLE,
     * which keeps it.
     */
    fun hideIfEmptyText(option: Boolean) {
        if (TextUtils.isEmpty(text)) visibility = if (option) View.GONE else View.INVISIBLE
        else visibility = View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        if (!drawOutline) {
            super.onDraw(canvas)

            return
        }

        // The outline pass alters the shared paint and text colour, then restores the stroke width
        // and colour. The style is left as FILL_AND_STROKE, which the next outlined draw resets to
        // FILL.
        val paint = paint
        paint.style = Paint.Style.FILL

        super.onDraw(canvas)

        val currentTextColor = currentTextColor
        val currentTextStroke = paint.strokeWidth

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth

        setTextColor(outerColor)

        super.onDraw(canvas)

        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = currentTextStroke
        setTextColor(currentTextColor)
    }

    /**
     * Limits are reset to -1 first, so absent attributes read as unset; with no attribute set the
     * method returns with sizing disabled.
     */
    protected fun onInitAutoSizeText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        autoMaxWidth = -1
        autoMaxHeight = -1
        autoMaxTextSize = -1
        autoMinTextSize = -1

        if (attrs == null) {
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0)
        isAutoTextSizeEnable = typedArray.getBoolean(R.styleable.ObtaniaTextView_obtaniaAutoTextSizeEnable, false)
        autoMaxWidth = typedArray.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextWidth, -1)
        autoMaxHeight = typedArray.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextHeight, -1)
        autoMaxTextSize = typedArray.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMaxTextSize, -1)
        autoMinTextSize = typedArray.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoMinTextSize, -1)
        autoStep = typedArray.getDimensionPixelSize(R.styleable.ObtaniaTextView_obtaniaAutoStep, 1)

        typedArray.recycle()
    }

    protected fun onInitTextColor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0)

        // A textColor that reads as 0, including an absent attribute, gets the default dark colour
        // instead.
        if (typedArray.getInt(R.styleable.ObtaniaTextView_android_textColor, 0) == 0) {
            setTextColor(
                ResourceManager.getResourceColor(
                    R.color.darkTextColor
                )
            )
        }

        typedArray.recycle()
    }

    protected fun onInitTypeface(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        var fontId = 0

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaTextView, defStyleAttr, 0)
            fontId = typedArray.getInt(R.styleable.ObtaniaTextView_typeface, 200)
            primaryFont = typedArray.getInt(R.styleable.ObtaniaTextView_primaryTypeface, -1)
            secondaryFont = typedArray.getInt(R.styleable.ObtaniaTextView_secondaryTypeface, -1)
            fontSplitIndex = typedArray.getInt(R.styleable.ObtaniaTextView_splitIndex, 0)

            typedArray.recycle()
        }

        setTypeface(fontId)
        // Sets the current text again, so the spans for the fonts just read are built now.
        setDualFonts(primaryFont, secondaryFont)
        setNicePaintFlags(true)
    }

    /**
     * The resize runs before super.onMeasure, so this same measure uses the new size. Missing
     * limits are filled once from the spec sizes and then kept; a spec size of 0 leaves sizing
     * off.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (needToResize && isAutoTextSizeEnable) {
            if (autoMaxWidth <= 0) {
                autoMaxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            }
            if (autoMaxHeight <= 0) {
                autoMaxHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            }

            autoSizeTextNow()
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        if (needToResize && isAutoTextSizeEnable) {
            requestLayout()
        }
    }

    fun removeCountDownListener() {
        hasCountDownListener = false
        countDownListener = null
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        emojiHelper.setAllCaps(allCaps)
    }

    /**
     * Passes the filters through the emoji helper so emoji processing stays in place whatever
     * filters are set.
     */
    override fun setFilters(filters: Array<InputFilter>) {
        super.setFilters(emojiHelper.getFilters(filters))
    }

    /**
     * Setting the current text again rebuilds the split spans; setDualFontsSplitIndex does the
     * same for a new index.
     */
    fun setDualFonts(primaryFont: Int, secondaryFont: Int) {
        this.primaryFont = primaryFont
        this.secondaryFont = secondaryFont
        setText(text)
    }

    fun setDualFontsSplitIndex(index: Int) {
        fontSplitIndex = index
        setText(text)
    }

    fun setNicePaintFlags(enable: Boolean) {
        val paintFlags = paintFlags
        if (enable) setPaintFlags(paintFlags or Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.DEV_KERN_TEXT_FLAG)
        else setPaintFlags(paintFlags and Paint.ANTI_ALIAS_FLAG.inv() and Paint.SUBPIXEL_TEXT_FLAG.inv() and Paint.DEV_KERN_TEXT_FLAG.inv())
    }

    /**
     * Setting a shadow turns the outline off until drawOutline is set again.
     */
    override fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        super.setShadowLayer(radius, dx, dy, color)
        drawOutline = false
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Marked before super.setText, because onTextChanged fires inside it and checks the flag
        // before requesting a layout.
        needToResize = true
        val finalText: CharSequence? = rebuildText(text)
        super.setText(finalText, type)
    }

    fun setTypeface(fontId: Int) {
        typeface = TypefaceManager.obtainTypeface(context, fontId, isInEditMode)
    }

}
