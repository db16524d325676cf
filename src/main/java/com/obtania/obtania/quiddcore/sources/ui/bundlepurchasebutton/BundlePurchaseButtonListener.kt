/*
 * Callbacks a bundle purchase button sends when its checked state changes and on its first and
 * second clicks.
 */
package com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton

interface BundlePurchaseButtonListener {

    fun onStateChange(bundlePurchaseButton: BundlePurchaseButton, checked: Boolean)

    fun onFirstClick(bundlePurchaseButton: BundlePurchaseButton)

    fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton)
}
