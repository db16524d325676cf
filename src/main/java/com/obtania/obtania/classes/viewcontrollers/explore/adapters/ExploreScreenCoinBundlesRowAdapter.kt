package com.obtania.obtania.Classes.ViewControllers.Explore.Adapters

import android.view.View
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct
import com.obtania.obtania.Classes.ViewControllers.Explore.Interfaces.BundlePurchaseListener
import com.obtania.obtania.Classes.ViewControllers.Explore.ViewHolders.ExploreScreenCoinBundleViewHolder
import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface
import com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton.ObtaniaBundleShopInterface
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R

class ExploreScreenCoinBundlesRowAdapter : ExploreScreenGenericRowAdapter<InAppProduct, ExploreScreenCoinBundleViewHolder>(), DeselectItemsInterface {
    private var bundlePurchaseListener: BundlePurchaseListener? = null
    private var obtaniaBundleShopInterface: ObtaniaBundleShopInterface? = null

    override val rowItemLayout: Int
        get() = R.layout.row_coins_bundle

    fun setBundlePurchaseListener(bundlePurchaseListener: BundlePurchaseListener?) {
        this.bundlePurchaseListener = bundlePurchaseListener
    }

    fun setObtaniaBundleShopInterface(obtaniaBundleShopInterface: ObtaniaBundleShopInterface?) {
        this.obtaniaBundleShopInterface = obtaniaBundleShopInterface
    }

    override fun onCreateRowItemViewHolder(view: View): ExploreScreenCoinBundleViewHolder {
        // Fixes every bundle card at 240dp wide, so a horizontal row shows cards at a constant
        // width whatever the layout file sets; skipped when the view has no layout params yet.
        view.layoutParams?.width = ObtaniaViewUtils.convertDpToPx(240f).toInt()
        return ExploreScreenCoinBundleViewHolder(view)
    }

    override fun onBindRowItem(viewHolder: ExploreScreenCoinBundleViewHolder, item: InAppProduct, position: Int) {
        viewHolder.onBind(item, obtaniaBundleShopInterface, bundlePurchaseListener)
    }

    override fun submitList(list: List<InAppProduct>?) {
        // Sorting happens here, so callers may pass any order and the diff always runs against the
        // sorted list; a null list stays null.
        super.submitList(list?.sortedWith(InAppProduct.ComparatorSpecialThenPrice()))
    }

    /**
     * Only the child views currently laid out are reset; recycled or offscreen holders keep their
     * state until rebound. The cast assumes every child belongs to this adapter.
     */
    override fun deselectAll() {
        recyclerViewWeakReference?.get()?.apply {
            (0 until childCount).map { getChildAt(it) }.map { getChildViewHolder(it) }.forEach { (it as ExploreScreenCoinBundleViewHolder).deselectBuyButton() }
        }
    }
}
