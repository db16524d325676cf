/*
 * Shows text limited to a collapsed line count and animates its height to an expanded line count
 * and back. precalculateHeights measures both heights once, and they stay cached until setText
 * clears them. expand and collapse run a ValueAnimator between those heights with the line limit
 * lifted, and changeState at the end sets the target maxLines and a WRAP_CONTENT height. The
 * animating and expanded flags guard against re-entry, and the optional StateListener is told
 * before and after each animation. The expanded flag is saved in a Bundle that wraps the
 * superclass state.
 */
package com.obtania.obtania.quiddcore.sources.ui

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
 * This text view is similar to android's default functionality for ellipsis, but in reverse...
 *  Thus, we can have a view that is only slightly visible above the fold, and animate to have
 *  more of the content visible, or vice-versa.
 *
 */
class ObtaniaExpandableTextView : ObtaniaTextView {
    
    //region Constructors

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : super(context,
                                                                                              attributeSet,
                                                                                              defStyleAttr) {
        // Property initialisers have already run when this body executes, so each styled attribute
        // falls back to the current default; the TypedArray is recycled once read.
        attributeSet?.let { attrs ->
            context.obtainStyledAttributes(attrs,
                                           R.styleable.ObtaniaExpandableTextView,
                                           defStyleAttr,
                                           0).apply {

                collapseMaxLines = getInt(R.styleable.ObtaniaExpandableTextView_collapsedMaxLines,
                                          collapseMaxLines)

                expandedMaxLines = getInt(R.styleable.ObtaniaExpandableTextView_expandedMaxLines,
                                          expandedMaxLines)

                expanded = getBoolean(R.styleable.ObtaniaExpandableTextView_expanded, expanded)

                animationDurationInMillis =
                    getInt(R.styleable.ObtaniaExpandableTextView_duration, animationDurationInMillis)

                recycle()
            }
        }
        
        // Applies the starting line limit straight away, without animation or listener calls.
        changeState(expanded)
    }
    //endregion
    
    //region public Properties
    /**
     * This is the interpolator for expanding the state.
     */
    var expandInterpolator : TimeInterpolator = AccelerateDecelerateInterpolator()
    
    /**
     * This is the interpolator for collapsing the state.
     */
    var collapseInterpolator : TimeInterpolator = AccelerateDecelerateInterpolator()
    
    /**
     * Duration of the expand/collapse animation
     */
    var animationDurationInMillis: Int = 300
    
    /**
     * Determines the number of lines to show when collapsed
     * * this follows the minLines property going into the constructor
     * */
    var collapseMaxLines: Int = if (minLines in 1 until Int.MAX_VALUE) minLines else 2
    
    /**
     * Starts from the maxLines value in effect when property initialisers run.
     */
    var expandedMaxLines: Int = maxLines
    
    /**
     * Called only around animations; changeState on its own, as from the constructor or a restore,
     * does not notify it.
     */
    var stateListener: StateListener? = null

    //endregion

    //region Instance Variables
    private var calculatedCollapsedHeight : Int = 0
    /**
     * Cached heights in pixels, where zero means not measured; setText resets both to zero.
     */
    private var calculatedExpandHeight    : Int = 0

    /**
     * True from the start of animateChange until changeState runs; while it is true, expand and
     * collapse return false.
     */
    var    animating    : Boolean = false
        private set
    private var expanded     : Boolean = false
    
    private var lastAnimator : ValueAnimator? = null
    //endregion


    private fun animateChange(initialPosition: Int, finalPosition: Int) {

        // Both heights stay zero when precalculateHeights had no layout params, so there is
        // nothing to animate.
        if (initialPosition == 0 && finalPosition == 0) {
            return
        }

        val willBeExpanding     = initialPosition < finalPosition
        animating               = true

        // Lifts the line limit so the text can fill each animated height.
        maxLines                = Int.MAX_VALUE

        stateListener?.onStateChanging(willBeExpanding)
        
        lastAnimator?.takeIf { it.isRunning }?.cancel()
        
        val duration            = animationDurationInMillis.toLong()

        lastAnimator = ValueAnimator.ofInt(initialPosition, finalPosition).apply {
            interpolator = if (willBeExpanding) expandInterpolator else collapseInterpolator

            // TextView's height setter pins both minimum and maximum height to each interpolated
            // pixel value.
            addUpdateListener { animation -> height = animation.animatedValue as Int }
            
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {

                    // Passes cancelAnimation false because this animator is the one finishing;
                    // changeState then applies the final line limit and height rules.
                    changeState(expanded = willBeExpanding, cancelAnimation = false)
                    stateListener?.onStateChanged(expanded)
                }
            })

