package com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview

/**
 * Notified when an ExpandableSearchAndFilterView changes between its expanded and collapsed
 * states.
 */
interface OnActionExpandListener {

    /**
     * Called when the view is expanded.
     *
     * @param view the view calling this method
     */
    fun onViewExpanded(view: ExpandableSearchAndFilterView)

    /**
     * Called when the view is collapsed.
     *
     * @param view the view calling this method
     */
    fun onViewCollapsed(view: ExpandableSearchAndFilterView)
}
