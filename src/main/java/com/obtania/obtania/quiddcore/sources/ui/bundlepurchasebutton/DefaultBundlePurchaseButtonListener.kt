package com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

/**
 * Handles taps on a bundle purchase button: the second tap buys the button's bundle through the
 * application's BillingViewModel, which buys coin and free bundles directly and reserves in-app
 * bundles on the server before the store purchase runs. Its purchase-in-progress, sold-out and
 * not-enough-coins answers come back as billing events.
 */
open class DefaultBundlePurchaseButtonListener : BundlePurchaseButtonListener {

    override fun onFirstClick(bundlePurchaseButton: BundlePurchaseButton) {}

    /**
     * Nothing happens if the button has no bundle, or while another purchase is in progress (the
     * view model refuses it).
     */
    override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
        val obtaniaBundle = bundlePurchaseButton.obtaniaBundle ?: return
        ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseObtaniaBundle(obtaniaBundle)
    }

    override fun onStateChange(bundlePurchaseButton: BundlePurchaseButton, checked: Boolean) {}
}
