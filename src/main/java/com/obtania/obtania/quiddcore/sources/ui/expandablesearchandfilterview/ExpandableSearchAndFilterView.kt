/*
 * A search bar with back and filter icons, drawn on top of a toolbar.
 * injectExpandableSearchAndFilterView adds it to a toolbar in the collapsed, hidden state.
 * attachMenuItemListener connects a menu item that opens it through a ToolbarComponent. While
 * expanded, the view can take the status bar colour from the toolbar colour, and collapse puts the
 * saved colour back. Query changes go to a single listener after every edit, including the
 * clearing that collapse does. The colour setters all pass through updateIcons, so background,
 * text and icon tints stay in step.
 */
package com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent

/**
 * Search field with a filter icon, laid over a toolbar. It starts collapsed; the toolbar's search
 * menu item expands it, and back or its collapse icon folds it away again.
 */
class ExpandableSearchAndFilterView(context: Context) : LinearLayout(context) {

    companion object {
        /**
         * Adds a collapsed view to the toolbar and returns it.
         */
        @JvmStatic
        fun injectExpandableSearchAndFilterView(toolbar: Toolbar): ExpandableSearchAndFilterView {
            val view = ExpandableSearchAndFilterView(toolbar.context)
            // Filling the toolbar lets the bar cover the toolbar's own title and items once shown.
            toolbar.addView(view, Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }

        /**
         * A click on the menu item expands the toolbar's view; while not enabled the click only
         * collapses it.
         */
        @JvmStatic
        @JvmOverloads
        fun attachMenuItemListener(menuItem: MenuItem, toolbarComponent: ToolbarComponent, enabled: Boolean = true) {
            menuItem.setOnMenuItemClickListener {
                // The view is looked up on every click rather than captured. A toolbar with no
                // injected view makes the click a no-op that is still consumed.
                toolbarComponent.getExpandableSearchAndFilterView()?.apply { if (enabled) expand() else collapse(false) }
                // Returning true marks the click as handled, so the menu's default handling does
                // not run.
                true
            }
        }
    }

    private val searchEditText = EditText(context)
    private val filterImageView = ImageView(context)
    private val collapseImageView = ImageView(context)

    private var toolbarColor = Color.BLACK
    private var iconColor = Color.WHITE
    private var shouldBlendStatusBar = true
    private var iconToggled = false
    private var statusBarColorBeforeExpand: Int? = null
    private var onTextChanged: ((String) -> Unit)? = null

    var isCollapsed = true
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Hidden until expand, so an injected view takes no space and receives no touches.
        visibility = View.GONE
        searchEditText.setSingleLine()
        searchEditText.setBackgroundColor(Color.TRANSPARENT)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Called after every change, including the programmatic clear in collapse, so the
                // listener also hears empty queries.
                onTextChanged?.invoke(s?.toString() ?: "")
            }
        })
        collapseImageView.setImageResource(R.drawable.ic_back_button_24dp)
        // Passes true, but collapse hides the view at once either way.
        collapseImageView.setOnClickListener { collapse(true) }
        filterImageView.setImageResource(android.R.drawable.ic_menu_sort_by_size)
        addView(collapseImageView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(searchEditText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(filterImageView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Applies the default colours, so a view that is never styled still shows white-on-black
        // icons at the dimmed filter alpha.
        updateIcons()
    }

    fun expand() {
        // A repeated expand would overwrite the saved status bar colour with the toolbar colour,
        // so it returns early.
        if (!isCollapsed) return
        isCollapsed = false
        visibility = View.VISIBLE
        searchEditText.requestFocus()
        if (shouldBlendStatusBar) {
            findActivity()?.window?.apply {
                // The colour is saved only when blending, so collapse restores only what this
                // expand actually changed.
                statusBarColorBeforeExpand = statusBarColor
                statusBarColor = toolbarColor
            }
        }
        // Moves the view to the end of the toolbar's children, so it draws above the title and
        // other children.
        bringToFront()
    }

    /**
     * Clears the query, which reports an empty text to the listener, and hides the view. The
     * animate flag is accepted for callers; the view hides at once.
     */
    fun collapse(animate: Boolean) {
        // Without this guard a second collapse would clear the text again and fire the listener
        // with an empty query.
        if (isCollapsed) return
        // Set before the text is cleared, so a listener that checks isCollapsed during the
        // empty-query callback already sees the view as collapsed.
        isCollapsed = true
        searchEditText.setText("")
        visibility = View.GONE
        statusBarColorBeforeExpand?.let { color -> findActivity()?.window?.statusBarColor = color }
        // Cleared so a later expand without blending does not restore a stale colour.
        statusBarColorBeforeExpand = null
    }

    fun setCollapseIconEnable(enable: Boolean) {
        collapseImageView.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setToolbarColor(toolbarColor: Int) {
        this.toolbarColor = toolbarColor
        updateIcons()
    }

    fun setIconColor(iconColor: Int) {
        this.iconColor = iconColor
        updateIcons()
    }

    fun setShouldBlendStatusBar(shouldBlendStatusBar: Boolean) {
        // Only read in expand; turning it off while expanded still lets collapse restore the
        // colour that was saved.
        this.shouldBlendStatusBar = shouldBlendStatusBar
    }

    /**
     * A toggled filter icon, one with filters applied, is drawn at full strength; otherwise it is
     * dimmed.
     */
    fun setIconToggled(toggled: Boolean) {
        iconToggled = toggled
        updateIcons()
    }

    fun updateIcons() {
        setBackgroundColor(toolbarColor)
        searchEditText.setTextColor(iconColor)
        searchEditText.setHintTextColor(iconColor)
        collapseImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        filterImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        // 0.6 dims the filter icon; the other parts always use the full icon colour.
        filterImageView.alpha = if (iconToggled) 1f else 0.6f
    }

    fun setOnFilterIconClickListener(listener: (() -> Unit)?) {
        // A null listener clears the click handler, so the icon stops responding.
        filterImageView.setOnClickListener(if (listener == null) null else View.OnClickListener { listener() })
    }

    fun setOnTextChanged(text: ((String) -> Unit)?) {
        onTextChanged = text
    }

    private fun findActivity(): Activity? {
        var context = context
        // Contexts such as themed wrappers hide the activity behind one or more ContextWrapper
        // layers. The loop unwraps them until it finds an Activity or reaches a non-wrapper, and
        // returns null in that case.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
