/*
 * Passes a print chosen in the picker straight to the fragment's view model. Item picks are
 * accepted but ignored, because only print selection changes the details shown.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ItemDetailsBindPrintPickerListener constructor(private val fragment: ItemDetailsFragment): ShelfieObtaniaPickerListener {

    /**
     * Empty body: item picks are accepted but ignored.
     */
    override fun onObtaniaItemPicked(obtania: Obtania) {
    }

    override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
        fragment.viewModel.onNewPrintSelected(obtaniaPrint)
    }
}
