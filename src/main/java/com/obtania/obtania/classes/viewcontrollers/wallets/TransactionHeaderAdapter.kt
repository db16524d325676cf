/*
 * Presents a single TransactionHeaderTitle as a one-row RecyclerView section, creating a
 * TransactionHeaderViewHolder and binding that same title to it.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TransactionHeaderAdapter(
    private val header: TransactionHeaderTitle
) : RecyclerView.Adapter<TransactionHeaderViewHolder>() {

    /**
     * The view type is the title's data-class hash, so adapters with equal titles report the same
     * view type.
     */
    override fun getItemViewType(position: Int): Int = header.hashCode()

    override fun onBindViewHolder(
        holder: TransactionHeaderViewHolder,
        position: Int
    ) {
        holder.onBind(header)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransactionHeaderViewHolder {
        return TransactionHeaderViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int {
        return 1
    }

}
