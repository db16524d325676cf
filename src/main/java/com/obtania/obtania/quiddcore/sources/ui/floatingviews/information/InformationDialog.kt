/*
 * Base for simple information dialogs shown through the dialog queue, with every subclass sharing
 * one layout. Once the view is inflated, it finds the title, description, button and two beta
 * labels, then fills the texts from getTitle and getDescription. It then hides parts according to
 * the hide flags and finally hands the view to onSetupDialog for subclass extras.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.information

import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.DialogQueueDialog
import com.obtania.obtania.ui.extensions.gone

abstract class InformationDialog: DialogQueueDialog() {

    protected lateinit var titleTextView: ObtaniaTextView
    protected lateinit var descriptionTextView: ObtaniaTextView
    protected lateinit var button: BaseMaterialButton
    protected lateinit var betaTextView: ObtaniaTextView
    protected lateinit var betaBlurbTextView: ObtaniaTextView

    override fun getLocalReference() = this

    override val layoutId: Int get() {
        return R.layout.floating_view_collection_value_beta
    }

    /**
     * When view is null nothing below runs and every lateinit field stays unset, so reading one
     * later throws UninitializedPropertyAccessException.
     */
    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        view?.run {

            titleTextView = findViewById(R.id.title_textView)
            titleTextView.text = getTitle()
            titleTextView.hideIfEmptyText(true)
            descriptionTextView = findViewById(R.id.description_textview)
            descriptionTextView.text = getDescription()
            descriptionTextView.hideIfEmptyText(true)
            button = findViewById(R.id.button)
            button.setOnClickListener {
                // Tapping the button takes the same onBackPressed path as the back action.
                onBackPressed()
            }
            betaTextView = findViewById(R.id.beta_textView)
            betaBlurbTextView = findViewById(R.id.beta_blurb_textView)

            if(hideTopRightBetaTextView()) betaTextView.gone()
            if(hideBottomBetaBlurbTextView()) betaBlurbTextView.gone()
            if(hideButton()) button.gone()

            // This is called last, so a subclass sees all five fields assigned and both texts
            // already applied.
            onSetupDialog(this)
        }
    }

    abstract fun onSetupDialog(view: View)

    abstract fun getTitle(): String
    abstract fun getDescription(): String

    /**
     * By default both beta labels are hidden and the button stays visible; subclasses override
     * these methods to change that.
     */
    open fun hideTopRightBetaTextView(): Boolean = true
    open fun hideBottomBetaBlurbTextView(): Boolean = true
    open fun hideButton(): Boolean = false
}
