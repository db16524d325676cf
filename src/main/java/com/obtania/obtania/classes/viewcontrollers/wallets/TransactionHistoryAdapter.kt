/*
 * Shows a paged list of cash ledger entries, or a single placeholder row when the list is empty or
 * a network error occurred. getItemViewType returns a layout resource id as the view type.
 * onCreateViewHolder maps that id back to a holder class, and onBindViewHolder branches on the
 * holder's class before reading the item. The differ treats two ledger rows as the same entry when
 * their identifiers match, and as unchanged when their cashAmount matches; every other pair of
 * entries is compared by hashCode.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.GeneralViewHolder
import com.obtania.obtania.models.realm.CashUserInteraction

private val differ: DiffUtil.ItemCallback<TransactionHistoryUI> = object: DiffUtil.ItemCallback<TransactionHistoryUI>() {
    override fun areItemsTheSame(oldItem: TransactionHistoryUI, newItem: TransactionHistoryUI): Boolean {
        return if (oldItem is TransactionHistoryUI.TransactionHistoryItem && newItem is TransactionHistoryUI.TransactionHistoryItem) {
            // A ledger row keeps its identity across pages by its identifier, so DiffUtil can pair
            // the old and new copies of the same entry.
            oldItem.cashUserInteraction.identifier == newItem.cashUserInteraction.identifier
        }
        else
            oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: TransactionHistoryUI, newItem: TransactionHistoryUI): Boolean {
        return if (oldItem is TransactionHistoryUI.TransactionHistoryItem && newItem is TransactionHistoryUI.TransactionHistoryItem) {
            // Only cashAmount is compared, so a change to any other field of the same entry does
            // not rebind its row.
            oldItem.cashUserInteraction.cashAmount == newItem.cashUserInteraction.cashAmount
        }
        else
            oldItem.hashCode() == newItem.hashCode()
    }

}

class TransactionHistoryAdapter (private val onClick: ((CashUserInteraction) -> Unit)) : PagedListAdapter<TransactionHistoryUI, RecyclerView.ViewHolder>(differ) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TransactionHistoryUI.TransactionHistoryItem -> R.layout.item_row_cash_user_activity
            is TransactionHistoryUI.EmptyResults -> R.layout.general_viewholder_layout
            is TransactionHistoryUI.NetworkError -> R.layout.general_viewholder_layout
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the holder as it was.
        val item = getItem(position) ?: return

        when (holder) {
            is GeneralViewHolder -> {
                if (item is TransactionHistoryUI.NetworkError)
                    holder.onBind(item)
                else if (item is TransactionHistoryUI.EmptyResults)
                    holder.onBind(item)
            }

            is CashUserActivityViewHolder -> {
                // The cast holds only while getItemViewType gives this holder's layout to
                // TransactionHistoryItem alone; any other item here would throw
                // ClassCastException.
                holder.onBind((item as TransactionHistoryUI.TransactionHistoryItem).cashUserInteraction)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each ledger holder receives the adapter's onClick, so taps report the
            // CashUserInteraction that the holder shows.
            R.layout.item_row_cash_user_activity -> CashUserActivityViewHolder.newInstance(parent, onClick)
            R.layout.general_viewholder_layout -> GeneralViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Need a valid view type")
        }
    }
}
