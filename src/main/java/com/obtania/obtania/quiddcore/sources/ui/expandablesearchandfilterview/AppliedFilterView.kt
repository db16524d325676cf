/*
 * Shows a bar that summarizes the listing filters in use, with a close button that resets them.
 * updateVisibility decides whether the bar should show by checking whether the sort and filter
 * choices differ from their defaults. show and hide only switch visibility when the parent is a
 * ViewGroup and a Toolbar can be found through it. The colors, and the close button's click
 * handler, are applied only when setTextColor or setToolbarColor runs, so one of them must be
 * called before the close button does anything.
 */
package com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.feed.SortAndFilterFeed
import com.obtania.obtania.classes.viewcontrollers.feed.listingssortingandfiltering.ListingsSortFilterOptionsAdapter
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.ui.extensions.findViewType

import java.lang.ref.WeakReference

class AppliedFilterView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    companion object {
        const val DEFAULT_TOOLBAR_COLOR = Color.BLACK
        const val DEFAULT_TEXT_COLOR = Color.WHITE
    }

    /**
     * This records whether show last succeeded, so repeated show or hide calls do nothing until
     * the state flips.
     */
    private var visibleMode = false
    private var toolbarColor = DEFAULT_TOOLBAR_COLOR
    private var textColor = DEFAULT_TEXT_COLOR
    /**
     * The Toolbar is held weakly so this view does not keep it alive. If it has been collected,
     * getOrFindToolbar looks it up again from the parent.
     */
    private var toolbarRef: WeakReference<Toolbar>? = null
    private val dividerView: View
    private val appliedFilterTextView: TextView
    private val closeFloatingActionButton: FloatingActionButton
    private var animator: Animator? = null

    init {
        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the children just added to it.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_applied_filter, this, true)
        dividerView = layout.findViewById(R.id.divider)
        appliedFilterTextView = layout.findViewById(R.id.applied_filter_textview)
        closeFloatingActionButton = layout.findViewById(R.id.close_floatingactionbutton)
    }

    private fun updateColor() {
        // Update the background color
        setBackgroundColor(toolbarColor)
        dividerView.setBackgroundColor(textColor)
        appliedFilterTextView.setTextColor(textColor)
        closeFloatingActionButton.backgroundTintList = ColorStateList.valueOf(textColor)
        // The icon is tinted with the toolbar color over a text-colored button, so the button's
        // colors are the reverse of the bar's.
        closeFloatingActionButton.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_ATOP)
        // The listener is registered here rather than in init, so it exists only after a color
        // setter has run.
        closeFloatingActionButton.setOnClickListener {
            // Choices are reset before the current fragment re-applies them, so the feed reads the
            // default settings. If the current fragment is not a SortAndFilterFeed, the as? cast
            // gives null and only the reset happens.
            ListingsSortFilterOptionsAdapter.forceResetMenuChoices()
            (ApplicationActivityHolder.getCurrentObtaniaBaseFragment() as? SortAndFilterFeed?)?.applyListingsSortsAndFilters()
        }
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        updateColor()
    }

    fun setToolbarColor(toolbarColor: Int) {
        this.toolbarColor = toolbarColor
        updateColor()
    }

    fun show() {
        if (!visibleMode && isEnabled) {
            if (parent !is ViewGroup)
                return

            // Without a Toolbar, visibleMode stays false, so a later call can try again.
            if (getOrFindToolbar() == null)
                return

            visibleMode = true
            animator?.cancel()
            visibility = View.VISIBLE
        }
    }

    fun updateVisibility() {
        // The text is refreshed before show so the bar appears with the current summary. Disabling
        // the view or returning to the default settings hides it.
        if (isEnabled && !ListingsSortFilterOptionsAdapter.isUsingDefaultSettings()) {
            updateFilterText()
            show()
        }
        else {
            hide()
        }
    }

    /**
     * Updates the text returned by [ListingsSortFilterOptionsAdapter.getAppliedFiltersString]
     */
    fun updateFilterText() {
        // The applied filters string is passed as the format argument of the FiltersColon_items
        // resource.
        appliedFilterTextView.text = R.string.FiltersColon_items.asString(ListingsSortFilterOptionsAdapter.getAppliedFiltersString())
    }

    fun hide() {
        // Unlike show, hide does not check isEnabled, so a disabled view can still be hidden.
        if (!visibleMode)
            return

        if (parent !is ViewGroup)
            return

        if (getOrFindToolbar() == null)
            return

        visibleMode = false
        animator?.cancel()
        visibility = View.GONE
    }

    private fun getOrFindToolbar(): Toolbar? {
        toolbarRef?.get()?.let {
            return it
        }

        // If findViewType returns a Toolbar from the parent, it is cached. Otherwise null is
        // returned and the next call searches again.
        if (parent is ViewGroup) {
            (parent as ViewGroup).findViewType(Toolbar::class.java)?.let {
                toolbarRef = WeakReference(it)
                return it
            }
        }

        return null
    }
}
