/*
 * Loads the stored burn data once and derives three streams from it through switchMap: a server
 * calculation of the prints to burn, and lookups of the related obtania and set. Nothing
 * downstream runs when no burn data is stored. isLoading brackets the calculation, and burnPrints
 * submits the calculated data.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.core.extensions.toCurrencyBigDecimal
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.ui.extensions.getBurnData
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal

class BurnReviewViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

  private val printRepo = ObtaniaPrintRepository()
  internal val obtaniaRepo = ObtaniaRepository()
  internal val setRepository = ObtaniaSetRepository()
  internal val userId = AppPrefs.getLocalUserId()

  /**
   * Emits at most once, and only when getBurnData returns non-null.
   */
  private val burnData = liveData {
    val data = BurnData.getBurnData()
    if (data != null) {
      emit(data)
    }
  }

  /**
   * Starts true, so the screen shows loading until a calculation finishes; it stays true if no
   * burn data exists.
   */
  val isLoading = MutableLiveData(true)

  val burnDataCalculation = burnData.switchMap { fetchBurnInfo(it) }
  val obtania = burnData.switchMap { data ->
    liveData {
      // Without a obtania id nothing is emitted and observers keep no value.
      val id = data.obtaniaId ?: return@liveData
      emit(obtaniaRepo.getObtaniaFromCacheOrNetwork(userId, id.toInt()))
    }
  }
  val set = burnData.switchMap { data ->
    liveData {
      // Same rule as obtania: without a set id, set never gets a value.
      val id = data.setId ?: return@liveData
      emit(setRepository.getObtaniaSetFromNetworkOrRealm(id.toInt()))
    }
  }

  private fun fetchBurnInfo(data: BurnData): LiveData<BurnDataAndCalculation> {
    return liveData(Dispatchers.Default) {
      // postValue is needed because this block runs on Dispatchers.Default, not the main thread.
      isLoading.postValue(true)
      val response = printRepo.calculateBurnPrints(data)
      val results = response?.results
      // On a null response or null results, data keeps its earlier totals and is still emitted,
      // with null results.
      if (response != null && results != null) {
        // Totals of all returned amounts and print counts
        data.cashCredit = results.amounts.orEmpty().entries.map { it.value.toDouble().toCurrencyBigDecimal() }
          .fold(BigDecimal.valueOf(0L)) { acc: BigDecimal, out: BigDecimal ->
            acc.add(out)
          }.toDouble()
        // Print counts are summed; for example, 2 and 3 give 5.
        data.countOfPrints = results.countPrints.orEmpty().entries.map { it.value.toLong() }.sum()
      }
      isLoading.postValue(false)
      emit(
        BurnDataAndCalculation(
          data,
          results
        )
      )
    }
  }

  /**
   * Sends the burn data with the totals written by fetchBurnInfo, so pass a value emitted by
   * burnDataCalculation.
   */
  suspend fun burnPrints(calculation: BurnDataAndCalculation): ObtaniaResponse<CashUserInteraction>? {
    return printRepo.burnPrints(calculation.burnData)
  }

}
