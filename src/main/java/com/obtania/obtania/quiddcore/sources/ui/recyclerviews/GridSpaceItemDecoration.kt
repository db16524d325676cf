package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView decoration that helps with spacing cells when there are multiple view types.
 * It uses a view type rule set to know how a particular type of view cell should be spaced.
 */
class GridSpaceItemDecoration : RecyclerView.ItemDecoration() {
    private val rules = SparseArray<GridSpacingRule>()

    /**
     * Adds a spacing rule for a particular view type
     * @param viewType The view type to attach the rule.
     * @param spacing This number will be multiplied by 0.5 and used to calculate how wide or
     * tall the gutter (margin between views) will be.
     */
    fun addSpacingRule(viewType: Int, spacing: Float) {
        addSpacingRule(viewType, spacing, spacing)
    }

    /**
     * Adds a spacing rule for a particular view type
     * @param viewType The view type to attach the rule.
     * @param verticalSpacing This number will be multiplied by 0.5 and used to calculate how wide or tall the gutter (margin between views) will be.
     * @param horizontalSpacing Same as `verticalSpacing` except it will only add spacing
     * to the sides of the views.
     */
    fun addSpacingRule(viewType: Int, verticalSpacing: Float, horizontalSpacing: Float) {
        // A later rule for the same view type replaces the earlier one.
        rules.put(viewType, GridSpacingRule(viewType, verticalSpacing, horizontalSpacing))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val viewType = parent.findContainingViewHolder(view)?.itemViewType
        // Views without a holder look up rule -1, so registering a rule for -1 gives such views
        // spacing too.
        val rule = rules.get(if (viewType != null) viewType else -1, null)

        if (rule != null) {
            // Requires a GridLayoutManager; any other layout manager fails this cast once a rule
            // matches.
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val layoutManager = parent.layoutManager as GridLayoutManager?
            val spanSize = layoutManager!!.spanSizeLookup.getSpanSize(position)
            val spanCount = layoutManager.spanCount

            // Half gutters on each side of neighbouring cells add up to one full gutter, e.g.
            // spacing 16 gives 8 + 8 between cells.
            val verticalMargin = (rule.verticalSpacing / 2f).toInt()
            val horizontalMargin = (rule.horizontalSpacing / 2f).toInt()

            outRect.top = verticalMargin
            outRect.bottom = verticalMargin

            // The first column gets the full spacing on its outer edge, so the outer edge matches
            // the 16 px gap between cells.
            if (lp.spanIndex == 0) {
                outRect.left = rule.horizontalSpacing.toInt()
            } else {
                outRect.left = horizontalMargin
            }

            // A cell whose span reaches the last column gets the full spacing on its right, e.g.
            // index 1 with size 2 in a 3-column grid.
            if (lp.spanIndex + spanSize == spanCount) {
                outRect.right = rule.horizontalSpacing.toInt()
            } else {
                outRect.right = horizontalMargin
            }
        }
    }

    private data class GridSpacingRule(
        val viewType: Int,
        val verticalSpacing: Float,
        val horizontalSpacing: Float
    )
}
