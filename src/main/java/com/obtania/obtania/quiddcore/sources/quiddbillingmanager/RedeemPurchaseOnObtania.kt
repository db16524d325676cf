/*
 * Redeems a Play purchase with the app's backend, sending the sku, order id, token and the local
 * user's print counts. A returned error is handled first; otherwise the results lead on to
 * redeemPurchaseOnGoogle.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.android.billingclient.api.Purchase
import com.obtania.networking.ApiErrorCodes
import com.obtania.obtania.R
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ValidatePurchaseBody

internal suspend fun BillingViewModel.redeemPurchaseOnObtania(purchase: Purchase, backgroundRedeem: Boolean) {
    val validatePurchaseBody = ValidatePurchaseBody(purchase.sku, purchase.orderId, purchase.purchaseToken)

    // A null response skips both branches below and ends at the failure dialog.
    val response = billingRepository.validateIAPPurchase(validatePurchaseBody, printRepository.getPrintCountsSparseArray(AppPrefs.getLocalUserId()))
    val result = response?.results
    response?.error?.let { error ->
        if (backgroundRedeem) {
            // Background redeems only log the error and return, with no toast or dialog.
            return ObtaniaLog.log(error.message)
        }

        // When the backend reports the purchase as already claimed, it still goes to
        // redeemPurchaseOnGoogle, followed by a short toast.
        if (error.code == ApiErrorCodes.ERROR_SUBCODE_PURCHASE_ALREADY_CLAIMED.code) {

            redeemPurchaseOnGoogle(purchase)

            ObtaniaToast.showShort(R.string.purchase_already_claimed)
        } else {
            showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.There_was_an_issue_redeeming_your_purchase_dot_Please_contact_ObtaniaPeriod)
        }
    } ?: result?.let { result ->
        purchaseFlow.purchaseStatus = Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL
        // The status is set to successful before the Google step, which also receives the bundle
        // results.
        redeemPurchaseOnGoogle(purchase, result.obtaniaBundlePurchaseResults, backgroundRedeem)
    } ?: showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.There_was_an_issue_redeeming_your_purchase_dot_Please_contact_ObtaniaPeriod)
}
