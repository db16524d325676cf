/*
 * Shows the dialog in a translucent, title-less window and paints its content area with a blurred
 * bitmap from ObtaniaViewUtils.blurActivityWindowBackground, using a plain color when no bitmap
 * comes back. The bitmap is captured in onCreateDialog, after the base class has built the
 * back-press-aware dialog, and kept in a field so it can become the content view's background.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

/**
 * [DialogFragment] that blurs the content behind it.
 */
open class BlurDialogFragment : BaseDialogFragment() {

    private var backgroundBlurImage: Bitmap? = null

    override fun getTheme(): Int = android.R.style.Theme_Translucent_NoTitleBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Captured on every dialog creation, so a recreated fragment blurs whatever the
            // activity shows at that moment.
            backgroundBlurImage = ObtaniaViewUtils.blurActivityWindowBackground(activity, R.color.black_100_50.asColor())
            it.window?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // With a null bitmap the whole window gets the fallback color resource, not the
                // content view.
                if (backgroundBlurImage == null) {
                    setBackgroundDrawableResource(R.color.dialogFragmentBackgroundColor)
                } else {
                    // If the content view is not found, nothing is drawn behind the dialog beyond
                    // the translucent theme.
                    val findViewById = decorView.findViewById<View>(android.R.id.content)
                    findViewById?.background = BitmapDrawable(resources, backgroundBlurImage)
                }
            }
        }
    }
}
