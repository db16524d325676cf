package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.PrintHistory

sealed class PrintOwnerUI {
    /**
     * A header row with stub textviews to describe each column in the recycler.
     */
    object Header : PrintOwnerUI()

    /**
     * A row that displays each individual owner.
     *
     * @property index the position in the list.
     * @property printHistory the history model.
     */
    data class PrintOwnerRow(val index: Int, val printHistory: PrintHistory) : PrintOwnerUI()

    /**
     * The server never showed a history for this print, so there's no one to display
     */
    data class EmptyResults(
        @StringRes val errorResId: Int = R.string.no_results_found
    ) : PrintOwnerUI()

    /**
     * Error's from the network sometimes.
     */
    data class NetworkErrorRow(
        @StringRes val errorResId: Int = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE
    ) : PrintOwnerUI()

    /**
     * Items match only by class, so two owner rows are "the same item" and a change shows as a
     * content update.
     */
    companion object {
        val differ = object : DiffUtil.ItemCallback<PrintOwnerUI>() {
            override fun areItemsTheSame(oldItem: PrintOwnerUI, newItem: PrintOwnerUI): Boolean {
                return oldItem::class == newItem::class
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: PrintOwnerUI, newItem: PrintOwnerUI): Boolean {
                // Data-class equality compares index and printHistory; Header is a singleton so it
                // always matches itself.
                return oldItem == newItem
            }
        }
    }
}
