/*
 * Runs the sign-up form: an email field and a password field are checked on every text change, and
 * the send button is enabled only while both pass. The shared text watcher drives
 * updateSendButton, which calls updateDetails to set the error text on each field and then toggles
 * the button. Submitting, whether by the button or the keyboard's Done action, passes the entered
 * email and password to the activity-scoped WelcomeScreenViewModel, and leaving with back notifies
 * it that sign-up closed. A drawable on the password field switches between masked and visible
 * input.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.extensions.isEmpty
import com.obtania.obtania.databinding.FragmentSignupBinding
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.setDrawableClickListener
import java.util.regex.Pattern

class SignUpFragment : ObtaniaBaseFragment() {
    private lateinit var binding: FragmentSignupBinding
    override fun getLayoutForFragment(): Int = R.layout.fragment_signup
    /**
     * Scoped to the hosting activity, so this fragment reports to the same WelcomeScreenViewModel
     * instance that other screens of that activity use.
     */
    private val activityViewModel by activityViewModels<WelcomeScreenViewModel>()
    private lateinit var loadingProgressBar: CircularProgressDrawable
    /**
     * False means the password is masked; each tap on the right-hand drawable flips it.
     */
    private var showPassword = false
    companion object {
        /**
         * Android's built-in email address pattern.
         */
        private val PATTERN_EMAIL: Pattern =
            Patterns.EMAIL_ADDRESS

        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }

    /**
     * Null or blank text is rejected before the regex runs, and matches() requires the whole
     * string to fit, not just part of it.
     */
    private fun isValidEmail(email: String?): Boolean {
        return if (email.isNullOrBlank()) {
            false
        } else {
            PATTERN_EMAIL.matcher(email).matches()
        }
    }

    private fun setSendButtonEnabled(enabled: Boolean) {
        binding.sendButton.isEnabled = enabled
    }

    // returns true if valid, false otherwise!
    private fun updateDetails(): Boolean {
        // Both fields are checked on every call, so each field's error is set or cleared even when
        // the other one fails.
        val email = binding.emailEditText.text?.toString()
        val password = binding.passwordEditText.text?.toString()

        // Counts failed checks; the result is true only when no check failed.
        var errors = 0
        binding.emailLayout.error = if (!isValidEmail(email)) {
            errors++
            getString(R.string.ERROR_SUBCODE_EMAIL_FORMAT)
        } else null

        loadingProgressBar.stop()

        // Missing text counts as length 0, so an empty password fails the minimum.
        val passwordLength = password?.length ?: 0
        // Lengths 5 to 64 inclusive pass; for example "abcd" (4) gets the length error, 64
        // characters pass and 65 fail.
        binding.passwordLayout.error = if (passwordLength < 5 || passwordLength > 64) {
            errors++
            getString(R.string.ERROR_SUBCODE_PASSWORD_LENGTH)
        } else null

        return errors <= 0
    }

    private fun updateSendButton() {
        // Besides returning the result, this call writes the error messages, so errors update as
        // the user types.
        val hasValidInputs = updateDetails()

        if (!hasValidInputs) {
            setSendButtonEnabled(false)
            return
        }

        val email = binding.emailEditText.text?.toString()
        val password = binding.passwordEditText.text?.toString()

        val canSubmit = !email.isEmpty() && !password.isEmpty()

        setSendButtonEnabled(canSubmit)
    }

    /**
     * The view model is told that sign-up closed before the default back handling runs.
     */
    override fun onBackPressed(): Boolean {
        activityViewModel.onSignupClosed()

        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSignupBinding.bind(view)

        // The stroke width is given in dp and converted to pixels, and the spinner cycles through
        // five bar colours.
        loadingProgressBar = CircularProgressDrawable(view.context).apply {
            strokeWidth = 20f.dpToPx()
            setColorSchemeColors(
                R.color.barColorListing.asColor(),
                R.color.barColorExplore.asColor(),
                R.color.barColorCollection.asColor(),
                R.color.barColorTrading.asColor(),
                R.color.barColorProfile.asColor()
            )
        }

        // A single watcher serves both fields; after any edit, the whole form is checked again.
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        }
        binding.emailEditText.addTextChangedListener(textWatcher)
        // Next moves focus to the password field, and returning true consumes the action; any
        // other action returns false so the default handling applies.
        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.passwordEditText.requestFocus()
                true
            } else {
                false
            }
        }
        binding.passwordEditText.addTextChangedListener(textWatcher)
        binding.passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done submits only when the button is enabled, so the keyboard cannot send input
                // that failed validation.
                if (binding.sendButton.isEnabled) {
                    binding.sendButton.callOnClick()
                }
                true
            } else {
                false
            }
        }
        binding.sendButton.setOnClickListener {
            // The text is read at click time, so the values sent are the ones the last validation
            // saw.
            val email = binding.emailEditText.text.toString()
            val password = binding.passwordEditText.text.toString()

            activityViewModel.updateUserInfo(email, password)
        }
        // The button starts disabled until an edit produces input that passes.
        binding.sendButton.isEnabled = false

        binding.passwordEditText.setDrawableClickListener { isLeft, _ -> // click handling -> toggling password visibility
            if (isLeft) return@setDrawableClickListener

            // Only a tap on the right-hand drawable gets here, because left-side taps return
            // early.
            showPassword = !showPassword
            with(binding.passwordEditText) {
                if (showPassword) {
                    // The visible variation shows the typed characters, and the eye icon marks
                    // that state.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    intrinsicDrawables(right = R.drawable.ic_eyes.asDrawable())
                } else {
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_NORMAL
                    intrinsicDrawables(right = R.drawable.ic_see_no_evil.asDrawable())
                }

                // The current selection is saved and re-applied so that the cursor stays in place
                // when the input type changes.
                val start = selectionStart
                val end = selectionEnd
                setSelection(start, end)
            }
        }
    }
}
