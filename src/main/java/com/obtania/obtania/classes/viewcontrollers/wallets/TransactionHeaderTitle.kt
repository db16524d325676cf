/*
 * Holds the string resource id that is shown as a transaction list header.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

data class TransactionHeaderTitle(
    val titleResId: Int
)
