/*
 * Adds a decline button to SingleButtonDialog. Tapping decline sets the inherited selectedOption
 * to 2 and dismisses. The exit animation's end action then removes the dialog and runs the accept
 * or decline handler for the recorded option. Decline text and visibility can be set before or
 * after inflation: the setters store a value and update the button if it exists, and
 * onViewInflated applies the stored values.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.annotation.StringRes

import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton

import java.util.HashMap

open class ConfirmationDialog(titleText: String?, messageText: String?) : SingleButtonDialog(titleText, messageText) {

    /**
     * The string resources are resolved through ResourceManager before the main constructor runs.
     */
    constructor(@StringRes titleRes: Int, @StringRes messageRes: Int) : this(ResourceManager.getResourceString(titleRes), ResourceManager.getResourceString(messageRes))

    override val exitAnimations: HashMap<String, ViewPropertyAnimator>?
        get() {
            val animations = super.exitAnimations

            // withEndAction replaces the end action the base set, so onRemoveDialog is called here
            // before the option handler. When super returns null, this hook is never attached, and
            // the base removal runs alone.
            animations?.get(KEY_ANIMATION_EXIT)?.withEndAction {
                onRemoveDialog()

                // 1 = accept selected, 2 = decline selected
                when(selectedOption) {
                    1 -> onAcceptClicked()
                    2 -> onDeclineClicked()
                }
            }

            return animations
        }

    private var onDeclineCallback: BaseDialogCallback? = null
    protected var declineText: String? = null
    private var declineTextColor = ResourceManager.getResourceColor(R.color.lightTextColor)
    private var declineBackgroundColor = ResourceManager.getResourceColor(R.color.darkPurple)

    override val layoutId: Int
        get() = R.layout.floating_view_confirmation_dialog

    override fun getLocalReference(): ConfirmationDialog {
        return this
    }

    /**
     * The flag is kept so a hide requested before inflation is still applied in onViewInflated.
     */
    private var hideDeclineButton = false

    fun hideDeclineButton() : ConfirmationDialog {
        hideDeclineButton = true
        declineBaseMaterialButton?.visibility = View.GONE
        return getLocalReference()
    }

    fun setOnDeclineCallback(callback: BaseDialogCallback?) : ConfirmationDialog {
        onDeclineCallback = callback
        return getLocalReference()
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)

        declineBaseMaterialButton = floatingViewRoot?.findViewById(R.id.decline_material_button)
        declineBaseMaterialButton?.let { declineBaseMaterialButton ->
            declineBaseMaterialButton.text = (if (TextUtils.isEmpty(declineText)) ResourceManager.getResourceString(R.string.Cancel) else declineText)
            declineBaseMaterialButton.visibility = if (hideDeclineButton) View.GONE else View.VISIBLE
            declineBaseMaterialButton.isAllCaps = shouldSetAllCaps

            declineBaseMaterialButton.setOnClickListener {
                // Recording 2 makes the exit end action call onDeclineClicked after the dialog is
                // removed.
                selectedOption = 2
                onDismiss()
            }
        }
    }

    fun setDeclineText(textResId: Int) : ConfirmationDialog {
        return setDeclineText(ResourceManager.getResourceString(textResId))
    }

    fun setDeclineText(declineText: String?) : ConfirmationDialog {
        this.declineText = declineText
        declineBaseMaterialButton?.text = if (TextUtils.isEmpty(this.declineText)) ResourceManager.getResourceString(R.string.Cancel) else this.declineText
        return getLocalReference()
    }

    protected fun onDeclineClicked() {
        // The callbacks run in this order: cancel, then decline, then dismiss.
        onCancelCallback?.run()
        onDeclineCallback?.run()
        onDismissCallback?.run()
    }

    protected var declineBaseMaterialButton: BaseMaterialButton? = null
        private set

    companion object
}
