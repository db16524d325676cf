package com.velvefen.passbase_sdk.ui.country

import com.velvefen.passbase_sdk.model.Country
import com.velvefen.passbase_sdk.ui.PassbaseDefaultView

/**
 * The country choice: headerList names the codes shown first (null for search results).
 */
internal interface CountryView : PassbaseDefaultView {
    fun setCountryList(list: MutableList<Country>, headerList: MutableList<String>?)
    fun showCountryInTop(iconRes: Int, name: String)
}
