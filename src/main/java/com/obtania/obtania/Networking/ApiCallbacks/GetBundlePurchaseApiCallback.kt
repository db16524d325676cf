/*
 * Callback for fetching a bundle purchase. It shows loading before the request, merges the
 * returned bundle into the bundle the caller already holds, and passes that same object to the
 * shared purchase-result handling.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.Networking.Results.ObtaniaBundlePurchaseResults

class GetBundlePurchaseApiCallback(obtaniaBaseActivity: ObtaniaBaseActivity, private val obtaniaBundleFromLedger: ObtaniaBundle): ObtaniaBundlePurchaseResultApiCallback(false, obtaniaBaseActivity) {

    init {
        showLoadingBeforeRequest = true
    }

    /**
     * Order matters: the held bundle is updated first and then placed in the response, so the
     * parent class works with the caller's instance. If results are null, the assignment is
     * skipped and the parent still receives the response.
     */
    override fun onSuccessResult(obtaniaResponse: ObtaniaResponse<ObtaniaBundlePurchaseResults>?) {
        obtaniaBundleFromLedger.updateFromBuyBundleCall(obtaniaResponse?.results?.bundle)
        obtaniaResponse?.results?.bundle = obtaniaBundleFromLedger
        super.onSuccessResult(obtaniaResponse)
    }
}
