/*
 * After the superclass handles a bundle purchase, the returned bundle's data is applied to the
 * ledger bundle passed in. That instance then replaces the result's bundle, so later handling sees
 * the caller's object.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseApiCallback

open class GetBundlePurchaseApiCallback(private val obtaniaBundleFromLedger: ObtaniaBundle) :
    ObtaniaBundlePurchaseApiCallback() {
    init {
        showLoadingBeforeRequest = true
    }

    override fun onGotResult(result: ObtaniaBundlePurchaseResults) {
        super.onGotResult(result)
        obtaniaBundleFromLedger.updateFromBuyBundleCall(result.bundle)
        result.bundle = obtaniaBundleFromLedger
    }
}
