/*
 * Holds one loaded item together with the page numbers it was fetched with.
 */
package com.obtania.obtania.classes.components.quiddsmartlivedata

import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType

data class ObtaniaSmartPageItem(
    val pageType: ObtaniaSmartPageType,
    val liveDataPage: Int,
    val serverPage: Int,
    val data: Any,
)
