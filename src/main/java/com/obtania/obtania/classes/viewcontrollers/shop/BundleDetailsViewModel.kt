/*
 * Builds the row list for a bundle details screen from a bundle id held in the saved state. The id
 * live data switch-maps to a coroutine that loads the bundle and enriches it with SKU details.
 * That bundle switch-maps to a builder that fetches the bundle's set, posts theme colors and emits
 * the ordered rows. A null id, a missing bundle or a missing set emits null instead of a list.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ObtaniaBundleRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaThemeColors
import kotlinx.coroutines.Dispatchers

class BundleDetailsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    companion object

    private val obtaniaBundleRepository = ObtaniaBundleRepository()
    private val obtaniaSetRepository = ObtaniaSetRepository()

    /**
     * With switchMap, each new id swaps in a fresh loader for that id, so only the latest id feeds
     * the rows.
     */
    private val bundle: LiveData<ObtaniaBundle?> =
        savedStateHandle.getLiveData<Long>("KEY_BUNDLE_ID").switchMap(::getObtaniaBundle)

    val uiModel: LiveData<List<BundleDetailsUI>?> =
        bundle.switchMap(::createUIFromBundle)

    private val _themeColors = MutableLiveData<ObtaniaThemeColors>()
    val themeColors: LiveData<ObtaniaThemeColors> = _themeColors

    private fun getObtaniaBundle(bundleId: Long?): LiveData<ObtaniaBundle?> = liveData {
        if (bundleId == null) {
            emit(null)
            return@liveData
        }

        val bundle = obtaniaBundleRepository.getBundleById(bundleId)
        if (bundle == null) {
            emit(null)
            return@liveData
        }

        // The enrichment call takes a list, so the single bundle is wrapped in one. It is emitted
        // only after the call returns.
        val bundleAsList = listOf(bundle)
        obtaniaBundleRepository.enrichObtaniaBundlesWithSkuDetails(bundleAsList)
        emit(bundle)
    }

    private fun createUIFromBundle(bundle: ObtaniaBundle?): LiveData<List<BundleDetailsUI>?> = liveData(Dispatchers.Default) {
        if (bundle == null) {
            emit(null)
            return@liveData
        }
        val obtaniaSet = obtaniaSetRepository.getObtaniaSetFromNetworkOrRealm(bundle.obtaniaSetIdentifier)
        if (obtaniaSet == null) {
            emit(null)
            return@liveData
        }
        val themeColors = ObtaniaThemeColors.from(obtaniaSet)
        // postValue is used because this block runs on Dispatchers.Default. If the set lookup
        // returned null above, the colors are never posted, so observers keep any earlier value.
        _themeColors.postValue(themeColors)
        bundle.obtaniaSet = obtaniaSet
        // Rows always begin with the bundle, the odds header, the featured set header and its
        // odds. The item odds section and the other sets section follow only when their lists are
        // non-empty.
        ArrayList<BundleDetailsUI>().apply {
            add(BundleDetailsUI.BundleRow( themeColors, bundle))
            add(BundleDetailsUI.HeaderRow( themeColors, R.string.ODDS))
            add(BundleDetailsUI.FeatureSetHeader( themeColors, R.string.Set_Odds_underlined, R.string.Featured_Set))
            add(BundleDetailsUI.FeatureSetOdds( themeColors, bundle, obtaniaSet))
            bundle.obtaniaOdds.orEmpty().let {
                if (it.isNotEmpty()) {
                    add(BundleDetailsUI.OddHeader( themeColors, R.string.Item_Odds_underlined))
                    // Item odds are listed in ascending obtaniaPositionInSet order, whatever order
                    // the bundle stores them in.
                    it.sortedBy { it.obtaniaPositionInSet }.map {
                        BundleDetailsUI.FeatureObtaniaOdds( themeColors, bundle, it)
                    }.let {
                        addAll(it)
                    }
                }
            }
            bundle.obtaniaSetOdds.orEmpty().let {
                if (it.isNotEmpty()) {
                    add(BundleDetailsUI.FeatureSeparator(themeColors))
                    add(BundleDetailsUI.OtherSetHeader( themeColors, R.string.Set_Odds_underlined, R.string.Other_Sets))
                    // Sets with odds of 0 or less are dropped, and the rest are shown by
                    // descending positionInChannel. For example, positions 1, 3, 2 show as 3, 2,
                    // 1. If every set is dropped, the separator and header still appear.
                    it.filter { it.odds > 0 }.sortedByDescending { it.positionInChannel }.map {
                        BundleDetailsUI.OtherSetOdds( themeColors,  it)
                    }.let {
                        addAll(it)
                    }
                }
            }
        }.let {
            emit(it)
        }
    }

    fun refresh() {
        Log.d("BundleDetailsVM", "Refreshing")
        // Setting the same id again makes the bundle live data reload
        val currentId = savedStateHandle.get<Long>("KEY_BUNDLE_ID")
        // With no saved id, refresh does nothing.
        if (currentId != null) {
            savedStateHandle["KEY_BUNDLE_ID"] = currentId
        }
    }
}
