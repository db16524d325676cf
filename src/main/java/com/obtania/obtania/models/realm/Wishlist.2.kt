package com.obtania.obtania.models.realm

import com.obtania.obtania.enums.Enums.WishlistType

/**
 * A wish for any copy of the obtania, with no bid, edition or print-number range set.
 */
fun WishlistBody.Companion.default(obtaniaId: Int) = WishlistBody(
    obtaniaId = obtaniaId,
    type = WishlistType.Any,
    bid = null,
    edition = null,
    printNumberMin = null,
    printNumberMax = null,
)
