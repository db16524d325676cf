/*
 * Loads the print and item info for a sales screen from its saved state, along with the local user
 * id from AppPrefs; construction fails if either required entry is missing.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaInfo
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo
import com.obtania.obtania.core.prefs.AppPrefs

class SalesDataViewModel constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Both "PRINT_INFO" and "OBTANIA_INFO" must be in the saved state, or construction throws;
     * "CURRENT_PRINT" is optional and falls back to -1.
     */
    private val bestPrint: ObtaniaPrintInfo =
        savedStateHandle.get<ObtaniaPrintInfo>("PRINT_INFO") ?: throw IllegalStateException("Not possible")
    /**
     * Uses the same "PRINT_INFO" key as bestPrint, so it starts with that value and emits again
     * whenever the key is set in the saved state.
     */
    val bestPrintInfoLiveData: MutableLiveData<ObtaniaPrintInfo> = savedStateHandle.getLiveData("PRINT_INFO")
    val obtaniaInfo: ObtaniaInfo =
        savedStateHandle.get<ObtaniaInfo>("OBTANIA_INFO") ?: throw IllegalStateException("Not possible")
    private val currentPrintId: Long = savedStateHandle.get<Long>("CURRENT_PRINT") ?: -1
    /**
     * Read once at construction, so later changes in AppPrefs do not reach this instance.
     */
    private val localUserId: Int = AppPrefs.getLocalUserId()
}
