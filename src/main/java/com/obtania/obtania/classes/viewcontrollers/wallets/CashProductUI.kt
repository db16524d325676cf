/*
 * Pairs an in-app product with a mutable selection flag.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import com.obtania.obtania.models.realm.InAppProduct

data class CashProductUI(val inAppProduct: InAppProduct, var isSelected: Boolean = false)
