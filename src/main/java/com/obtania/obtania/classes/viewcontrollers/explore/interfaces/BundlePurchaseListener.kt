package com.obtania.obtania.Classes.ViewControllers.Explore.Interfaces

import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle

/**
 * Receives buy presses and selection changes from coin-bundle and Obtania-bundle purchase buttons.
 */
interface BundlePurchaseListener {
    fun pressBuyCoinBundleItem(bundle: InAppProduct)
    fun onCoinBundleStateChange(bundle: InAppProduct, selected: Boolean)
    fun onObtaniaBundleStateChange(bundle: ObtaniaBundle, selected: Boolean)
}
