/*
 * Shows one username field in the welcome flow and hands the chosen name to the activity-scoped
 * WelcomeScreenViewModel. While the field has focus, each edit goes through
 * ObtaniaUsernameTextWatcher, which disables the done button and asks the fragment-scoped
 * UsernamePickerViewModel to validate the text. That view model's integer state then sets the
 * field's error text, the button label and the end-icon action. Tapping the button, or the
 * keyboard Done action, disables the button and submits the text. The button is enabled again once
 * the activity view model reports it is no longer loading.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView

class UsernamePickerFragment : ObtaniaBaseFragment()
{
    companion object
    {
        fun newInstance(): UsernamePickerFragment
        {
            return UsernamePickerFragment()
        }
    }

    /**
     * Scoped to the hosting activity, so other fragments of that activity share it; the picker
     * view model below belongs to this fragment alone.
     */
    private val activityViewModel: WelcomeScreenViewModel by activityViewModels()
    private val usernamePickerViewModel: UsernamePickerViewModel by viewModels()

    /**
     * All four are bound in onViewCreated, and onResume relies on the view already existing when
     * it touches usernameEditText.
     */
    private lateinit var descriptionTextView: ObtaniaTextView
    private lateinit var usernameEditText: TextInputEditText
    private lateinit var usernameEditTextLayout: TextInputLayout
    private lateinit var doneButton: BaseMaterialButton

    override fun onBackPressed(): Boolean
    {
        ObtaniaLog.log("Preventing back press on UsernamePickerFragment")
        return true // prevent back navigation
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_username_picker

    override fun onResume()
    {
        super.onResume()
        // Requesting focus also fires the focus listener set in onViewCreated, which attaches the
        // text watcher, and the forced soft input opens the keyboard without a tap.
        usernameEditText.requestFocus()
        context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { it as? InputMethodManager }?.let { it.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a missing id in the layout fail here at once instead of at a later use.
        descriptionTextView = view.findViewById(R.id.description_textview)!!
        usernameEditText = view.findViewById(R.id.username_edittext)!!
        usernameEditTextLayout = view.findViewById(R.id.username_edittext_layout)!!
        doneButton = view.findViewById(R.id.done_button)!!

        // Except while the field is unfocused, pressing Done on the keyboard behaves exactly like
        // tapping the done button.
        val doneOnKeyboard = TextView.OnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                // callOnClick runs the same listener as a tap, so submission logic lives in one
                // place. Returning true marks Done as handled, and false leaves every other action
                // to default handling.
                doneButton.callOnClick()
                true
            }
            else
            {
                false
            }
        }

        usernameEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val editText = usernameEditText
            if (hasFocus)
            {
                editText.addTextChangedListener(textWatcher)
                // Gaining focus restores the editor action listener that blur clears, so the IME
                // Done action keeps reaching the done button.
                editText.setOnEditorActionListener(doneOnKeyboard)
            }
            else
            {
                // With the watcher removed, text changes made while the field is unfocused trigger
                // no validation.
                editText.removeTextChangedListener(textWatcher)
                editText.setOnEditorActionListener(null)
            }
        }

        // Set here as well because no focus change may have happened yet when the user first
        // presses Done.
        usernameEditText.setOnEditorActionListener(doneOnKeyboard)

        usernameEditText.isCursorVisible = true
        doneButton.setOnClickListener {
            // Disabling first blocks a second submission while the request is pending, and the
            // isLoading observer re-enables the button. A null text is sent as an empty string.
            doneButton.isEnabled = false
            activityViewModel.updateUsername(usernameEditText.text?.toString() ?: "")
        }

        // Starting state until the picker view model emits: no error, no end icon, and the button
        // offers Decide_Later.
        usernameEditTextLayout.isEndIconVisible = false
        usernameEditTextLayout.error = null
        doneButton.setText(R.string.Decide_Later)
        doneButton.isEnabled = true

        // State 0 clears the error and shows Decide_Later. States 1 to 3 show the length, invalid
        // or already-registered error with Next. State 4 clears the error and shows Next. Every
        // branch re-enables the button that the text watcher disabled, and any other value changes
        // nothing.
        usernamePickerViewModel.state.observe(viewLifecycleOwner) {
            when (it)
            {
                0 ->
                {
                    usernameEditTextLayout.error = null
                    usernameEditTextLayout.isEndIconVisible = true
                    doneButton.setText(R.string.Decide_Later)
                    doneButton.isEnabled = true
                    // In states 0 to 3 the end icon forwards to onClearPressed.
                    usernameEditTextLayout.setEndIconOnClickListener {
                        usernamePickerViewModel.onClearPressed()
                    }
                }

                1 ->
                {
                    usernameEditTextLayout.error = R.string.ERROR_SUBCODE_USERNAME_LENGTH.asString()
                    doneButton.setText(R.string.Next)
                    doneButton.isEnabled = true
                    usernameEditTextLayout.setEndIconOnClickListener {
                        usernamePickerViewModel.onClearPressed()
                    }
                }

                2 ->
                {
                    usernameEditTextLayout.error = R.string.invalid_username.asString()
                    doneButton.setText(R.string.Next)
                    doneButton.isEnabled = true
                    usernameEditTextLayout.setEndIconOnClickListener {
                        usernamePickerViewModel.onClearPressed()
                    }
                }

                3 ->
                {
                    usernameEditTextLayout.error = R.string.Username_Already_Registered.asString()
                    doneButton.setText(R.string.Next)
                    doneButton.isEnabled = true
                    usernameEditTextLayout.setEndIconOnClickListener {
                        usernamePickerViewModel.onClearPressed()
                    }
                }

                4 ->
                {
                    usernameEditTextLayout.isEndIconVisible = true
                    usernameEditTextLayout.error = null
                    doneButton.setText(R.string.Next)
                    doneButton.isEnabled = true
                    usernameEditTextLayout.setEndIconOnClickListener {
                        // In state 4 the end icon submits the current text itself, disabling the
                        // field rather than the done button.
                        usernameEditText.isEnabled = false
                        activityViewModel.updateUsername(usernameEditText.text?.toString() ?: "")
                    }
                }

            }
        }

        // Only a false value acts; while loading is true the controls stay as they are.
        activityViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading)
            {
                usernameEditTextLayout.isEnabled = true
                doneButton.isEnabled = true
            }
        }
    }

    /**
     * Initialized at construction, before onViewCreated runs, so the focus listener can use it
     * even though it is declared further down.
     */
    private val textWatcher = ObtaniaUsernameTextWatcher()

    /**
     * Declared inner so it can reach the fragment's button and picker view model.
     */
    inner class ObtaniaUsernameTextWatcher : TextWatcher
    {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        {
            // Don't need to do anything here.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {
            // Don't need to do anything here.
        }

        override fun afterTextChanged(sourceString: Editable?)
        {
            if (sourceString != null)
            {
                val value = sourceString.toString()

                // The button stays disabled until the picker view model posts a state for this
                // value. A null Editable skips both steps.
                doneButton.isEnabled = false

                usernamePickerViewModel.validateUsername(value)
            }
        }
    }
}
