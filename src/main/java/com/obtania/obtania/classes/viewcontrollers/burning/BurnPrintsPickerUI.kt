/*
 * Defines the rows a burn print picker list can show: a print with selection and bind flags, or an
 * empty-results or network-error message whose string resource has a default.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.ObtaniaPrint

sealed class BurnPrintsPickerUI {

    /**
     * isSelected and hasBeenBound are var, so a row's flags can change in place without a copy.
     */
    data class BurnPrint(val print: ObtaniaPrint, var isSelected: Boolean, var hasBeenBound: Boolean = false) : BurnPrintsPickerUI()

    data class EmptyResults(
        @StringRes val errorResId: Int = R.string.obtania_empty_view_description
    ) : BurnPrintsPickerUI()

    data class NetworkErrorRow(
        @StringRes val errorResId: Int = R.string.error_loading_valuable_obtania
    ) : BurnPrintsPickerUI()
}
