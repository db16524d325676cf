/*
 * Maps each of the ten ObtaniaPrintStatus values to its own label resource, returning only the id;
 * resolving the text is left to the caller.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.ObtaniaPrintStatus

@get:StringRes
val ObtaniaPrintStatus.titleResId: Int @JvmName("titleResIdOf") get() = getTitleResId()
/**
 * The when has no else branch, so adding a status fails compilation until it gets a label here;
 * the titleResId property routes through this function.
 */
fun ObtaniaPrintStatus.getTitleResId(): Int {
    return when(this) {
        ObtaniaPrintStatus.Unminted -> R.string.print_status_unminted
        ObtaniaPrintStatus.Listed -> R.string.print_status_listed
        ObtaniaPrintStatus.Locked -> R.string.print_status_locked
        ObtaniaPrintStatus.ReadyToMint -> R.string.print_status_read_to_mint
        ObtaniaPrintStatus.Minting -> R.string.print_status_minting
        ObtaniaPrintStatus.Minted -> R.string.print_status_minted
        ObtaniaPrintStatus.Unminting -> R.string.print_status_unminting
        ObtaniaPrintStatus.Burned -> R.string.print_status_burned
        ObtaniaPrintStatus.Frozen -> R.string.print_status_frozen

        ObtaniaPrintStatus.Inactive -> R.string.print_status_inactive
    }
}
