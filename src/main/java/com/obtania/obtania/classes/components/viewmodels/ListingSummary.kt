/*
 * Models which listing totals are available, coin, cash, both or neither, as a sealed set so that
 * a when expression over it can be exhaustive without an else branch.
 */
package com.obtania.obtania.classes.components.viewmodels

import com.obtania.obtania.models.realm.ListingSummaryCashResult
import com.obtania.obtania.models.realm.ListingSummaryCoinResult

sealed class ListingSummary() {
    data class CashAndListingSummary(val coinSummary: ListingSummaryCoinResult, val cashSummary: ListingSummaryCashResult) : ListingSummary()
    data class CoinListingSummary(val coinSummary: ListingSummaryCoinResult) : ListingSummary()
    data class CashListingSummary(val cashSummary: ListingSummaryCashResult) : ListingSummary()
    /** Neither result: nothing to show. */
    object Unknown : ListingSummary()
}
