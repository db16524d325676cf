package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.util.SparseArray
import android.util.SparseIntArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.PrintCount
import com.obtania.obtania.models.realm.PrintCounts
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlourishRepo {

    data class FlourishData(
        val drawableResId: Int,
        val soundFile: String
    )

    private val flourishMappings = SparseArray<FlourishData>().apply {
        put(1, FlourishData(R.drawable.flourish_almost_there, "flourishes/flourish_almost_there.mp3"))
        put(4, FlourishData(R.drawable.flourish_new_item, "flourishes/flourish_new.mp3"))
        put(3, FlourishData(R.drawable.flourish_high_value_gold, "flourishes/flourish_high_value_gold.mp3"))
        put(2, FlourishData(R.drawable.flourish_set_complete, "flourishes/flourish_set_complete.mp3"))
        put(5, FlourishData(R.drawable.flourish_shiny, "flourishes/flourish_shiny.mp3"))
    }

    private suspend fun calculateFlourishesForPrints(
        prints: List<ObtaniaPrint>,
        set: ObtaniaSet?,
        printCountsBeforePurchase: PrintCounts
    ): SparseIntArray = withContext(Dispatchers.Default) {
        val flourishSparseArray = SparseIntArray(prints.size)

        val qualifyingSeriesObtaniaIndexes: MutableList<Int> = mutableListOf()
        val printCounts = printCountsBeforePurchase.printCounts

        // Without a set or existing counts every print stays absent from the array, which
        // SparseIntArray reads as 0.
        if (set == null || printCounts == null) {
            return@withContext flourishSparseArray
        }

        // printCounts must stay sorted by obtaniaId for binarySearch; new entries are inserted at
        // the search's insertion point so later prints in the same list see earlier ones as
        // already owned.
        prints.forEachIndexed { index, obtaniaPrint ->
            val printCountIndex = printCounts.binarySearch { it.obtaniaId.compareTo(obtaniaPrint.obtaniaId) }
            var printCount: PrintCount? = null
            val ownershipCount = if (printCountIndex >= 0) {
                printCounts[printCountIndex]?.also { printCount = it }?.count ?: 0
            } else {
                0
            }
            // Priority is shiny (5), then low number (3), then first copy of the obtania (4), else
            // 0; only key 4 can be upgraded to set flourishes below.
            val key = when {
                obtaniaPrint.shiny != null -> 5
                isObtaniaPrintLowNumber(obtaniaPrint.printNumber, obtaniaPrint.edition, obtaniaPrint.countOfPrintsInEdition) -> 3
                ownershipCount <= 0 -> 4
                else -> 0
            }

            if (printCountIndex >= 0) {
                printCount?.also { it.count += 1 }
            } else {
                // A miss returns -(insertionPoint) - 1, so -printCountIndex - 1 recovers the slot;
                // e.g. -3 gives index 2.
                printCounts.add(-printCountIndex - 1, PrintCount(obtaniaPrint.obtaniaId, ownershipCount + 1))
            }

            if (obtaniaPrint.obtania?.obtaniaSetIdentifier == set.identifier && key == 4) {
                qualifyingSeriesObtaniaIndexes.add(index)
            }

            flourishSparseArray.put(index, key)
        }

        // The last qualifying print gets set complete (2) and the one before it almost there (1)
        // when the set count already reaches the total; at one short, the last gets almost there.
        if (qualifyingSeriesObtaniaIndexes.isNotEmpty()) {
            val ownedObtaniaCount = set.countQuiddsOwned

            when {
                ownedObtaniaCount == set.countQuidds -> {
                    val lastQualifyingSeriesObtaniaIndex = qualifyingSeriesObtaniaIndexes.removeAt(qualifyingSeriesObtaniaIndexes.lastIndex)
                    flourishSparseArray.put(lastQualifyingSeriesObtaniaIndex, 2)
                    if (qualifyingSeriesObtaniaIndexes.isNotEmpty()) {
                        val secondToLastQualifyingSeriesObtaniaIndex = qualifyingSeriesObtaniaIndexes.removeAt(qualifyingSeriesObtaniaIndexes.lastIndex)
                        flourishSparseArray.put(secondToLastQualifyingSeriesObtaniaIndex, 1)
                    }
                }
                ownedObtaniaCount == set.countQuidds - 1 -> {
                    val lastQualifyingSeriesObtaniaIndex = qualifyingSeriesObtaniaIndexes.removeAt(qualifyingSeriesObtaniaIndexes.lastIndex)
                    flourishSparseArray.put(lastQualifyingSeriesObtaniaIndex, 1)
                }
            }
        }

        flourishSparseArray
    }

    fun calculateFlourishesForPrintsLiveData(
        prints: List<ObtaniaPrint>,
        set: ObtaniaSet?,
        printCountsBeforePurchase: PrintCounts
    ): LiveData<SparseIntArray> = liveData {
        emit(calculateFlourishesForPrints(prints, set, printCountsBeforePurchase))
    }

    /**
     * Returns null for key 0 and any key without a mapping.
     */
    fun getFlourishDataFromFlourishKey(key: Int): FlourishData? {
        return flourishMappings.get(key)
    }

    /**
     * A ObtaniaPrint is considered "Low Number" if its Print Number is 10% or less of its Print Run
     * @param edition If its edition is 2 or greater, it will return false.
     * @param printNumber If its print number is 250 or greater, it will return false.
     * @param countOfPrintsInEdition The quantity of prints in its edition.
     */
    internal fun isObtaniaPrintLowNumber(printNumber: Long, edition: Int, countOfPrintsInEdition: Int): Boolean {
        // Example: print 20 of 300 gives 0.067, so it is low number in edition 1; print 260 of
        // 5000 fails the under-250 rule despite 5.2%. A zero edition size gives an infinite or NaN
        // ratio, so the result is false.
        val percentage = printNumber.toFloat() / countOfPrintsInEdition.toFloat()
        return percentage <= 0.1f && printNumber < 250 && edition <= 1
    }

    companion object

}
