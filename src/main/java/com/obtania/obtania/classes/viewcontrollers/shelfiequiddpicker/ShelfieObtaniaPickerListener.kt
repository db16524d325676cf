/*
 * Callbacks for picker results: one for a picked Obtania item, one for a selected print.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

interface ShelfieObtaniaPickerListener {

    fun onObtaniaItemPicked(obtania: Obtania)
    fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint)
}
