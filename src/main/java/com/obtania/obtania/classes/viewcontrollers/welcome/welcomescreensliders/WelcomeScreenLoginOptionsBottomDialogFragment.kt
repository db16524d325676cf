/*
 * Bottom sheet with two sign-in buttons whose labels and actions depend on a Mode passed in the
 * fragment arguments. newInstance stores the mode's name and onCreate turns it back into a Mode.
 * onViewCreated then labels the buttons and sends their clicks to the activity-scoped
 * WelcomeScreenViewModel before dismissing the sheet.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenViewModel
import com.obtania.obtania.databinding.LoginOptionsBottomDialogFragmentBinding
import com.obtania.obtania.ui.extensions.expandToContentHeight

class WelcomeScreenLoginOptionsBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: LoginOptionsBottomDialogFragmentBinding
    /**
     * Scoped to the host activity, so the screen that opened the sheet shares the view model that
     * receives these calls.
     */
    private val activityViewModel: WelcomeScreenViewModel by activityViewModels()

    private lateinit var mode: Mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing mode argument throws IllegalStateException; a name that is not a Mode constant
        // makes valueOf throw instead.
        mode = arguments?.getString("mode")?.let { Mode.valueOf(it) }
            ?: throw IllegalStateException("Should not be null")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginOptionsBottomDialogFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // In both modes the bottom button calls onSignUpClicked with isFacebook set to true; only
        // the top button's text and action differ.
        when (mode) {
            Mode.Login -> {
                binding.topButton.setText(R.string.login_with_email)
                binding.bottomButton.setText(R.string.More_Options)

                binding.topButton.setOnClickListener {
                    activityViewModel.onLoginClicked()
                    // Each handler notifies the view model first and then closes the sheet.
                    dismiss()
                }
                binding.bottomButton.setOnClickListener {
                    activityViewModel.onSignUpClicked(isFacebook = true)
                    dismiss()
                }
            }
            Mode.SignUp -> {
                binding.topButton.setText(R.string.Sign_up_with_email)
                binding.bottomButton.setText(R.string.More_Options)

                binding.topButton.setOnClickListener {
                    activityViewModel.onSignUpClicked()
                    dismiss()
                }
                binding.bottomButton.setOnClickListener {
                    activityViewModel.onSignUpClicked(isFacebook = true)
                    dismiss()
                }
            }
        }

        // Called last, once both buttons have their text and click handlers.
        expandToContentHeight()
    }

    companion object {
        enum class Mode {
            Login, SignUp
        }

        /**
         * The mode is stored as its enum name under the key "mode", the same key onCreate reads,
         * so it is kept when the framework recreates the fragment.
         */
        fun newInstance(mode: Mode): WelcomeScreenLoginOptionsBottomDialogFragment {
            return WelcomeScreenLoginOptionsBottomDialogFragment().also {
                it.arguments = Bundle().also {
                    it.putString("mode", mode.name)
                }
            }
        }
    }
}
