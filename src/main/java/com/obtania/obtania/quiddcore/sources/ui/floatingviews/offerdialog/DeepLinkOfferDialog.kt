/*
 * An offer dialog whose setup hook sends the button click through DeepLinker with the offer's URL.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker

/**
 * Offer dialog whose button opens the offer's deep link and closes the dialog.
 */
class DeepLinkOfferDialog(private val offer: Offer) : BaseOfferDialog(offer) {

    override fun onSetupDialog() {
        actionButton.isDualStateEnabled = false
        actionButton.setOnClickListener(ObtaniaOnClickListener {
            // The URL is read from the offer at click time, not when the dialog is set up.
            DeepLinker.handleUrl(it.context, offer.deepLinkUrl)
            onDismiss()
        })
    }

    override fun getLocalReference() = this
}
