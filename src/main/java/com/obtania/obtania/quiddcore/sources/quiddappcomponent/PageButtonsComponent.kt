package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat

import com.obtania.obtania.R
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer.PatternRecognizerComponent
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

import java.lang.ref.WeakReference

/**
 * This component manages the UI for putting buttons next to each other that respond like tabs
 */
class PageButtonsComponent(
        pageButtonsComponentInterfaces: PageButtonsComponentInterface,
        private val titles: ArrayList<String>,
        private var startPageIndex: Int
) : ObtaniaAppComponent() {

    interface PageButtonsComponentInterface {
        fun onTabItemSelected(index: Int)
        fun onPageReselected()
    }

    enum class PageType {
        LEFT,
        MIDDLE,
        RIGHT
    }

    data class Page(
            val parentViewGroup: RelativeLayout,
            val titleTextView: TextView
    )

    /**
     * The listener is held weakly, so once its owner is collected, selectPage does nothing, not
     * even update the UI.
     */
    private val pageButtonsComponentInterfaceWeakReference = WeakReference(pageButtonsComponentInterfaces)

    private val pageList = ArrayList<Page>()

    /**
     * -1 means nothing selected yet; setUpButtons only applies startPageIndex while this stays
     * negative, so a rebuild keeps the current page.
     */
    private var selectedPageIndex: Int = -1
    private var radioGroupWeakReference: WeakReference<RadioGroup>? = null

    //Background settings
    private var selectedButtonColor: Int = 0
    private var unselectedButtonColor: Int = 0
    private var textColor: Int = 0
    private var disabledTextColor: Int = 0
    private var strokeWidth: Int = 0
    /**
     * Opaque white until setColors supplies stroke colors; strokeWidth 0 hides the stroke anyway.
     */
    private var strokeColor: Int = 0xFFFFFFFF.toInt()
    private var unselectedStrokeColor: Int = 0xFFFFFFFF.toInt()

    private fun addDivider(radioGroup: RadioGroup): View {
        val divider = View(radioGroup.context)
        // 1dp scaled by density, truncated, so at density 1.5 the divider is 1px wide.
        val widthPx = (1 * radioGroup.context.resources.displayMetrics.density).toInt() //1dp to px

        val layoutParams = RelativeLayout.LayoutParams(widthPx, RelativeLayout.LayoutParams.MATCH_PARENT)
        divider.layoutParams = layoutParams
        // Dividers use the selected color and keep whatever color was current when they were
        // built.
        divider.background = ColorDrawable(selectedButtonColor)

        radioGroup.addView(divider)
        return divider
    }

    /**
     * Returns a properly formatted GradientDrawable background for a page.
     */
    private fun createBackgroundForPage(pageType: PageType, cornerRadius: Float): GradientDrawable {
        // mutate() gives each page its own drawable state, so changing radii or filters on one
        // button leaves the shared resource and other buttons untouched.
        val background = ResourceManager.getResourceDrawable(R.drawable.rounded_rectangle_filled).mutate() as GradientDrawable

        when (pageType) {
            PageType.LEFT -> {
                // Radii come in x,y pairs for top-left, top-right, bottom-right, bottom-left, so
                // only the outer left corners are rounded.
                background.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
            }
            PageType.MIDDLE -> {
                background.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
            PageType.RIGHT -> {
                // Rounds the top-right and bottom-right corners only.
                background.cornerRadii = floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
            }
        }

        return background
    }

    private fun setUpButtons() {
        val radioGroup = radioGroupWeakReference?.get() ?: return
        // Views and pages are rebuilt from scratch on every call, so color changes need a full
        // rebuild.
        radioGroup.removeAllViews()
        pageList.clear()

        setupPages(radioGroup) { view ->
            for (i in pageList.indices) {
                if (pageList[i].parentViewGroup == view) {
                    selectPage(i)
                    break
                }
            }
        }

        //Select the initial page
        if (selectedPageIndex < 0) {
            // An index outside titles is not checked here and fails in updateButtonUi when
            // pageList is indexed.
            selectPage(startPageIndex)
        } else {
            for (i in pageList.indices) {
                updateButtonUi(i)
            }
        }
    }

    private fun setupPages(radioGroup: RadioGroup, listener: View.OnClickListener) {
        //Hookup to the PatternRecognizerComponent. If we discover that there is one, then we are going to register the children as tapable
        val activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(radioGroup.context)
        val patternRecognizerComponent = activity?.findComponent(AppComponentId.PatternRecognizer) as? PatternRecognizerComponent


        val inflater = LayoutInflater.from(radioGroup.context)
        for ((index, title) in titles.withIndex()) {
            val pageItem = inflater.inflate(R.layout.page_button, radioGroup, false)
            //Add a click listener
            val view = pageItem.findViewById<TextView>(R.id.page_button_textview)
            view.visibility = View.VISIBLE
            view.text = title
            pageItem.setOnClickListener(listener)

            // The page_button layout must have a RelativeLayout root or this cast throws.
            val relativeLayout = pageItem as RelativeLayout
            pageList.add(Page(relativeLayout, view))

            //Register with the pattern recognizer
            if (patternRecognizerComponent != null) {
                //Register this button as tappable so that the pattern recognizer can click on it automatically
                patternRecognizerComponent.addTappableView(pageItem)
            }

            //Don't add a divider after the last button
            radioGroup.addView(pageItem)
            // Dividers sit between buttons, so n titles yield 2n-1 children in the group.
            if (index != titles.size - 1) {
                addDivider(radioGroup)
            }
        }

        //Set the background image for all of the buttons once they are laid out
        if (ViewCompat.isLaidOut(radioGroup) && !radioGroup.isLayoutRequested) {
            for ((index, page) in pageList.withIndex()) {
                //Set the background image
                val cornerRadii = radioGroup.measuredHeight / 2f
                val drawable = when (index) {
                    0 -> {
                        createBackgroundForPage(PageType.LEFT, cornerRadii)
                    }
                    // With one title index 0 matches first, so a single button gets the LEFT
                    // shape.
                    titles.size - 1 -> {
                        createBackgroundForPage(PageType.RIGHT, cornerRadii)
                    }
                    else -> {
                        createBackgroundForPage(PageType.MIDDLE, cornerRadii)
                    }
                }
                page.parentViewGroup.background = drawable
            }

            //Apply the current selection colors to the new backgrounds
            updateButtonBackground(selectedPageIndex)
        } else {
            radioGroup.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // One-shot: removed at once so later layouts do not rebuild backgrounds.
                    v.removeOnLayoutChangeListener(this)

                    //Set the background image for all of the buttons once they are laid out
                    for ((index, page) in pageList.withIndex()) {
                        //Set the background image
                        val cornerRadii = radioGroup.measuredHeight / 2f
                        val drawable = when (index) {
                            0 -> {
                                createBackgroundForPage(PageType.LEFT, cornerRadii)
                            }
                            titles.size - 1 -> {
                                createBackgroundForPage(PageType.RIGHT, cornerRadii)
                            }
                            else -> {
                                createBackgroundForPage(PageType.MIDDLE, cornerRadii)
                            }
                        }
                        page.parentViewGroup.background = drawable
                    }

                    //Apply the current selection colors to the new backgrounds
                    updateButtonBackground(selectedPageIndex)
                }
            })

        }
    }

    /**
     * Used to update the image used for the background of a button, respecting the current selection of the button.
     */
    private fun updateButtonBackground(buttonIndex: Int) {
        for ((index, page) in pageList.withIndex()) {
            val background = page.parentViewGroup.background

            //Set the background image
            if (background is GradientDrawable) {
                //Set the background color
                background.colorFilter = PorterDuffColorFilter(if (index == buttonIndex) selectedButtonColor else unselectedButtonColor, PorterDuff.Mode.MULTIPLY)

                //Set the stroke color for the selected or unselected state
                background.setStroke(strokeWidth, if (index == buttonIndex) strokeColor else unselectedStrokeColor)
            }
        }
    }

    private fun updateButtonUi(index: Int) {
        ObtaniaLog.log("UpdatedButtonBackground2", "Button: $index" + " , Id: " + pageList[index].titleTextView.id)
        updateTextButtonUi(index)
    }

    private fun updateTextButtonUi(index: Int) {
        // The local shadows the field; the field is the selected color, disabledTextColor applies
        // to all others.
        val textColor = if (index == selectedPageIndex) textColor else disabledTextColor
        pageList[index].titleTextView.setTextColor(textColor)
    }

    fun selectPage(index: Int) {
        val pageButtonsComponentInterface = pageButtonsComponentInterfaceWeakReference.get() ?: return

        //If the same page is selected, just let the component know that the reselected option was chosen
        if (index == selectedPageIndex) {
            // Reselecting does not refresh the UI or call onTabItemSelected.
            pageButtonsComponentInterface.onPageReselected()
            return
        }
        // Must be set before the UI loop, since updateTextButtonUi compares against it.
        selectedPageIndex = index

        //Update the UI
        updateButtonBackground(index)
        val count = pageList.size
        for (i in 0 until count) {
            updateButtonUi(i)
        }


        //Signal that a different item was selected
        pageButtonsComponentInterface.onTabItemSelected(index)
    }

    fun setColors(textColor: Int, primaryColor: Int) {
        // Mixes 60% white into the primary color for the selected button; the unselected one gets
        // 32%.
        selectedButtonColor = ColorUtils.blendARGB(primaryColor, 0xFFFFFFFF.toInt(), 0.6f)
        unselectedButtonColor = ColorUtils.blendARGB(primaryColor, 0xFFFFFFFF.toInt(), 0.32f)
        this.textColor = textColor
        // Same color for both states, so only the background shows the selection here.
        disabledTextColor = textColor
        setUpButtons()
    }

    fun setRadioGroup(radioGroup: RadioGroup) {
        // Passing the same group again skips the rebuild.
        if (radioGroup == radioGroupWeakReference?.get())
            return
        radioGroupWeakReference = WeakReference(radioGroup)
        setUpButtons()
    }

    /**
     * @param selectedButtonColor the background color for when the button is selected
     * @param unselectedButtonColor the background color for the normal button
     * @param textColor the text color for the button when selected
     * @param disabledTextColor the text color when the option is not selected
     * @param strokeWidth the width of the stroke that is put on the button. The stroke is used to give an outline on the button
     * @param strokeColor the color of the stroke that is put around the button when it is selected
     * @param unselectedStrokeColor the color of the stroke around the button when the button is not selected
     */
    fun setColors(selectedButtonColor: Int,
                  unselectedButtonColor: Int,
                  textColor: Int,
                  disabledTextColor: Int,
                  strokeWidth: Int,
                  strokeColor: Int,
                  unselectedStrokeColor: Int) {
        this.selectedButtonColor = selectedButtonColor
        this.unselectedButtonColor = unselectedButtonColor
        this.textColor = textColor
        this.disabledTextColor = disabledTextColor
        this.strokeWidth = strokeWidth
        this.strokeColor = strokeColor
        this.unselectedStrokeColor = unselectedStrokeColor
        setUpButtons()
    }
}
