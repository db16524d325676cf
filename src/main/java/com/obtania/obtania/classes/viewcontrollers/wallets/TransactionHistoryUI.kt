/*
 * Row states for the transaction history list: one wrapped ledger interaction, a network error, or
 * no results.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import com.obtania.obtania.models.realm.CashUserInteraction

sealed class TransactionHistoryUI {
    data class TransactionHistoryItem(val cashUserInteraction: CashUserInteraction) : TransactionHistoryUI()
    object NetworkError : TransactionHistoryUI()
    object EmptyResults : TransactionHistoryUI()
}
