/*
 * Forwards a print chosen in the picker to the item details view model, where a new print is
 * handled. Picking a whole item has no effect.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ItemDetailsBindListingPrintPickerListener(private val fragment: ItemDetailsFragment) : ShelfieObtaniaPickerListener {
    /**
     * Left empty, so an item pick changes nothing here.
     */
    override fun onObtaniaItemPicked(obtania: Obtania) {}

    override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
        fragment.viewModel.onNewPrintSelected(obtaniaPrint)
    }
}
