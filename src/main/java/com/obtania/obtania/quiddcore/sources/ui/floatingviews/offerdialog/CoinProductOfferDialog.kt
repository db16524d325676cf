/*
 * Shows an offer for buying a coin bundle. The bundle is an InAppProduct taken from the offer's
 * extras. Setup looks up the store details for the product asynchronously and stores the first
 * result on the product. It then sets the action button to show the formatted price and a confirm
 * state. A tap registers a purchase listener and starts the purchase through the billing view
 * model: success plays the coin animation with the product's awarded coins, and failure dismisses
 * the dialog. Any missing product or failed lookup is logged and also dismisses the dialog.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import android.util.Log
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.ui.extensions.loadCoinBundleImage

class CoinProductOfferDialog(private val offer: Offer) : BaseOfferDialog(offer, true) {

    private val billingViewModel : BillingViewModel by applicationViewModels()

    /**
     * Callers return right after this, so setup stops once the dialog is dismissed.
     */
    private fun errorOut(errorMessage: String) {
        ObtaniaLog.log(Log.ERROR, "CoinProductOffer", errorMessage)
        onDismiss()
    }

    private fun handleOnClick(activity: ObtaniaBaseActivity?, inAppProduct: InAppProduct) {
        val purchaseListener = object : BillingViewModel.Companion.PurchaseListener {
            override fun onPurchaseFailure() {
                onDismiss()
            }

            override fun onPurchaseSuccess() {
                val coinDelta = inAppProduct.coinsAwarded
                runObdaDorAnimation(coinDelta)
            }
        }
        // The listener is attached before the purchase starts so that the purchase result can
        // reach this dialog.
        BillingViewModel.attachPurchaseListener(purchaseListener)
        billingViewModel.purchaseCoinProduct(inAppProduct)
    }

    override fun onSetupDialog() {
        val inAppProduct = offer.getExtrasObject() as? InAppProduct
        // A failed cast and a missing identifier both give null here, so both cases exit through
        // errorOut.
        if (inAppProduct?.productIdentifier == null) {
            errorOut("In App Product is null")
            return
        }

        // The activity is taken now, before the asynchronous fetch, and handed to the click
        // handler.
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        fetchInAppProduct(inAppProduct.productIdentifier) { skuDetailsList ->
            if (skuDetailsList == null) {
                errorOut("An error has occurred receiving offer. Are you running in an emulator? Product identifier -> ${inAppProduct.productIdentifier}")
                return@fetchInAppProduct
            }

            // Only the first returned entry is stored as the product's details.
            inAppProduct.skuDetails = skuDetailsList[0]

            val actionButton = this.actionButton
            actionButton.isDualStateEnabled = true
            actionButton.text = inAppProduct.cashPrice.asFormattedCurrency()
            // The price is the primary state and Confirm the secondary state of the dual-state
            // button.
            actionButton.primaryText = actionButton.text
            actionButton.secondaryText = R.string.Confirm.asString()
            actionButton.setOnClickListener { handleOnClick(activity, inAppProduct) }

            // If no image exists
            if (offer.headerImageUrl.isEmpty()) {
                offerImageView.loadCoinBundleImage(inAppProduct)
            }

            // Called last, so loading ends only after the button and the fallback image are set.
            onLoadingComplete()
        }
    }

    override fun getLocalReference() = this
}
