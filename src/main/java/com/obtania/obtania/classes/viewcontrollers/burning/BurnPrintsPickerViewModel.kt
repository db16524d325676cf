/*
 * Backs a screen for picking which prints of one obtania to burn. The obtania is loaded once, and
 * from it come its set and a paged list of BurnPrint rows built by a data source factory. A
 * selection mode of None, Dupes or All is kept in both a field and the SavedStateHandle. The
 * checkbox handlers change the rows through the factory and invalidate the list, and
 * collectPrintBurnData turns the mode and the selected rows into stored BurnData. Until the
 * obtania has emitted, the paged data is null, so every handler does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ObtaniaBurnPrintDataSource
import com.obtania.obtania.classes.components.repositories.ObtaniaBurnPrintDataSourceFactory
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.viewcontrollers.burning.BurnPrintsPickerUI.BurnPrint
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums.BurnSelectionType
import com.obtania.obtania.models.ext.toRealmList
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.ui.extensions.storeBurnData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BurnPrintsPickerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val printRepo: ObtaniaPrintRepository = ObtaniaPrintRepository()
    private val obtaniaRepo: ObtaniaRepository = ObtaniaRepository()
    internal val setRepository: ObtaniaSetRepository = ObtaniaSetRepository()
    private val userId = AppPrefs.getLocalUserId()
    /**
     * The screen cannot work without a obtania id, so a missing argument fails at construction.
     */
    val obtaniaId: Int = savedStateHandle["OBTANIA_ID"] ?: throw IllegalStateException("Invalid")

    /**
     * Restored from saved state, so the mode survives process recreation; it falls back to None
     * when absent.
     */
    private var checkedMode: CheckedMode = savedStateHandle["Checked_Mode"] ?: CheckedMode.None

    init {
        // Writes the default back so the key is present from the start.
        if (!savedStateHandle.contains("Checked_Mode")) {
            savedStateHandle["Checked_Mode"] = checkedMode
        }
    }

    val obtania: LiveData<Obtania> = liveData {
        val obtania = obtaniaRepo.getObtaniaFromCacheOrNetwork(userId, obtaniaId)
        // Nothing is emitted when the obtania cannot be found, so set and the paged data stay empty.
        obtania?.let { emit(it) }
    }

    val set: LiveData<ObtaniaSet?> = obtania.switchMap { obtania ->
        liveData {
            // A set already attached to the obtania is used directly, avoiding a repository lookup.
            obtania.obtaniaSet?.let { set ->
                emit(set)
                return@liveData
            }

            // Fallback lookup by identifier; the result may be null and is emitted as is.
            val set = setRepository.getObtaniaSetFromNetworkOrRealm(obtania.obtaniaSetIdentifier)
            emit(set)
        }
    }

    /**
     * Each obtania emission builds a new paged item, with its own factory, from the same ids and
     * repository.
     */
    private val obtaniaPrintPagedData: LiveData<SnapshotPagedItem<Int, BurnPrintsPickerUI, ObtaniaBurnPrintDataSource>> =
        obtania.map { obtania ->
            ObtaniaBurnPrintDataSourceFactory.createPagedItem(obtania, obtaniaId, userId, printRepo)
        }

    /**
     * switchMap follows whichever paged item is current, so these streams move to a new factory
     * when one is built.
     */
    val obtaniaPrintResults: LiveData<PagedList<BurnPrintsPickerUI>> = obtaniaPrintPagedData.switchMap { it.pagedList }
    private val networkState: LiveData<NetworkState> = obtaniaPrintPagedData.switchMap { it.networkState }
    val refreshState: LiveData<NetworkState> = obtaniaPrintPagedData.switchMap { it.refreshState }

    /**
     * Computes a row's checked state from the mode alone. Under Dupes the row at index 0 stays
     * unchecked: a burnable print at index 0 gives false, and one at index 2 gives true. An
     * unburnable print is false in every mode.
     */
    private fun getDefaultCheckedValue(print: BurnPrint, mode: CheckedMode, index: Int): Boolean =
        when (mode) {
            CheckedMode.None -> false
            CheckedMode.Dupes -> index != 0 && print.print.isPrintBurnable()
            CheckedMode.All -> print.print.isPrintBurnable()
        }

    /**
     * Updates the saved state and the field together, so a restored view model sees the same mode.
     */
    private fun updateCheckedMode(mode: CheckedMode) {
        savedStateHandle["Checked_Mode"] = mode
        checkedMode = mode
    }

    suspend fun collectPrintBurnData(): BurnData? = withContext(Dispatchers.Default) {
        // Maps the mode onto a selection type. Only PRINTS carries explicit ids; DUPES and ALL
        // send null ids and leave the choice to the type.
        val type = when (checkedMode) {
            CheckedMode.None -> BurnSelectionType.PRINTS
            CheckedMode.Dupes -> BurnSelectionType.DUPES
            CheckedMode.All -> BurnSelectionType.ALL
        }

        val list = if (type == BurnSelectionType.PRINTS) {
            // Reads the selected rows from the live data source's current snapshot. If any link in
            // the chain is null, the list is null.
            obtaniaPrintPagedData.value?.factory?.sourceLiveData?.value?.currentSnapshot?.asSequence()
                ?.filterIsInstance<BurnPrint>()
                ?.filter { it.isSelected }
                ?.map { it.print.identifier }
                ?.toRealmList()
        } else {
            null
        }

        val data = BurnData(
            burnSelectionTypeOrdinal = type.ordinal,
            printIds = list,
            obtaniaId = obtaniaId
        )

        // A PRINTS selection with no ids shows a toast and returns null without storing anything;
        // any other result is stored first and then returned.
        if (type == BurnSelectionType.PRINTS && list.isNullOrEmpty()) {
            ObtaniaToast.show(R.string.No_prints_selected)
            null
        } else {
            BurnData.storeBurnData(data)
            data
        }
    }

    /**
     * Used during binding. The first bind of a row seeds it from the current mode, and later binds
     * return whatever selection the row already holds.
     */
    fun isPrintChecked(burnPrint: BurnPrint, index: Int): Boolean =
        isPrintChecked(burnPrint, index, checkedMode, false)

    fun onAllPrintsCheckedChange(checked: Boolean) {
        val mode = if (checked) CheckedMode.All else CheckedMode.None
        updateCheckedMode(mode)

        // Checking All first fetches the remaining pages, so every row can be marked. Unchecking
        // recomputes each row under None, which clears them all.
        if (checked) {
            obtaniaPrintPagedData.value?.factory?.fetchRemainingPages { list ->
                list.filterIsInstance<BurnPrint>().forEachIndexed { index, print ->
                    print.isSelected = print.print.isPrintBurnable()
                    print.hasBeenBound = true
                }
            }
        } else {
            obtaniaPrintPagedData.value?.factory?.modifyListAndInvalidate {
                filterIsInstance<BurnPrint>().forEachIndexed { index, print ->
                    print.isSelected = isPrintChecked(print, index, mode, true)
                }
            }
        }
    }

    fun onDupesCheckedChange(checked: Boolean) {
        val mode = if (checked) CheckedMode.Dupes else CheckedMode.None
        updateCheckedMode(mode)

        // Recomputes every BurnPrint under the new mode and marks each one as bound, so a later
        // bind keeps the value set here.
        obtaniaPrintPagedData.value?.factory?.modifyListAndInvalidate {
            filterIsInstance<BurnPrint>().forEachIndexed { index, print ->
                print.isSelected = isPrintChecked(print, index, mode, true)
                print.hasBeenBound = true
            }
        }
    }

    fun onPrintSelected(obtaniaPrint: ObtaniaPrint) {
        // A manual tap drops the bulk mode, so collectPrintBurnData falls back to the explicit
        // ids.
        updateCheckedMode(CheckedMode.None)

        obtaniaPrintPagedData.value?.factory?.modifyItemAndInvalidate({ it is BurnPrint && it.print.identifier == obtaniaPrint.identifier }) { oldItem ->
            val print = oldItem as BurnPrint
            // Toggles the row, but an unburnable print always ends up unselected.
            print.isSelected = !print.isSelected && print.print.isPrintBurnable()
            print
        }
    }

    private fun isPrintChecked(print: BurnPrint, index: Int, mode: CheckedMode, useDefault: Boolean): Boolean {
        // With useDefault the mode overrides any stored choice; the bulk handlers use this.
        return if (useDefault) {
            getDefaultCheckedValue(print, mode, index)
        } else {
            if (!print.hasBeenBound) {
                print.hasBeenBound = true
                print.isSelected = getDefaultCheckedValue(print, mode, index)
                print.isSelected
            } else {
                print.isSelected
            }
        }
    }

    companion object
}
