/*
 * Models the rows of the circulation table as a sealed hierarchy: a single header, indexed print
 * rows and two message rows. It also provides the DiffUtil callback the paged adapter uses to
 * compare them.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import android.annotation.SuppressLint

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

sealed class PrintCirculationUI {
    object Header : PrintCirculationUI()
    data class PrintRow(val index: Int, val print: ObtaniaPrint, val obtania: Obtania) : PrintCirculationUI()

    data class EmptyResults(@StringRes private val errorResId: Int = R.string.no_results_found) :
        PrintCirculationUI()

    data class NetworkErrorRow(@StringRes private val errorResId: Int = R.string.ERROR_SUBCODE_UNDEFINED_IGNORE) :
        PrintCirculationUI()

    companion object {
        val differ = object : DiffUtil.ItemCallback<PrintCirculationUI>() {
            // Items are considered the same when they are of the same kind
            override fun areItemsTheSame(
                oldItem: PrintCirculationUI,
                newItem: PrintCirculationUI
            ): Boolean {
                // Only the class is compared, so two PrintRows holding different prints count as
                // the same item. Their difference is then reported through areContentsTheSame as
                // an in-place change.
                return oldItem::class == newItem::class
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: PrintCirculationUI,
                newItem: PrintCirculationUI
            ): Boolean {
                // Data classes compare field by field, and Header is a singleton object. PrintRow
                // equality therefore depends on how ObtaniaPrint and Obtania implement equals.
                return oldItem == newItem
            }
        }
    }
}