            setDuration(duration).start()
        }
    }

    /**
     * Sets the resting state without animation: it cancels any running animator, clears the height
     * bounds pinned by the animator, applies the line limit for the state and resets the layout
     * height to WRAP_CONTENT. Reassigning layoutParams makes that height change take effect.
     */
    private fun changeState(expanded: Boolean, cancelAnimation: Boolean = true) {
        lastAnimator?.let { animator ->
            if (animator.isRunning && cancelAnimation) {
                animator.cancel()
            }
        }


        maxHeight       = Int.MAX_VALUE
        minHeight       = 0

        setMaxLines(if (expanded) expandedMaxLines else collapseMaxLines)
        this.expanded = expanded

        animating = false
        layoutParams?.let { details ->
            details.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = details
        }
    }

    /**
     * Measures the text twice at the last measured width with unbounded height, first with
     * expandedMaxLines and then with collapseMaxLines, and caches both heights. It leaves maxLines
     * at collapseMaxLines. For example, 12 lines of text with limits of 8 and 2 cache the measured
     * heights for 8 lines and 2 lines.
     */
    private fun precalculateHeights() {


        //store pre-calculated expanded and collapsed heights to avoid recalculations
        calculatedCollapsedHeight   = 0
        calculatedExpandHeight      = 0


        //prepare for text measures
        maxHeight                   = Int.MAX_VALUE
        minHeight                   = 0

        // With no layout params both heights stay zero, so isExpandable later reports false.
        if (layoutParams == null) {
            return
        }

        layoutParams?.let { details ->
            details.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = details
        }

        maxLines = expandedMaxLines
        // EXACTLY at measuredWidth keeps line wrapping the same in both passes, so only the line
        // limit changes the height.
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        
        calculatedExpandHeight = measuredHeight
        
        maxLines = collapseMaxLines
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        calculatedCollapsedHeight = measuredHeight
    }

    /**
     * Collapses the container
     * @return true if the content is expanded before calling this method.
     * * When `false`, this method doesn't do anything.
     */
    fun collapse(): Boolean {
        when {
            // Already collapsed, or mid-animation: only the flag is forced and nothing animates.
            animating || !expanded -> {
                expanded = false
                return false
            }
            else -> {
                // Heights are measured on the first change after setText, once a width from layout
                // exists.
                if (calculatedExpandHeight == 0 || calculatedCollapsedHeight == 0) {
                        precalculateHeights()
                    }
                
                animateChange(calculatedExpandHeight,  calculatedCollapsedHeight)
            }
        }

        return true
    }

    /**
     * Expands the container.
     * @return true if the content is collapsed before calling this method.
     * * When `false`, this method doesn't do anything.
     */
    fun expand(): Boolean {
        when {
            animating || expanded -> {
                expanded = true
                return false
            }
            else -> {
                if (calculatedExpandHeight == 0 || calculatedCollapsedHeight == 0) {
                    precalculateHeights()
                }

                animateChange(calculatedCollapsedHeight, calculatedExpandHeight)
            }
        }
        return true
    }

    /**
     * Measures the heights if neither is cached yet, then puts maxLines back to match the current
     * state, because measuring leaves it at collapseMaxLines. For example, text that fits in 2
     * lines with collapseMaxLines 2 gives equal heights, so this returns false.
     */
    fun isExpandable(): Boolean {
        when {
            calculatedCollapsedHeight == 0 && calculatedExpandHeight == 0 -> {
                precalculateHeights()
                maxLines = if (animating) Int.MAX_VALUE else if (expanded) expandedMaxLines else collapseMaxLines
            }
        }
        
        return calculatedCollapsedHeight != calculatedExpandHeight
    }

    fun isExpanded(): Boolean {
        // Text that cannot expand is never reported as expanded, even when the flag is set.
        return isExpandable() && expanded
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle from onSaveInstanceState is unwrapped; the saved flag is reapplied through
        // changeState after the superclass state is restored.
        if (state is Bundle) {
            expanded = state.getBoolean(IsExpandedKey)
            
            super.onRestoreInstanceState(state.getParcelable<Parcelable>(SuperSaveInstanceKey))
            changeState(expanded)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(SuperSaveInstanceKey, super.onSaveInstanceState())
            putBoolean(IsExpandedKey, expanded)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)

        // New text invalidates both cached heights, so the next expand, collapse or isExpandable
        // measures again.
        calculatedExpandHeight      = 0
        calculatedCollapsedHeight   = 0
    }

    fun toggle(): Boolean {
        // Returns false while an animation runs, because both branches refuse to act then.
        return if (expanded) collapse() else expand()
    }

    companion object {

        /**
         * onStateChanging fires as an animation starts, and onStateChanged fires after it ends
         * with the resulting state.
         */
        interface StateListener {
            fun onStateChanged(expanded: Boolean)
            fun onStateChanging(expanding: Boolean)
        }

        private const val SuperSaveInstanceKey  : String    = "SuperSaveInstanceKey"
        private const val IsExpandedKey         : String    = "IsExpandedKey"



    }

}
