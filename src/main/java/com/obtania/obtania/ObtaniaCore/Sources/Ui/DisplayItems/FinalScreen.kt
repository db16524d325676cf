/*
 * Base for the end-of-viewer screen: subclasses supply the root view and fill it in show(). The
 * defaults do nothing on show and on bundle updates, allow rewind, and hide by making the
 * container INVISIBLE, so it keeps its layout space.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.DisplayItems

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity

abstract class FinalScreen(val finalScreenContainer: FrameLayout) {

    abstract val finalScreenRoot: ViewGroup

    open fun show(obtaniaBaseActivity: ObtaniaBaseActivity, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) {
    }

    open fun hide() {
        finalScreenContainer.visibility = View.INVISIBLE
    }

    open fun allowsRewind(): Boolean {
        return true
    }

    open fun receiveAllBundlesMqtt(bundle: ObtaniaBundle?, topic: String, payload: String) {
        // Do nothing
    }
}
