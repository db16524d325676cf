package com.obtania.obtania.ObtaniaCore.Sources.Ui.DialogFragments

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.WindowManager

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R

/**
 * This class is used as a base for obtania dialog fragments.
 * This is for the associating the basic functionality with [.onCreateDialog] and pushing the dialog. In that case, we'll add the BlurImage
 *
 *
 * This class adds
 * - basic window stuff for blurring ([.onCreateDialog])
 */
open class BlurDialogFragment : DialogFragment() {

    /**
     * This function is responsible for loading and configuring the blurred background.
     *
     * @return The configured blurred [Dialog]
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create the Dialog here
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)

        // Background resource
        val backgroundColor = ObtaniaApplication.getResourceColor(R.color.blur_background)

        // Grab the background window to blur
        val viewToBlur = dialog.window?.decorView?.findViewById<View>(android.R.id.content)
        // The blur is taken from the host activity's window. The cast fails if the host is not a
        // ObtaniaBaseActivity.
        val blurredBackground = ObtaniaViewUtils.blurActivityWindowBackground(activity as ObtaniaBaseActivity?, backgroundColor)

        // These window flags exist only from Lollipop on, so older devices get a plain translucent
        // window without drawing behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // When no blurred bitmap is produced, a gradient window background is used instead.
        if (blurredBackground == null) {
            dialog.window?.setBackgroundDrawableResource(R.color.basic_rainbow_gradient)
        } else {
            // Assign the background the new blurred picture
            viewToBlur?.setBackground(BitmapDrawable(resources, blurredBackground))
        }

        return dialog
    }
}
