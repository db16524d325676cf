package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R

/**
 * This is a Obtania standard [DialogFragment] class that is used provide a default
 * loading screen. It is used for a variety of purposes such as actually loading a page, or using it as a blocking time
 * for any asynchronous task that might be running.
 *
 *
 * This class adds
 * - Configurable text and progressbar coloring ([.textColor] and [.progressBarColor])
 * - Configurable [.outsideClickExit] and [.backPressClickExit] flags
 */
class LoadingDialogFragment : DialogFragment() {

    private var loadingText: String? = null
    private var loadingTextView: TextView? = null

    // region Configureable States
    private var textColor: Int = 0
    private var progressBarColor: Int = 0
    private var outsideClickExit: Boolean = false
    private var backPressClickExit: Boolean = false
    //endregion

    //region Callbacks
    private var onBackPressClicked: DialogInterface.OnClickListener? = null
    //endregion

    /**
     * Creates the dialog of which will be used to display this animation
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When back-press exit is disabled, back does not dismiss the dialog. It only calls the
        // optional callback, with which 0.
        val dialog = object : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
            //basic override for back press functionality
            override fun onBackPressed() {
                if (!backPressClickExit) {
                    if (onBackPressClicked != null) {
                        this@LoadingDialogFragment.onBackPressClicked?.onClick(this@LoadingDialogFragment.dialog, 0)
                    }
                } else {
                    super.onBackPressed()
                }
            }
        }

        // This early call is overridden by the one just before return. That later value is still
        // the default false, because the arguments are read only in onCreateView.
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.loading_dialog_shape)
        dialog.setCanceledOnTouchOutside(outsideClickExit)
        return dialog
    }

    /**
     * Inflates the loading layout and reads the configuration from the arguments.
     * Without explicit text, the default loading string is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout that is going to be represented in the dialog
        val rootView = inflater.inflate(R.layout.dialog_loading, container, false)

        // Missing arguments fall back to yellow colors and to allowing both exits. This covers a
        // fragment built without getInstance.
        textColor = arguments?.getInt(TEXT_COLOR_ARG, Color.YELLOW) ?: Color.YELLOW
        progressBarColor = arguments?.getInt(PROGRESS_COLOR_ARG, Color.YELLOW) ?: Color.YELLOW
        outsideClickExit = arguments?.getBoolean(OUTSIDE_CLICK_ARG, true) ?: true
        backPressClickExit = arguments?.getBoolean(BACKPRESS_CLICK_CANCEL_ARG, true) ?: true

        // Apply the outside click setting to an existing dialog
        val dialog = dialog
        // The dialog already exists by the time the view is created, so the real outside-click
        // setting is applied here once the arguments have been read.
        dialog?.setCanceledOnTouchOutside(outsideClickExit)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View's creation
        val loadingProgressBar = view.findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar)
        loadingTextView = view.findViewById(R.id.loadingProgressText)

        // Colors
        ObtaniaViewUtils.setColorFilter(loadingProgressBar, progressBarColor)
        // This assumes the layout contains loadingProgressText. Without it, this throws.
        loadingTextView!!.setTextColor(textColor)

        // Apply any text that was set before the view existed
        setLoadingText(loadingText)
    }

    fun setOnBackPressClicked(callback: DialogInterface.OnClickListener?) {
        onBackPressClicked = callback
    }

    /**
     * Text can be set before the view exists. It is stored and applied in onViewCreated. Null
     * shows the default loading string.
     */
    fun setLoadingText(loadingText: String?) {
        this.loadingText = loadingText

        if (loadingTextView != null) {
            loadingTextView!!.text = this.loadingText ?: ObtaniaApplication.getResourceString(R.string.loading_dialog_default_text)
        }
    }

    /**
     * The configuration travels in the arguments bundle so that it survives the fragment being
     * recreated.
     */
    companion object {

        private const val TEXT_COLOR_ARG = "TEXT_COLOR_ARG"
        private const val PROGRESS_COLOR_ARG = "PROGRESS_COLOR_ARG"
        private const val OUTSIDE_CLICK_ARG = "OUTSIDE_CLICK_ARG"
        private const val BACKPRESS_CLICK_CANCEL_ARG = "BACKPRESS_CLICK_CANCEL_ARG"

        /**
         * Creates an instance of LoadingDialogFragment.
         *
         * @param textColor       The [.textColor] of the text underneath the progressbar
         * @param progressBarColor The [.progressBarColor] of the progress bar
         * @param outsideClickExit The [dismiss][.outsideClickExit] upon click outside this dialog's popup space.
         * @param backPressClickExit The [override][.backPressClickExit] upon clicking "back" from your android device
         */
        fun getInstance(textColor: Int, progressBarColor: Int, outsideClickExit: Boolean, backPressClickExit: Boolean): LoadingDialogFragment {
            // Create a new instance
            val bundle = Bundle()
            bundle.putInt(TEXT_COLOR_ARG, textColor)
            bundle.putInt(PROGRESS_COLOR_ARG, progressBarColor)
            bundle.putBoolean(OUTSIDE_CLICK_ARG, outsideClickExit)
            bundle.putBoolean(BACKPRESS_CLICK_CANCEL_ARG, backPressClickExit)

            // Create the fragment and send the data to it
            val fragment = LoadingDialogFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
