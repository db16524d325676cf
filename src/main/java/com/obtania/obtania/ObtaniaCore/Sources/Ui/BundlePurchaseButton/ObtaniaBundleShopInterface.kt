/*
 * Contract for a bundle shop screen: it supplies a purchase manager, an optional deselect handler
 * and a recycler view, and shows a blocking loading screen that is dismissed with an optional
 * error.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton

import android.support.v7.widget.RecyclerView

import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.InAppPurchaseManager
import com.obtania.obtania.Networking.ApiError

interface ObtaniaBundleShopInterface {

    val theInAppPurchaseManager: InAppPurchaseManager

    val deselectItemsInterface: DeselectItemsInterface?

    val recyclerView: RecyclerView

    fun showBlockingLoadingScreen()

    fun dismissLoadingScreen(errorToShow: ApiError?)
}
