/*
 * Draws divider lines over a RecyclerView's children, but only for view types registered through
 * addViewTypeApplicable. Each draw pass computes one horizontal span from the parent's padding and
 * the optional side paddings. It then checks every attached child against its neighbours' view
 * types to decide whether a line goes above it, below it or nowhere.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import java.util.ArrayList

class DividerDecoration @JvmOverloads constructor(
    context: Context,
    private var leftPadding: Int = context.resources.getDimensionPixelSize(R.dimen.divider_extra_left_margin),
    private var rightPadding: Int = 0,
    color: Int = R.color.lightGrayColor.asColor(context)
) : RecyclerView.ItemDecoration() {

    /**
     * Mutated copy of the line_divider resource, so the colour filter applied here does not alter
     * other drawables loaded from the same resource.
     */
    private val dividerDrawable: Drawable
    var addExtraLeftMargin = true
    var addDividerAtStart: Boolean = false
    var addDividerAtEnd: Boolean = false
    /**
     * View types that get dividers; while it is empty, nothing is drawn.
     */
    private val viewTypeApplicable = ArrayList<Int>()
    /**
     * Starts true only for a positive rightPadding; setEndPadding turns it on even for zero.
     */
    private var addPaddingToEnd = rightPadding > 0

    init {
        val newDrawable = ContextCompat.getDrawable(context, R.drawable.line_divider)!!
        dividerDrawable = newDrawable.mutate()
        dividerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    private fun drawDividerBottom(view: View, canvas: Canvas, left: Int, right: Int) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val top = view.bottom + layoutParams.bottomMargin
        val bottom = top + dividerDrawable.intrinsicHeight

        dividerDrawable.setBounds(left, top, right, bottom)
        dividerDrawable.draw(canvas)
    }

    private fun drawDividerTop(view: View, canvas: Canvas, left: Int, right: Int) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val top = view.top - layoutParams.topMargin
        val bottom = top + dividerDrawable.intrinsicHeight

        dividerDrawable.setBounds(left, top, right, bottom)
        dividerDrawable.draw(canvas)
    }

    fun addViewTypeApplicable(viewType: Int) {
        viewTypeApplicable.add(viewType)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Example: paddingLeft 16 and leftPadding 24 with addExtraLeftMargin gives left 40;
        // without it, left is 16.
        val left = parent.paddingLeft + if (addExtraLeftMargin)leftPadding else 0
        val right = parent.width - parent.paddingRight - if (addPaddingToEnd) rightPadding else 0

        (0 until parent.childCount).forEach { i ->
            val child = parent.getChildAt(i)

            val index = parent.getChildAdapterPosition(child)
            // Children with no adapter position, such as views being removed, are skipped.
            if(index < 0) {
                return@forEach
            }
            val viewType = parent.adapter!!.getItemViewType(index)

            // A top line marks the start of a run: this item is applicable and the one before it
            // is not. Position 0 never gets one.
            if (addDividerAtStart && index > 0 && viewTypeApplicable.contains(viewType) && !viewTypeApplicable.contains(parent.adapter!!.getItemViewType(index - 1))) {
                drawDividerTop(child, c, left, right)
            }


            // Because && binds tighter than ||, addDividerAtEnd alone gives every applicable item
            // a bottom line, including the last. Otherwise a line is drawn only when a next item
            // exists with the same or an applicable type. For example, with applicable {1} and
            // types [1,1,2], item 0 gets a line and item 1 does not.
            if (addDividerAtEnd || index < parent.adapter!!.itemCount - 1 && (parent.adapter!!.getItemViewType(
                    index + 1
                ) == viewType || viewTypeApplicable.contains(parent.adapter!!.getItemViewType(index + 1)))
            ) {
                if (viewTypeApplicable.contains(viewType)) {
                    drawDividerBottom(child, c, left, right)
                }
            }
        }
    }

    fun setEndPadding(rightPadding: Int) {
        addPaddingToEnd = true
        this.rightPadding = rightPadding
    }

}
