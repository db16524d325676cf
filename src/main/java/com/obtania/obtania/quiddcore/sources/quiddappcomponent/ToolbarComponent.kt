/*
 * Keeps the activity's Toolbar styled from the title, text color, background color and layout
 * direction held here. Each setter stores its value, raises needToUpdateUI and calls updateUi.
 * updateUi applies everything at once when a toolbar is present and then clears the flag.
 * setToolbar or setToolbarWrapper must run before anything shows. They bind the toolbar, its
 * custom title view and its applied filter view, and make the toolbar the activity's support
 * action bar.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer.PatternRecognizerComponent
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.AppliedFilterView
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.ExpandableSearchAndFilterView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

import java.lang.ref.WeakReference

class ToolbarComponent(obtaniaBaseActivity: ObtaniaBaseActivity, backgroundColor: Int) :
    ObtaniaAppComponent() {
    /**
     * Held weakly so this component does not keep a finished activity alive; once it is gone, the
     * action bar and activity title steps are skipped.
     */
    private val obtaniaBaseActivityWeakReference = WeakReference(obtaniaBaseActivity)

    private var expandableSearchAndFilterView: ExpandableSearchAndFilterView? = null
    private var toolbar: Toolbar? = null
    private var titleTextView: ObtaniaTextView? = null
    var appliedFilterView: AppliedFilterView? = null
        private set

    private var textColor = Color.WHITE
    private var title: String? = null
    var backgroundColor: Int = backgroundColor
        set(value) {
            field = value
            needToUpdateUI = true
            updateUi()
        }
    private var customTextColor = false
    private var needToUpdateUI = true
    private var layoutDirection = 0

    /**
     * Created lazily by injecting into the toolbar once. Before a toolbar is set this returns
     * null, and it tries again on the next call.
     */
    fun getExpandableSearchAndFilterView(): ExpandableSearchAndFilterView? {
        if (expandableSearchAndFilterView == null) {
            toolbar?.let {
                expandableSearchAndFilterView =
                    ExpandableSearchAndFilterView.injectExpandableSearchAndFilterView(it)
            }
        }

        return expandableSearchAndFilterView
    }

    fun getToolbar(): Toolbar? = toolbar

    private fun addToPatternRecognizer() {
        val toolbar = this.toolbar ?: return
        val obtaniaBaseActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(toolbar.context) ?: return
        val patternRecognizerComponent = obtaniaBaseActivity.findComponent(AppComponentId.PatternRecognizer) ?: return
        (patternRecognizerComponent as PatternRecognizerComponent).addTappableView(toolbar)
    }

    /**
     * Returns true only when a search and filter view exists and is expanded; it is then collapsed
     * without animation, and the back press counts as handled.
     */
    fun isBackConsumedByExpandableSearchAndFilterView(): Boolean {
        if (getExpandableSearchAndFilterView() == null || toolbar == null) {
            return false
        }
        val searchAndFilterView = getExpandableSearchAndFilterView()
        if (searchAndFilterView != null && searchAndFilterView.isCollapsed) {
            return false
        }

        getExpandableSearchAndFilterView()?.collapse(animate = false)
        return true
    }

    /**
     * Sets the text color of the toolbar.
     * @param textColor Color.
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        customTextColor = true
        needToUpdateUI = true
        updateUi()
    }

    /**
     * Sets the title of the toolbar.
     * @param title The title of the toolbar.
     * @param layoutDirection The layout direction.
     */
    @JvmOverloads
    fun setTitle(title: String?, layoutDirection: Int = View.LAYOUT_DIRECTION_LTR) {
        this.title = title
        needToUpdateUI = true
        this.layoutDirection = layoutDirection
        updateUi()
    }

    /**
     * Sets the toolbar. If this is set to a value, it will have its properties updated when [updateUi] is called.
     * @param toolbar Toolbar
     */
    fun setToolbar(toolbar: Toolbar?) {
        // A null toolbar is ignored, and any toolbar set earlier is kept.
        if (toolbar == null) {
            return
        }

        this.toolbar = toolbar
        titleTextView = toolbar.findViewById(R.id.toolbar_title_text_view)
        appliedFilterView = toolbar.findViewById(R.id.applied_filter_view)
        needToUpdateUI = true
        // If the activity is gone, the flag stays raised and updateUi is skipped, so the next
        // setter or updateUi call applies the pending state.
        val baseActivity = obtaniaBaseActivityWeakReference.get() ?: return
        baseActivity.setSupportActionBar(this.toolbar)
        updateUi()
    }

    /**
     * Attempts to get a toolbar from the given view by finding the [Toolbar] first. The toolbar will then have its properties
     * updated when [updateUi] is called.
     * @param view View
     */
    fun setToolbarWrapper(view: View?) {
        if (view == null) {
            return
        }

        // The toolbar is looked up inside the wrapper. The title and filter views found here
        // replace the ones found by setToolbar, and become null if the wrapper lacks them.
        setToolbar(view.findViewById(R.id.toolbar))
        titleTextView = view.findViewById(R.id.toolbar_title_text_view)
        appliedFilterView = view.findViewById(R.id.applied_filter_view)
        needToUpdateUI = true
        val baseActivity = obtaniaBaseActivityWeakReference.get() ?: return
        baseActivity.setSupportActionBar(toolbar)
        updateUi()
    }

    /**
     * Updates the toolbar's UI elements.
     */
    fun updateUi() {
        if (!needToUpdateUI) {
            return
        }

        val toolbar = toolbar
        // Without a toolbar nothing is applied, but the flag is still cleared below. setToolbar
        // raises it again, so the stored values are applied once a toolbar arrives.
        if (toolbar != null) {
            val isDark = CoreColorUtils.isColorDark(backgroundColor)
            toolbar.title = title
            toolbar.setBackgroundColor(backgroundColor)

            // The theme overlay follows the brightness of the background color.
            if (isDark) {
                toolbar.context.setTheme(R.style.ThemeOverlay_AppCompat_Dark_ActionBar)
            } else {
                toolbar.context.setTheme(R.style.ThemeOverlay_AppCompat_ActionBar)
            }

            if (customTextColor) {
                toolbar.setTitleTextColor(textColor)
            }

            // When the layout has its own title view, the toolbar's and the activity's built-in
            // titles are blanked so the text does not show twice. The custom view then gets white
            // text on dark backgrounds and black on light ones, unless a custom color was set.
            titleTextView?.let { titleTextView ->
                toolbar.title = null
                obtaniaBaseActivityWeakReference.get()?.title = null
                titleTextView.text = title

                if (customTextColor) {
                    titleTextView.setTextColor(textColor)
                } else {
                    titleTextView.setTextColor(
                        if (isDark) {
                            Color.WHITE
                        } else {
                            Color.BLACK
                        }
                    )
                }
            }

            toolbar.layoutDirection = layoutDirection
            // Runs on every applied update and registers the toolbar as tappable with the
            // activity's pattern recognizer, when that component exists.
            addToPatternRecognizer()
        }

        needToUpdateUI = false
    }
}
