/*
 * Shows a translucent loading overlay with a tinted progress bar and a text label, configured
 * through argument keys written by getInstance and adjusted later through setters. onCreateView
 * copies the colors and cancel flags from the arguments into fields, and onViewCreated applies
 * them to the views. Back presses either close the dialog normally or, when back-press cancel is
 * off, go to the registered listener. The overlay is dismissed whenever the fragment pauses.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class LoadingDialogFragment : DialogFragment() {

    private var progressBar: ContentLoadingProgressBar? = null
    private var loadingTextView: TextView? = null
    private var loadingText: String? = null
    /**
     * These defaults apply until onCreateView reads the arguments, and when a key is missing from
     * them.
     */
    private var textColor: Int = Color.YELLOW
    private var progressBarColor: Int = Color.YELLOW
    private var outsideClickExit = true
    private var backPressClickExit = true
    private var onBackPressClicked: DialogInterface.OnClickListener? = null

    companion object {
        private const val TEXT_COLOR_ARG = "TEXT_COLOR_ARG"
        private const val PROGRESS_COLOR_ARG = "PROGRESS_COLOR_ARG"
        private const val OUTSIDE_CLICK_ARG = "OUTSIDE_CLICK_ARG"
        private const val BACKPRESS_CLICK_CANCEL_ARG = "BACKPRESS_CLICK_CANCEL_ARG"

        fun getInstance(
            textColor: Int,
            progressBarColor: Int,
            canBeCancel: Boolean,
            backPressCancel: Boolean
        ): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            val bundle = Bundle()
            bundle.putInt(TEXT_COLOR_ARG, textColor)
            bundle.putInt(PROGRESS_COLOR_ARG, progressBarColor)
            bundle.putBoolean(OUTSIDE_CLICK_ARG, canBeCancel)
            bundle.putBoolean(BACKPRESS_CLICK_CANCEL_ARG, backPressCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This runs before onCreateView, so setCanceledOnTouchOutside here sees the field default;
     * onCreateView applies the argument value afterwards.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            override fun onBackPressed() {
                // The flag is read when the press happens, so it reflects the value loaded from
                // the arguments.
                if (!backPressClickExit) {
                    // Passes the fragment's dialog and 0 as the button index; with no listener
                    // set, the press is swallowed and the dialog stays open.
                    onBackPressClicked?.onClick(dialog, 0)
                } else {
                    super.onBackPressed()
                }
            }
        }.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                setBackgroundDrawableResource(R.color.dialogFragmentBackgroundColorLight)
            }
            setCanceledOnTouchOutside(outsideClickExit)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_loading, container, false).apply {
            // Runs on each view creation, so colors or cancel flags given to updateColors or
            // setCanBeCancel before this point are replaced by the argument values.
            arguments?.run {
                textColor = getInt(TEXT_COLOR_ARG, Color.YELLOW)
                progressBarColor = getInt(PROGRESS_COLOR_ARG, Color.YELLOW)
                outsideClickExit = getBoolean(OUTSIDE_CLICK_ARG, true)
                backPressClickExit = getBoolean(BACKPRESS_CLICK_CANCEL_ARG, true)
            }
            dialog?.setCanceledOnTouchOutside(outsideClickExit)
        }
    }

    override fun onPause() {
        super.onPause()
        // The state-loss variant lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.loading_progressbar)
        loadingTextView = view.findViewById(R.id.loading_textview)
        ObtaniaViewUtils.setColorFilter(progressBar, progressBarColor)
        loadingTextView?.setTextColor(textColor)
        // Applies text stored before the views existed; a null value shows the Loading string
        // resource.
        setLoadingText(loadingText)
    }

    fun setCanBeCancel(canBeCancel: Boolean) {
        outsideClickExit = canBeCancel
        dialog?.setCanceledOnTouchOutside(canBeCancel)
    }

    fun setLoadingText(text: String?) {
        loadingText = text
        // Before onViewCreated the view is null, so only the field is updated and onViewCreated
        // applies it.
        loadingTextView?.text = text ?: R.string.Loading.asString()
    }

    fun setOnBackPressClicked(backPressListener: DialogInterface.OnClickListener?) {
        onBackPressClicked = backPressListener
    }

    /**
     * Called before the view exists, this only changes the fields, and onCreateView then
     * overwrites them from the arguments.
     */
    fun updateColors(textColor: Int, progressBarColor: Int) {
        this.textColor = textColor
        this.progressBarColor = progressBarColor
        loadingTextView?.setTextColor(textColor)
        progressBar?.let { ObtaniaViewUtils.setColorFilter(it, progressBarColor) }
    }
}
