/*
 * Switches a text view between a collapsed and an expanded line limit and animates its height
 * between the two. precalculateHeights measures both heights and caches them, and setText clears
 * that cache so isExpandable, expand or collapse measure again when next called. expand and
 * collapse pass the cached heights to animateChange, which lifts the line limit and drives
 * setHeight from a ValueAnimator; when the animation ends, changeState settles the line limit, the
 * wrap-content height and the expanded flag. The expanded flag is also kept across recreation in a
 * saved Bundle.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.obtania.obtania.R

/**
 * Text view that switches between a collapsed and an expanded number of lines,
 * optionally animating the height change.
 */
class ObtaniaExpandableTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ObtaniaTextView(context, attrs, defStyleAttr) {

    private var expanded: Boolean = false
    // Measured pixel heights at each line limit; 0 means not measured yet and triggers
    // precalculateHeights.
    private var calculatedCollapsedHeight: Int = 0
    private var calculatedExpandHeight: Int = 0
    // True from the start of animateChange until its end listener runs changeState; while it is
    // set, expand and collapse refuse.
    var animating: Boolean = false
        private set
    private var lastAnimator: ValueAnimator? = null

    var stateListener: StateListener? = null
    var expandInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    var collapseInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Ms duration for expand/collapse animation
     */
    var animationDurationInMillis: Int = 300

    /**
     * Max lines for collapsed state
     */
    var collapseMaxLines: Int = if (minLines > 0 && minLines < Integer.MAX_VALUE) minLines else 2

    /**
     * Max lines for expanded state
     */
    var expandedMaxLines: Int = maxLines

