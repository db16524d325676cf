/*
 * Wraps a plain View.OnClickListener so that only the button's second click calls it, with the
 * button as the view.
 */
package com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton

import android.view.View

class OnClickListenerBundlePurchaseButtonListener(private val onClickListener: View.OnClickListener) : DefaultBundlePurchaseButtonListener() {
    override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
        onClickListener.onClick(bundlePurchaseButton)
    }
}
