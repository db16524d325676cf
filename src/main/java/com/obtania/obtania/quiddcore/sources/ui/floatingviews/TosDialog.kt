/*
 * Shows a terms-of-service consent dialog with four checkboxes and an accept button, and reports
 * the user's email and EU-residency choices through onAccept. onInflateView builds the view
 * binding and passes its root to onViewInflated, which sets the initial checks and wires the
 * listeners. Each click on the terms, GDPR or age box re-runs updateAcceptButton to decide whether
 * accepting is allowed. In PostSignUp mode back presses and background taps are absorbed, and
 * accepting first sends the consent to the server. The binding exists only between inflation and
 * onRemoveDialog, and every listener reads it through it.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.widget.CompoundButtonCompat
import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FloatingViewTosDialogBinding
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import java.lang.ref.WeakReference

/**
 * onAccept is nullable, so with null the dialog still closes and, in PostSignUp mode, still sends
 * consent, but reports nothing.
 */
class TosDialog(obtaniaBaseActivity: ObtaniaBaseActivity, private val mode: Mode, val onAccept: ((TOSState) -> Unit)?) :
    BaseDialog<TosDialog>() {

    /**
     * Read only when accept is tapped; if the activity has been collected by then, onAccept is
     * never called.
     */
    private val obtaniaBaseActivityWeakReference = WeakReference(obtaniaBaseActivity)

    /**
     * Set in onInflateView and cleared in onRemoveDialog; the non-null assertions below throw if a
     * listener fires outside that window.
     */
    private var binding: FloatingViewTosDialogBinding? = null

    override val layoutId: Int
        get() = R.layout.floating_view_tos_dialog

    /**
     * Both values are read from the checkboxes at the moment accept is tapped.
     */
    data class TOSState(val acceptedEmail: Boolean, val isEuResident: Boolean)
    enum class Mode {
        SignUpEmail,
        SignUpFacebook,
        PostSignUp,
    }

    private fun updateAcceptButton() {
        val binding = binding!!

        val tosCheckBoxSelected = binding.tosCheckbox.isChecked
        val gdprCheckBoxSelected = binding.gdprCheckbox.isChecked
        val ageCheckBoxSelected = binding.ageCheckbox.isChecked
        // Terms must be ticked, and ticking GDPR additionally requires the age box, e.g. terms on,
        // GDPR on, age off gives disabled; terms on, GDPR off gives enabled whatever the age box
        // says.
        val acceptButtonEnabled = tosCheckBoxSelected && (!gdprCheckBoxSelected || ageCheckBoxSelected)

        with(binding.acceptMaterialButton) {
            alpha = if (acceptButtonEnabled) 1f else 0.5f
            isEnabled = acceptButtonEnabled
        }
    }

    /**
     * Returns true for PostSignUp without calling super, so the base class never handles the press
     * in that mode.
     */
    override fun onBackPressed(): Boolean {
        // Post sign-up, don't allow the TOS to be closed
        return mode == Mode.PostSignUp || super.onBackPressed()
    }

    override fun onInflateView(context: Context?, viewGroup: ViewGroup?): View {
        val inflater = LayoutInflater.from(context)
        val binding = FloatingViewTosDialogBinding.inflate(inflater, viewGroup, false)
        // Must be assigned before onViewInflated runs, because that method dereferences binding
        // with !!.
        this.binding = binding
        onViewInflated(binding.root)
        return this.binding!!.root
    }

    override fun onRemoveDialog() {
        super.onRemoveDialog()
        binding = null
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        if (view == null) return

        if (mode == Mode.PostSignUp) {
            // Don't allow backgrounds to be clicked when user has to take action
            floatingViewRoot?.setOnClickListener(null)
        }

        val context = view.context
        val color = R.color.darkPurple.asColor(context)
        with(binding!!) {

            // Starts ticked, so the first updateAcceptButton call enables the button until the
            // user unticks it.
            tosCheckbox.apply {
                isChecked = true
                setOnClickListener { updateAcceptButton() }
            }

            // Email opt-in defaults to on and has no listener because it does not affect the
            // accept rule.
            emailCheckbox.apply {
                isChecked = true
            }

            gdprCheckbox.apply {
                setOnClickListener {
                    if ((it as CheckBox).isChecked) {
                        ageCheckbox.visibility = View.VISIBLE
                    } else {
                        // Clearing the age box when GDPR is unticked stops a stale tick from
                        // satisfying the rule after GDPR is ticked again; INVISIBLE keeps its
                        // layout space.
                        ageCheckbox.isChecked = false
                        ageCheckbox.visibility = View.INVISIBLE
                    }

                    updateAcceptButton()
                }
            }

            ageCheckbox.apply {
                CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))
                setOnClickListener {
                    updateAcceptButton()
                }
            }

            acceptMaterialButton.apply {
                setTextColor(R.color.white_100_100.asColor())
                setOnClickListener {
                    // The dialog is removed before the activity check, so it closes even when the
                    // activity is gone and onAccept is skipped.
                    FloatingViewManager.removeDialog(this@TosDialog)
                    obtaniaBaseActivityWeakReference.get() ?: return@setOnClickListener
                    val acceptedEmail = emailCheckbox.isChecked
                    val isEuResident = gdprCheckbox.isChecked
                    if (mode == Mode.PostSignUp) {
                        // Both callbacks report the same state, so a failed consent update still
                        // lets the caller continue.
                        NetworkHelper.UpdateConsent(
                            acceptedEmail,
                            isEuResident,
                            object : BaseApiCallback<ObtaniaResponse<JsonObject>>() {
                                override fun onErrorResult(response: ObtaniaResponse<*>) {
                                    onAccept?.invoke(TOSState(acceptedEmail, isEuResident))
                                }

                                override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
                                    onAccept?.invoke(TOSState(acceptedEmail, isEuResident))
                                }
                            })
                    } else {
                        onAccept?.invoke(TOSState(acceptedEmail, isEuResident))
                    }
                }
            }

            // Runs after the checkboxes are set up so the button's enabled state and alpha match
            // the initial ticks.
            updateAcceptButton()

            tosLinkTextView.apply {
                text = SpannableStringBuilder().apply {
                    this.append(R.string.Show_Terms.asCharacterSequence(view.context)).also {
                        val builderLength = it.length
                        val url = R.string.obtania_link_term_of_service.asString(view.context)
                        // The link covers the whole Show_Terms text; the movement method set below
                        // is what makes the span respond to taps.
                        it.setSpan(URLSpan(url), 0, builderLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.setSpan(StyleSpan(Typeface.BOLD), it.length, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Hands BaseDialog the concrete instance.
     */
    override fun getLocalReference(): TosDialog = this
}
