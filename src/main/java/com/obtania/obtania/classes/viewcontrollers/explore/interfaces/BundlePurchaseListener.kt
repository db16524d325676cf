package com.obtania.obtania.Classes.ViewControllers.Explore.Interfaces

import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ObtaniaBundle

/**
 * Receives buy presses and selection changes from coin-bundle and Obtania-bundle purchase buttons.
 */
interface BundlePurchaseListener {
    fun pressBuyCoinBundleItem(bundle: InAppProduct)
    fun onCoinBundleStateChange(bundle: InAppProduct, selected: Boolean)
    fun onObtaniaBundleStateChange(bundle: ObtaniaBundle, selected: Boolean)
}
