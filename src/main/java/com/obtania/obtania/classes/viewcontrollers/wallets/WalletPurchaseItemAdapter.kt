/*
 * Feeds the cash product list into a RecyclerView and hands each row's tap callback to its view
 * holder. Rows are matched by product identifier, and their contents are compared with equals.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * A product whose identifier stays the same but whose other fields change, such as its selection
 * flag, is rebound in place rather than removed and re-inserted.
 */
private val differ = object : DiffUtil.ItemCallback<CashProductUI>() {
    override fun areContentsTheSame(
        oldItem: CashProductUI,
        newItem: CashProductUI
    ): Boolean = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: CashProductUI,
        newItem: CashProductUI
    ): Boolean = oldItem.inAppProduct.identifier == newItem.inAppProduct.identifier
}

class WalletPurchaseItemAdapter(
    private val onItemPressed: (item: CashProductUI) -> Unit
) : ListAdapter<CashProductUI, WalletPurchaseItemViewHolder>(
    differ
) {
    override fun onBindViewHolder(holder: WalletPurchaseItemViewHolder, position: Int) {
        // If getItem yields null, the holder keeps its previous content.
        val item = getItem(position) ?: return
        holder.onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletPurchaseItemViewHolder {
        return WalletPurchaseItemViewHolder.newInstance(parent, onItemPressed)
    }
}
