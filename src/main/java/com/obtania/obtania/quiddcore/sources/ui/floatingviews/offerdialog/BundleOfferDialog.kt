package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener

/**
 * Offer dialog for a bundle: its button opens the bundle's details, where it is bought with coins
 * or cash, and closes the dialog. An offer without a bundle closes at once.
 */
class BundleOfferDialog(private val offer: Offer) : BaseOfferDialog(offer) {

    override fun onSetupDialog() {
        val obtaniaBundle = offer.extrasObject as? ObtaniaBundle
        if (obtaniaBundle == null) {
            onDismiss()
            return
        }
        actionButton.isDualStateEnabled = false
        actionButton.setOnClickListener(ObtaniaOnClickListener {
            BundleDetailsActivity.StartMe(it.context, obtaniaBundle.identifier)
            onDismiss()
        })
    }

    override fun getLocalReference() = this
}
