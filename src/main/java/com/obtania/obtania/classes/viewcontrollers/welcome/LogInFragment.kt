/*
 * Login screen for the welcome flow. It checks the username and password fields as the user types
 * and enables the send button only when the username is present and the password is 5 to 64
 * characters long. When the username field gains or loses focus, it shows a welcome line with the
 * typed name highlighted. On send, it passes the credentials to the `WelcomeScreenViewModel`
 * shared with the host activity. `onViewCreated` binds the view, attaches every listener, prefills
 * a saved username and then runs both update methods once, so the initial state matches the field
 * contents.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.graphics.Typeface
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.isEmpty
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.FragmentLoginBinding

class LogInFragment: ObtaniaBaseFragment() {

    /**
     * Assigned only in `onViewCreated`, so the update methods and listeners must not run before
     * the view exists.
     */
    private lateinit var binding: FragmentLoginBinding
    /**
     * `activityViewModels` scopes the model to the host activity, so login and back-press events
     * reach the same instance the activity observes.
     */
    private val activityViewModel: WelcomeScreenViewModel by activityViewModels()

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_login
    }

    companion object {
        fun newInstance(): LogInFragment = LogInFragment()
    }

    /**
     * Checks both fields on every call, so both errors can show at once. For example, username
     * "ann" with a 4-character password shows the password error and disables send, while a
     * 5-character password clears the error and enables it.
     */
    private fun updateSendButton() {
        (binding.loginInfoEditText.text.toString()).let { usedLoginInformation ->
            val passwordLength = binding.passwordEditText.text.toString().length

            // Set to true by either validation failure, and never reset to false within a call.
            var shouldDisableSend = false

            // `takeIf` gives null when its predicate is false, which clears the error. The `also`
            // block records the failure as a side effect of that same predicate.
            binding.loginInfoEditText.error = getString(R.string.error_field_cannot_be_empty).takeIf {
                isEmpty(usedLoginInformation).also { if (it) shouldDisableSend = true }
            }

            binding.passwordLayout.error = getString(R.string.ERROR_SUBCODE_PASSWORD_LENGTH).takeIf {
                (passwordLength < 5 || passwordLength > 64).also { if (it) shouldDisableSend = true }
            }

            // The IME Done handler reads this enabled state, so it acts as the single gate for
            // sending.
            binding.sendButton.isEnabled = !shouldDisableSend
        }
    }

    private fun updateWelcomeMessage() {
        // The focus listener can fire while the fragment is detached, and `requireContext` below
        // would throw in that case.
        if (!isAdded) {
            return
        }

        val usedLoginInformation = binding.loginInfoEditText.text.toString()
        if (TextUtils.isEmpty(usedLoginInformation)) {
            binding.welcomeTextView.text = null
            // `INVISIBLE` keeps the view's layout space, so the form does not shift when the name
            // is cleared.
            binding.welcomeTextView.visibility = View.INVISIBLE
        } else {
            SpannableStringBuilder().apply {
                // `getText` keeps the resource's markup, including its `Annotation` spans, which
                // the loop below looks for.
                this.append(requireContext().getText(R.string.login_username_welcome) as SpannedString)
                this.applyArgAnnotations(usedLoginInformation)
                (this.getSpans(0, this.length, Annotation::class.java)).forEach { annotation ->
                    if (annotation.key == "arg") {
                        val spanStart = this.getSpanStart(annotation)
                        val spanEnd = this.getSpanEnd(annotation)
                        // The exclusive-exclusive flags stop the colour and bold from spreading to
                        // text inserted at either edge of the `arg` range.
                        this.setSpan(ForegroundColorSpan(R.color.darkPurple.asColor(requireContext())), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                binding.welcomeTextView.text = this
                binding.welcomeTextView.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Notifies the view model before the base class decides whether the back press is
        // consumed.
        activityViewModel.onLoginClosed()
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentLoginBinding.bind(view)

        binding.loginInfoEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateSendButton()
            }
        })

        // Fires on both gaining and losing focus, so the welcome line refreshes when the user
        // leaves the username field.
        binding.loginInfoEditText.setOnFocusChangeListener { _, _ ->
            updateWelcomeMessage()
        }

        binding.loginInfoEditText.setOnEditorActionListener { _, actionId, _ ->
            when {
                actionId == EditorInfo.IME_ACTION_NEXT -> {
                    binding.passwordEditText.requestFocus()
                    true
                }
                else -> false
            }
        }

        // This runs after the username watcher is attached, so `setText` triggers
        // `updateSendButton` immediately.
        val savedUsername = AppPrefs.getInstance().retrieveLocalUsername()
        if (savedUsername.isNotEmpty()) {
            binding.loginInfoEditText.setText(savedUsername)
        }

        binding.passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            when {
                // Returning true marks Done as handled even when send is disabled, so nothing is
                // submitted with invalid input.
                actionId == EditorInfo.IME_ACTION_DONE -> {
                    if (binding.sendButton.isEnabled) {
                        binding.sendButton.callOnClick()
                    }
                    true
                }
                else -> false
            }
        }

        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateSendButton()
            }
        })

        binding.forgotPasswordTextView.setOnClickListener {
            WebViewActivity.StartMe(requireContext(), R.string.obtania_link_forgot_passowrd)
        }

        // Reads the fields at click time. The Done key reaches this through `callOnClick`.
        binding.sendButton.setOnClickListener {
            val usedLoginInformation = binding.loginInfoEditText.text.toString()
            val password = binding.passwordEditText.text.toString()
            activityViewModel.emailLoginFlow(usedLoginInformation, password)
        }

        // Both calls are needed because a focus change has not happened yet and there may be no
        // saved username to trigger the watcher.
        updateWelcomeMessage()
        updateSendButton()
    }
}
