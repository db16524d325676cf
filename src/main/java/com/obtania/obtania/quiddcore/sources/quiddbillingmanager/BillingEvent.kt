/*
 * Lists the UI requests the billing flow can raise, from loading screens to purchase dialogs.
 * Events with no data are singleton objects; the others are data classes carrying what the screen
 * needs, such as a listing, a server response, a price or the prints from a bundle. Because the
 * class is sealed, a when over these events can cover every case without an else branch.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import android.util.SparseIntArray
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.viewcontrollers.wallets.PurchaseProduct
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * New subclasses must be declared in this file, and any exhaustive when over the events must then
 * handle them.
 */
sealed class BillingEvent
{
    object ShowLoadingScreen: BillingEvent()
    object HideLoadingScreen: BillingEvent()
    object BuySku: BillingEvent()
    object HideDialogs: BillingEvent()
    object ShowPendingPurchaseDialog: BillingEvent()
    data class HideLoadingDialogAndShowDialog(val title: String, val description: String): BillingEvent()
    data class ShowSeeListingsDialog(val set: ObtaniaSet): BillingEvent()
    data class ShowNotEnoughCoinsDialog(val response: ObtaniaResponse<*>): BillingEvent()
    // The private response cannot be read from outside, but it still counts in equals, hashCode
    // and toString.
    data class ShowCashAccountDialog(private val response: ObtaniaResponse<*>): BillingEvent()
    data class ShowCashAccountNotOldEnoughDialog(private val response: ObtaniaResponse<*>): BillingEvent()
    data class ShowWalletPurchaseDialog(val listing: Listing, private val response: ObtaniaResponse<*>): BillingEvent()
    data class ShowPendingWithdrawalWalletPurchaseDialog(val cashPrice: Double, val isListingPurchase: Boolean, private val response: ObtaniaResponse<*>): BillingEvent()
    object ShowPurchaseRestrictedDialog: BillingEvent()
    data class ShowPaymentMethodPickerDialog(val product: PurchaseProduct): BillingEvent()
    data class ShowPurchaseInProgressErrorDialog(val bundleId: Long): BillingEvent()
    data class ShowObtaniaPrintDialog(val listingId: Long, val obtaniaPrint: ObtaniaPrint): BillingEvent()
    // printCountBeforePurchase may be null.
    data class ShowBundlePurchaseViewer(val localUserId: Int, val prints: List<ObtaniaPrint>, val hasShiny: Boolean, val bundle: ObtaniaBundle, val printCountBeforePurchase: SparseIntArray?): BillingEvent()
}
