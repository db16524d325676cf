/*
 * Reads print fields stored as raw ints into enum form, and gives Java callers named functions for
 * them.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.enums.Enums.ObtaniaPrintStatus
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.ObtaniaPrint

/**
 * Each branch compares the stored int with an enum ordinal; any unmatched value, such as -1, reads
 * as Unminted.
 */
val ObtaniaPrint.printStatus: ObtaniaPrintStatus
    get() = when (this.status) {
        ObtaniaPrintStatus.Unminted.ordinal -> ObtaniaPrintStatus.Unminted
        ObtaniaPrintStatus.Listed.ordinal -> ObtaniaPrintStatus.Listed
        ObtaniaPrintStatus.Locked.ordinal -> ObtaniaPrintStatus.Locked
        ObtaniaPrintStatus.Minting.ordinal -> ObtaniaPrintStatus.Minting
        ObtaniaPrintStatus.ReadyToMint.ordinal -> ObtaniaPrintStatus.ReadyToMint
        ObtaniaPrintStatus.Minted.ordinal -> ObtaniaPrintStatus.Minted
        ObtaniaPrintStatus.Unminting.ordinal -> ObtaniaPrintStatus.Unminting
        ObtaniaPrintStatus.Burned.ordinal -> ObtaniaPrintStatus.Burned

        else -> ObtaniaPrintStatus.Unminted
    }

/**
 * A print with no obtania gets the fallback product type.
 */
val ObtaniaPrint.productType: ObtaniaProductType
    get() = obtania?.productType ?: ObtaniaProductType.fallback()

/**
 * JvmName is needed because the property above already compiles to getPrintStatus for Java.
 */
@JvmName("printStatusOf")
fun ObtaniaPrint.getPrintStatus() = printStatus
