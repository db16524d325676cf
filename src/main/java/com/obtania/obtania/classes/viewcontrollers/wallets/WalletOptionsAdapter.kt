/*
 * Feeds the wallet screen's list of WalletOptionsUI rows into a RecyclerView and picks one of
 * three holders per row. getItemViewType maps each item to a layout id, and onCreateViewHolder
 * maps that id back to the matching holder. onBindViewHolder then hands the item to whichever
 * holder it receives. Every holder gets the same onItemPressed callback.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R

/**
 * Each kind of row appears once in the wallet list, so rows are matched by their type and redrawn
 * when their data changes.
 */
private val differ = object : DiffUtil.ItemCallback<WalletOptionsUI>() {
    // Uses equals, so a matched row is rebound whenever its new item compares unequal to the old
    // one.
    override fun areContentsTheSame(
        oldItem: WalletOptionsUI,
        newItem: WalletOptionsUI
    ): Boolean = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: WalletOptionsUI,
        newItem: WalletOptionsUI
    ): Boolean = oldItem::class == newItem::class
}

class WalletOptionsAdapter(
    private val onItemPressed: (WalletOptionsUI) -> Unit
) : ListAdapter<WalletOptionsUI, RecyclerView.ViewHolder>(differ) {

    /**
     * Layout resource ids double as view type values, so these ids must match the ones in
     * onCreateViewHolder. Any item that is neither statistics nor withdraw uses the generic option
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is WalletOptionsUI.WalletStatistics -> R.layout.wallet_cash_stats
            is WalletOptionsUI.WalletWithdraw -> R.layout.wallet_option_withdraw_item
            else -> R.layout.wallet_option_item
        }
    }

    /**
     * The holder types share no common bind method, so each type is checked in turn. A holder of
     * any other type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WalletOptionsCashStatisticsViewHolder) {
            holder.onBind(getItem(position))
        } else if (holder is WalletOptionsItemViewHolder) {
            holder.onBind(getItem(position))
        } else if (holder is WalletOptionWithdrawViewHolder) {
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.wallet_cash_stats -> WalletOptionsCashStatisticsViewHolder.newInstance(parent, onItemPressed)
            R.layout.wallet_option_withdraw_item -> WalletOptionWithdrawViewHolder.newInstance(parent, onItemPressed)
            else -> WalletOptionsItemViewHolder.newInstance(parent, onItemPressed)
        }
    }
}
