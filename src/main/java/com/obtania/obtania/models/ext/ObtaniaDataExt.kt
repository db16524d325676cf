/*
 * Maps a stored ordinal to a product type, using the fallback type for any ordinal outside the
 * enum's range.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.Obtania

val Obtania.productType: ObtaniaProductType
    get() = if (this.productTypeOrdinal in 0 until ObtaniaProductType.values().size)
        ObtaniaProductType.values()[this.productTypeOrdinal]
    else
        ObtaniaProductType.fallback()
