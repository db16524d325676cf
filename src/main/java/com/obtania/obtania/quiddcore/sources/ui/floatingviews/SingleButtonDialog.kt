/*
 * A dialog with a title, a description and a single accept button, built on BaseDialog with fluent
 * setters that return getLocalReference. Most setters store their value and also update the view
 * if it is already inflated, and onViewInflated applies the stored values, so those setters work
 * before or after inflation. Tapping accept sets selectedOption to 1 and calls onDismiss. The exit
 * animation's end action then removes the dialog and, for that option only, runs onAcceptClicked.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

open class SingleButtonDialog : BaseDialog<SingleButtonDialog> {
    private var title: CharSequence?
    private var description: CharSequence?
    private var titleTextView: ObtaniaTextView? = null
    private var descriptionTextView: ObtaniaTextView? = null
    protected var acceptMaterialButton: BaseMaterialButton? = null
        private set
    private var onAcceptCallback: BaseDialogCallback? = null
    private var hideAcceptButton = false
    protected var acceptText: String? = null
    /**
     * Stays 0 until the accept button is tapped, and 1 means accept. The exit animation reads it
     * to decide whether to fire the accept callbacks.
     */
    protected var selectedOption = 0
    /**
     * The setter is private and nothing here changes the value, so the button is all caps unless a
     * subclass assigns it another way.
     */
    protected var shouldSetAllCaps = true
        private set

    constructor(title: CharSequence?, description: CharSequence?) : super() {
        this.title = title
        this.description = description
    }

    constructor(@StringRes title: Int, @StringRes description: Int) : this(
        ResourceManager.getResourceString(title),
        ResourceManager.getResourceString(description))

    /**
     * Safe to call before inflation, because onViewInflated re-reads the flag.
     */
    fun hideAcceptButton() : SingleButtonDialog {
        hideAcceptButton = true
        acceptMaterialButton?.visibility = View.GONE
        return getLocalReference()
    }

    /**
     * If the base map is null or has no KEY_ANIMATION_EXIT entry, no end action is attached, so
     * neither removal nor accept handling happens here. The dialog is removed before the accept
     * callbacks run.
     */
    override val exitAnimations: HashMap<String, ViewPropertyAnimator>? get() {
        return super.exitAnimations?.also {
            val exitAnimation = it[KEY_ANIMATION_EXIT]
            exitAnimation?.withEndAction {
                onRemoveDialog()
                if (selectedOption == 1) {
                    onAcceptClicked()
                }
            }
        }
    }

    /**
     * The accept callback runs before the dismiss callback.
     */
    protected open fun onAcceptClicked() {
        onAcceptCallback?.run()
        onDismissCallback?.run()
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        titleTextView = floatingViewRoot?.findViewById(R.id.title_textview)
        titleTextView?.let {
            // A null or empty title hides the view instead of showing blank text.
            if (TextUtils.isEmpty(title)) {
                it.visibility = View.GONE
            } else {
                it.text = title
            }
        }

        descriptionTextView = floatingViewRoot?.findViewById(R.id.description_textview)
        descriptionTextView?.let {
            if (TextUtils.isEmpty(description)) {
                it.visibility = View.GONE
            } else {
                it.text = description
            }
        }

        acceptMaterialButton = floatingViewRoot?.findViewById(R.id.accept_material_button)
        acceptMaterialButton?.let {
            // A null or empty acceptText falls back to the Accept string. For example, "" shows
            // "Accept".
            it.text = if (TextUtils.isEmpty(acceptText)) {
                ResourceManager.getResourceString(R.string.Accept)
            } else {
                acceptText
            }
            it.visibility = if (hideAcceptButton) View.GONE else View.VISIBLE
            it.isAllCaps = shouldSetAllCaps
            it.setOnClickListener {
                // The option is set before onDismiss, so the exit end action sees 1.
                selectedOption = 1
                onDismiss()
            }
        }
    }

    /**
     * Nothing is stored, so this only colours a button that is already inflated.
     */
    fun setAcceptColor(textColor: Int, backgroundColor: Int): SingleButtonDialog {
        acceptMaterialButton?.setTextColor(textColor)
        acceptMaterialButton?.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        return getLocalReference()
    }

    fun setOnAcceptCallback(onAcceptCallback: BaseDialogCallback?): SingleButtonDialog {
        this.onAcceptCallback = onAcceptCallback
        return getLocalReference()
    }

    fun setAcceptText(@StringRes acceptText: Int): SingleButtonDialog {
        return setAcceptTextAndUpdateButton(ResourceManager.getResourceString(acceptText))
    }

    /**
     * The text is kept for a later inflation and applied now if the button exists. Null or empty
     * text shows the Accept string.
     */
    fun setAcceptTextAndUpdateButton(acceptText: String?): SingleButtonDialog {
        this.acceptText = acceptText
        acceptMaterialButton?.let {
            it.text = if (TextUtils.isEmpty(acceptText)) {
                ResourceManager.getResourceString(R.string.Accept)
            } else {
                acceptText
            }
        }
        return getLocalReference()
    }

    override val layoutId = R.layout.floating_view_single_button_dialog

    /**
     * Returning this lets the fluent setters chain.
     */
    override fun getLocalReference(): SingleButtonDialog {
        return this
    }

    companion object
}