    // Attribute defaults are the current property values, so collapseMaxLines falls back to
    // minLines when that is above 0 and below Int.MAX_VALUE, otherwise to 2.
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObtaniaExpandableTextView, defStyleAttr, 0)
            // Indices into R.styleable.ObtaniaExpandableTextView
            collapseMaxLines = typedArray.getInt(1, collapseMaxLines)
            expandedMaxLines = typedArray.getInt(2, expandedMaxLines)
            expanded = typedArray.getBoolean(3, expanded)
            animationDurationInMillis = typedArray.getInt(0, animationDurationInMillis)
            typedArray.recycle()
        }

        // Make sure all states are set properly
        changeState(expanded)
    }


    // Measures at the current width with unbounded height, first at expandedMaxLines and then at
    // collapseMaxLines; e.g. four 20 px lines with limits 2 and 10 give about 40 and 80 px plus
    // padding. maxLines is left at collapseMaxLines, so callers restore it.
    private fun precalculateHeights() {
        calculatedExpandHeight = 0
        calculatedCollapsedHeight = 0
        // Clears the fixed height that setHeight leaves during an animation; otherwise the
        // measurement would return that height instead of the text's own.
        maxHeight = Integer.MAX_VALUE
        minHeight = 0
        // Without layout params nothing is measured and both heights stay 0, so the next call
        // tries again.
        val layoutParams = layoutParams ?: return

        // Set layout params to wrap-content
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.layoutParams = layoutParams

        maxLines = expandedMaxLines

        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        calculatedExpandHeight = measuredHeight

        maxLines = collapseMaxLines

        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        calculatedCollapsedHeight = measuredHeight
    }


    // Settles the view in a state without animating: it clears the min and max heights, picks the
    // line limit and returns to wrap-content. The end listener passes animate false so that it
    // does not cancel its own animator.
    private fun changeState(expanded: Boolean, animate: Boolean = true) {
        lastAnimator?.let {
            if (it.isRunning && animate) {
                lastAnimator?.cancel()
            }
        }

        maxHeight = Integer.MAX_VALUE
        minHeight = 0
        maxLines = if (expanded) expandedMaxLines else collapseMaxLines
        this.expanded = expanded
        animating = false

        layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = it
        }
    }


    // Expandable means the two line limits give different heights; e.g. text that fits in 2 lines
    // measures the same at both, so this returns false.
    fun isExpandable(): Boolean {
        if (calculatedCollapsedHeight == 0 && calculatedExpandHeight == 0) {
            precalculateHeights()
            // Restores the limit that precalculateHeights left at collapseMaxLines, keeping it
            // unlimited while an animation runs.
            maxLines = if (animating) Integer.MAX_VALUE else if (expanded) expandedMaxLines else collapseMaxLines
        }
        return calculatedCollapsedHeight != calculatedExpandHeight
    }


    fun isExpanded(): Boolean {
        return isExpandable() && expanded
    }


    /**
     * Helper method to animate the height between the two states
     */
    private fun animateChange(fromHeight: Int, toHeight: Int) {
        // Both heights are 0 only when measuring found no layout params, so there is nothing to
        // animate.
        if (fromHeight == 0 && toHeight == 0) {
            return
        }

        val expanding = fromHeight < toHeight
        animating = true
        // Lines stay unlimited while the animator sets the height, so the changing box is not cut
        // to the old line count.
        maxLines = Integer.MAX_VALUE
        stateListener?.onStateChanging(expanding)
        lastAnimator?.let {
            if (it.isRunning) {
                lastAnimator?.cancel()
            }
        }

        ValueAnimator
                .ofInt(fromHeight, toHeight)
                .apply {
                    interpolator = if (expanding) expandInterpolator else collapseInterpolator
                    // setHeight fixes the view's height to each animated value, e.g. 40 to 80 px
                    // over 300 ms.
                    addUpdateListener { animation -> setHeight(animation.animatedValue as Int) }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // changeState sets expanded to the direction that just ran, and the
                            // listener receives that value.
                            changeState(expanding, false)
                            stateListener?.onStateChanged(expanded)
                        }
                    })
                    duration = animationDurationInMillis.toLong()
                    start()
                    lastAnimator = this
                }
    }


    /**
     * Expand the text view if not already expanded
     */
    fun expand(): Boolean {
        // Refuses but still records the flag; if an animation is running, its end handler later
        // overwrites the flag with that animation's direction.
        if (animating || expanded) {
            expanded = true
            return false
        }

        if (calculatedExpandHeight == 0 || calculatedCollapsedHeight == 0) {
            precalculateHeights()
        }

        animateChange(calculatedCollapsedHeight, calculatedExpandHeight)
        return true
    }


    /**
     * Collapse the text view if not already collapsed
     */
    fun collapse(): Boolean {
        if (animating || !expanded) {
            expanded = false
            return false
        }

        if (calculatedExpandHeight == 0 || calculatedCollapsedHeight == 0) {
            precalculateHeights()
        }

        animateChange(calculatedExpandHeight, calculatedCollapsedHeight)

        return true
    }

    /**
     * Toggle between the expanded and collapsed state of this TextView
     *
     */
    fun toggle(): Boolean {
        return if (expanded) collapse() else expand()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        calculatedCollapsedHeight = 0
        calculatedExpandHeight = 0
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_SAVE_INSTANCE_KEY, super.onSaveInstanceState())
        bundle.putBoolean(IS_EXPANDED_KEY, expanded)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            expanded = state.getBoolean(IS_EXPANDED_KEY)
            super.onRestoreInstanceState(state.getParcelable<Parcelable>(SUPER_SAVE_INSTANCE_KEY))
            // Applies the restored flag's line limit directly, without animating the height.
            changeState(expanded)
        } else {
            super.onRestoreInstanceState(state)
        }
    }


    companion object {

        /**
         * Callback used for knowing when the text view is changing or has changed between expanded and collapsed
         */
        interface StateListener {


            /**
             * Callback for when the view starts expanding or collapsing
             */
            fun onStateChanging(expanding: Boolean)

            /**
             * Callback for when a change has finished, with the new expanded state
             */
            fun onStateChanged(newState: Boolean)
        }

        private const val SUPER_SAVE_INSTANCE_KEY: String = "SuperSaveInstanceKey"
        private const val IS_EXPANDED_KEY: String = "IsExpandedKey"
    }
}
