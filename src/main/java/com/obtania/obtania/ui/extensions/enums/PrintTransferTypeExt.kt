/*
 * Maps each of the twelve PrintTransferType values to a label resource id for the transfer kind;
 * the titleResId property delegates here, and resolving the text is up to the caller.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.PrintTransferType

@get:StringRes
val PrintTransferType.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
fun PrintTransferType.getTitleResId(): Int {
    // Every value has its own label, Unknown included, so no branch falls back to another;
    // BundlePurchase uses the print_transfer_type_bundle resource. With no else, adding a type
    // breaks compilation until it is mapped.
    return when (this) {
        PrintTransferType.UserPrintTransfer -> R.string.print_transfer_type_user_print_transfer
        PrintTransferType.Trade -> R.string.print_transfer_type_trade
        PrintTransferType.Listing -> R.string.print_transfer_type_listing
        PrintTransferType.Ebay -> R.string.print_transfer_type_ebay
        PrintTransferType.AccountTransfer -> R.string.print_transfer_type_account_transfer
        PrintTransferType.BundlePurchase -> R.string.print_transfer_type_bundle
        PrintTransferType.PrintTransfer -> R.string.print_transfer_type_print_transfer
        PrintTransferType.GiveAway -> R.string.print_transfer_type_give_away
        PrintTransferType.Unknown -> R.string.print_transfer_type_unknown
        PrintTransferType.MintableWalletAssociation -> R.string.print_transfer_type_mintable_wallet_association
        PrintTransferType.MintedPrintTransfer -> R.string.print_transfer_type_minted_print_transfer
        PrintTransferType.Burned -> R.string.print_transfer_type_burned
    }
}
