/*
 * Routes back presses in the dialog first to FloatingViewManager, then to the subclass's
 * onBackPressed hook, and closes the dialog through the default Dialog handling only when neither
 * consumes the press. onViewCreated keeps the inflated root so obtainRootViewGroup can return it;
 * before then it returns null.
 */
package com.obtania.obtania.quiddcore.sources.ui.dialogfragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager

abstract class BaseDialogFragment : DialogFragment() {
    private var rootViewGroup: ViewGroup? = null
    fun obtainRootViewGroup() = rootViewGroup

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (FloatingViewManager.isBackConsumedByFloatingViews(this@BaseDialogFragment)) return
                if (this@BaseDialogFragment.onBackPressed()) return
                super.onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ObtaniaLog.log("onViewCreated()", javaClass.simpleName)
        // The cast throws ClassCastException if a subclass inflates a root view that is not a
        // ViewGroup.
        rootViewGroup = view as ViewGroup
    }

    open fun onBackPressed(): Boolean = false
}
