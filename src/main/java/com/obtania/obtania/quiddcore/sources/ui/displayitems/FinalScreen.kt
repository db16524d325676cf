/*
 * A base for the screen shown in a container at the end of the viewer: subclasses supply the root
 * view and show(). By default, hide makes the container invisible, rewind is allowed, and bundle
 * MQTT messages are ignored.
 */
package com.obtania.obtania.quiddcore.sources.ui.displayitems

import android.view.View.INVISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.models.realm.ObtaniaBundle

abstract class FinalScreen(val finalScreenContainer: FrameLayout) {
    abstract val finalScreenRoot: ViewGroup
    abstract fun show(obtaniaBaseActivity: ObtaniaBaseActivity, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment)
    open fun allowsRewind(): Boolean { return true }
    open fun hide() { this.finalScreenContainer.setVisibility(INVISIBLE) }
    open fun receiveAllBundlesMqtt(bundle: ObtaniaBundle?, topic: String, payload: String) {}
}
