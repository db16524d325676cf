package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

/**
 * Rows a picker list can show: a obtania, a print, or a network-error or empty placeholder.
 */
sealed class ObtaniaPickerItem {
    data class ObtaniaItem(val obtania: Obtania) : ObtaniaPickerItem()
    data class ObtaniaPrintItem(val print: ObtaniaPrint) : ObtaniaPickerItem()
    /**
     * Each placeholder carries a string resource id and defaults to a generic message when none is
     * given.
     */
    data class NetworkError(@StringRes val errorResId: Int = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE) : ObtaniaPickerItem()
    data class EmptyItem(@StringRes val errorResId: Int = R.string.obtania_empty_view_description) : ObtaniaPickerItem()
}
