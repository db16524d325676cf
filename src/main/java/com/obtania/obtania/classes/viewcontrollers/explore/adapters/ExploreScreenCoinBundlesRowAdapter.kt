package com.obtania.obtania.classes.viewcontrollers.explore.adapters

import android.view.ViewGroup
import com.obtania.obtania.classes.viewcontrollers.explore.viewholders.ExploreScreenCoinBundleViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.models.realm.InAppProduct

class ExploreScreenCoinBundlesRowAdapter : ExploreScreenGenericRowAdapter<InAppProduct, ExploreScreenCoinBundleViewHolder>(), DeselectItemsInterface {
    /**
     * Passed to each card so a purchase button can deselect the other rows of the parent.
     */
    var parentDeselectItemsInterface: DeselectItemsInterface? = null

    override fun onGetItemViewType(position: Int): Int = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ExploreScreenCoinBundleViewHolder {
        return ExploreScreenCoinBundleViewHolder.newInstance(parent)
    }

    override fun onBindItemViewHolder(holder: ExploreScreenCoinBundleViewHolder, position: Int, item: InAppProduct) {
        holder.onBind(item, parentDeselectItemsInterface)
    }

    override fun submitList(list: List<Any>?) {
        // Sorting happens here, so callers may pass any order and the diff always runs against the
        // sorted list; a null list stays null.
        super.submitList(list?.filterIsInstance<InAppProduct>()?.sortedWith(InAppProduct.ComparatorSpecialThenPrice()))
    }

    /**
     * Only the child views currently laid out are reset; recycled or offscreen holders keep their
     * state until rebound.
     */
    override fun deselectAll() {
        recyclerViewWeakReference?.get()?.apply {
            (0 until childCount).map { getChildViewHolder(getChildAt(it)) }.forEach { (it as? ExploreScreenCoinBundleViewHolder)?.deselectAll() }
        }
    }
}
