/*
 * Exposes a set's colors, product type, status and collection progress as extension properties,
 * each mirrored by a Java-named function.
 */
package com.obtania.obtania.models.ext

import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.ObtaniaSetStatus
import com.obtania.obtania.models.realm.ObtaniaSet

val ObtaniaSet.backgroundColor: Int
    get() = this.backgroundColor
val ObtaniaSet.dimTextColor: Int
    get() = this.dimTextColor
val ObtaniaSet.highlightColor: Int
    get() = this.getHighlightColor()
val ObtaniaSet.productType: ObtaniaProductType
    get() = this.productType
/**
 * Percent of owned over total, e.g. 3 of 12 gives 25f; an empty set returns 0f instead of NaN or
 * Infinity from float division.
 */
val ObtaniaSet.progressCompleted: Float
    get() = if (countQuidds == 0)
        0f
    else countQuiddsOwned * 100f / countQuidds
val ObtaniaSet.status: ObtaniaSetStatus
    get() = this.getStatus()
val ObtaniaSet.textColor: Int
    get() = this.textColor

/**
 * Each JvmName keeps Java names apart from the getters the properties compile to.
 */
@JvmName("backgroundColorOf")
fun ObtaniaSet.getBackgroundColor() = backgroundColor

@JvmName("dimTextColorOf")
fun ObtaniaSet.getDimTextColor() = dimTextColor

@JvmName("textColorOf")
fun ObtaniaSet.getTextColor() = textColor

@JvmName("productTypeOf")
fun ObtaniaSet.getProductType() = productType

@JvmName("progressCompletedOf")
fun ObtaniaSet.getProgressCompleted() = progressCompleted

@JvmName("statusOf")
fun ObtaniaSet.getStatus() = status
