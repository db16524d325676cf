/*
 * Shows BundleDetailsUI rows in a RecyclerView. Each item's subclass picks a layout id that serves
 * as its view type. onCreateViewHolder maps that id to a holder, and onBindViewHolder hands the
 * item to that holder. Several subclasses share a layout and holder, such as the three header
 * kinds. Only bundle-row holders receive the active boost component. DiffUtil compares old and new
 * lists to decide which positions to update after a list is submitted.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface

class BundleDetailsAdapterKotlin(private val obtaniaBundleShopInterface: ObtaniaBundleShopInterface,
                                 private val activeBoostComponent: ActiveBoostComponent) :
    ListAdapter<BundleDetailsUI, RecyclerView.ViewHolder>(DIFFER) {


    companion object {
        private val DIFFER = object : DiffUtil.ItemCallback<BundleDetailsUI>() {

            override fun areItemsTheSame(oldItem: BundleDetailsUI, newItem: BundleDetailsUI): Boolean {
                // Identity is only the subclass. Any two rows of the same kind, such as two
                // OtherSetOdds, count as the same item and can differ only in content.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: BundleDetailsUI, newItem: BundleDetailsUI): Boolean {
                // Uses each item's equals. A false result makes DiffUtil rebind that position.
                return oldItem == newItem
            }
        }
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder must switch on the same ids. Unlisted
     * subclasses fall back to the base type, which onCreateViewHolder rejects by throwing.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is BundleDetailsUI.BundleRow -> R.layout.bundle_details_row
            is BundleDetailsUI.FeatureSeparator -> R.layout.item_row_feature_set_separater
            is BundleDetailsUI.HeaderRow -> R.layout.item_row_chat_message_day_header
            is BundleDetailsUI.FeatureSetHeader,
            is BundleDetailsUI.OddHeader,
            is BundleDetailsUI.OtherSetHeader -> R.layout.item_row_bundle_detail_subheader
            is BundleDetailsUI.FeatureSetOdds,
            is BundleDetailsUI.OtherSetOdds -> R.layout.item_row_quiddset_odds
            is BundleDetailsUI.FeatureObtaniaOdds -> R.layout.item_row_obtania_odds
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class picks the branch. getConvertedData casts the item to whatever type
        // that holder's onBind parameter needs.
        when (holder) {
            is BundleRowViewHolder -> holder.onBind(getItem(position).getConvertedData())
            is FeatureSetSeparatorViewHolder -> holder.onBind( getItem(position).getConvertedData())
            is HeaderViewHolder -> holder.onBind( getItem(position).getConvertedData())
            is SubHeaderViewHolder -> {

                // The subheader holder has an onBind for each header subclass, so the item is
                // smart-cast. Any other subclass binds nothing.
                when(val item = this.getItem(position)){
                    is BundleDetailsUI.FeatureSetHeader -> holder.onBind(item)
                    is BundleDetailsUI.OddHeader -> holder.onBind(item)
                    is BundleDetailsUI.OtherSetHeader -> holder.onBind(item)
                    else -> Unit
                }
            }
            is ObtaniaSetOddsViewHolder -> {

                // Both odds subclasses share one holder, which has an onBind for each of them.
                when(val item = this.getItem(position)){
                    is BundleDetailsUI.FeatureSetOdds -> holder.onBind(item)
                    is BundleDetailsUI.OtherSetOdds-> holder.onBind(item)
                    else -> Unit
                }
            }
            is ObtaniaOddsViewHolder -> holder.onBind(getItem(position).getConvertedData())
            else -> {
                throw IllegalStateException("Unknown viewholder")
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Bundle rows are the only holders built with the active boost component.
            R.layout.bundle_details_row -> BundleRowViewHolder.newInstance(parent, activeBoostComponent)
            R.layout.item_row_bundle_detail_subheader -> SubHeaderViewHolder.newInstance(parent)
            R.layout.item_row_chat_message_day_header -> HeaderViewHolder.newInstance(parent)
            R.layout.item_row_feature_set_separater -> FeatureSetSeparatorViewHolder.newInstance(parent)
            R.layout.item_row_obtania_odds -> ObtaniaOddsViewHolder.newInstance(parent)
            R.layout.item_row_quiddset_odds -> ObtaniaSetOddsViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Should have a valid view type here")
        }
    }

}
