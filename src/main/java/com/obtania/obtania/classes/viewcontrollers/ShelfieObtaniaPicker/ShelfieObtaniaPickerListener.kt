/*
 * Callback contract used by picker rows for picks and by the empty view for clearing the search.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

interface ShelfieObtaniaPickerListener {
    fun onObtaniaItemPicked(identifier: Int)
    fun onClearSearch()
}
