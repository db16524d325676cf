/*
 * Displays the checklist details screen as a RecyclerView list of ChecklistDetailsUI items,
 * picking a view holder from each item's layout resource id. The DiffUtil callback matches items
 * by id, then sorts content changes into two string payloads, "progress" and "obtania_checked", or
 * none. The payload overload of onBindViewHolder reads those strings and calls the matching holder
 * animation instead of a full rebind. Click callbacks reach the holders only when they are
 * created, and the list starts as nine placeholders until a real list is submitted.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData
import com.obtania.obtania.models.realm.Obtania

/**
 * The four callbacks are handed out in onCreateViewHolder: onRankClicked and onRewardBannerClicked
 * to the main header, onViewHolderClicked to generic headers, and onObtaniaClicked to both single
 * and set obtania holders.
 */
class ChecklistDetailsAdapter(
    private val onViewHolderClicked: (Int) -> Unit,
    private val onRewardBannerClicked: () -> Unit,
    private val onObtaniaClicked: (Obtania) -> Unit,
    private val onRankClicked: () -> Unit,
) :
    ListAdapter<ChecklistDetailsUI, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ChecklistDetailsUI>() {
        /**
         * Matching on id alone means an item that keeps its id but changes fields counts as a
         * change, not a removal plus insertion, and only then can getChangePayload run.
         */
        override fun areItemsTheSame(oldItem: ChecklistDetailsUI, newItem: ChecklistDetailsUI): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * DiffUtil asks for a payload only when this returns false for items already matched by
         * id.
         */
        override fun areContentsTheSame(oldItem: ChecklistDetailsUI, newItem: ChecklistDetailsUI): Boolean {
            return oldItem == newItem
        }

        /**
         * Branches are tried in order, so a progress change wins over a checked change. For
         * example, a main header whose progressBarProgress goes from 40 to 60 yields "progress". A
         * header whose progress is unchanged but whose other fields differ reaches the else
         * branch, where the default returns null and the row is fully rebound.
         */
        override fun getChangePayload(oldItem: ChecklistDetailsUI, newItem: ChecklistDetailsUI): Any? {
            val payloadId = when {
                // Since && binds tighter than ||, each type check plus field comparison forms its
                // own alternative, for main headers, generic headers and direct purchase bundles.
                oldItem is ChecklistDetailsUI.ChecklistDetailsMainHeader && newItem is ChecklistDetailsUI.ChecklistDetailsMainHeader &&
                        oldItem.progressBarProgress != newItem.progressBarProgress ||
                        oldItem is ChecklistDetailsHeader.ChecklistGenericHeader && newItem is ChecklistDetailsHeader.ChecklistGenericHeader &&
                        oldItem.count != newItem.count ||
                        oldItem is ChecklistDetailsItem.ChecklistDirectPurchaseItem && newItem is ChecklistDetailsItem.ChecklistDirectPurchaseItem &&
                        oldItem.bundle.countBundlePurchased != newItem.bundle.countBundlePurchased -> {
                    0 // update progress only
                }
                oldItem is ChecklistDetailsItem.ChecklistObtaniaItem && newItem is ChecklistDetailsItem.ChecklistObtaniaItem &&
                        oldItem.obtania.isChecklistChecked != newItem.obtania.isChecklistChecked -> {
                    1
                }
                // Both sides are read at oldItem.position. If quidds is null on both sides, the
                // two nulls compare equal and this branch is skipped.
                oldItem is ChecklistDetailsItem.ChecklistSetObtaniaItem && newItem is ChecklistDetailsItem.ChecklistSetObtaniaItem &&
                        oldItem.obtaniaSet.quidds?.get(oldItem.position)?.isChecklistChecked != newItem.obtaniaSet.quidds?.get(oldItem.position)?.isChecklistChecked -> {
                    1
                }
                else -> return super.getChangePayload(oldItem, newItem)
            }
            // Payload 0 becomes "progress" and payload 1 becomes "obtania_checked". These strings
            // must match the ones dispatched in the payload overload of onBindViewHolder below.
            return if (payloadId == 0) "progress" else "obtania_checked"
        }
    }) {

    // Because the layout id doubles as the view type, any new item type needs a matching branch in
    // onCreateViewHolder, or the else there throws.
    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutResId
    }

    // Each branch casts the item to the subtype its holder expects. Placeholder and empty holders
    // have no branch, so nothing is bound to them.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChecklistDetailsHeaderViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsUI.ChecklistDetailsMainHeader)
            }
            is ChecklistGenericHeaderViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsHeader.ChecklistGenericHeader)
            }
            is ChecklistObtaniaSetObtaniaViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistSetObtaniaItem)
            }
            is ChecklistBundleViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistDirectPurchaseItem)
            }
            is ChecklistRuleDividerViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistDivider)
            }
            is ChecklistObtaniaItemViewHolder -> {
                holder.onBind(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistObtaniaItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.checklist_details_item_header -> ChecklistDetailsHeaderViewHolder.newInstance(parent, onRankClicked, onRewardBannerClicked)
            R.layout.checklist_details_generic_header -> ChecklistGenericHeaderViewHolder.newInstance(parent, onViewHolderClicked)
            R.layout.checklist_item_placeholder -> ChecklistItemPlaceholderViewHolder.newInstance(parent)
            R.layout.checklist_obtania_item -> ChecklistObtaniaItemViewHolder.newInstance(parent, onObtaniaClicked)
            R.layout.checklist_obtania_set_obtania -> ChecklistObtaniaSetObtaniaViewHolder.newInstance(parent, onObtaniaClicked)
            R.layout.checklist_direct_purchase_item -> ChecklistBundleViewHolder.newInstance(parent)
            R.layout.checklist_empty_screen -> ChecklistEmptyViewHolder.newInstance(parent)
            R.layout.checklist_rule_divider -> ChecklistRuleDividerViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Invalid view holder id")
        }
    }

    // Only the main header holder is given a cleanup call when its view is recycled.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ChecklistDetailsHeaderViewHolder -> holder.onViewRecycled()
        }
    }

    // Payloads used to animate the Checked state and to animate the Progress
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, so when several changes are batched for one row, the
        // later ones are ignored. An empty list, meaning a full bind, goes to super, which calls
        // the two-argument onBindViewHolder.
        when (payloads.firstOrNull()) {
            "progress" -> {
                // Holders not listed here ignore a "progress" payload.
                when (holder) {
                    is ChecklistDetailsHeaderViewHolder -> {
                        holder.payloadAnimateProgress(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsUI.ChecklistDetailsMainHeader)
                    }
                    is ChecklistGenericHeaderViewHolder -> {
                        holder.payloadAnimateProgress(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsHeader.ChecklistGenericHeader)
                    }
                    is ChecklistBundleViewHolder -> {
                        holder.payloadAnimateProgress(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistDirectPurchaseItem)
                    }
                }
            }
            "obtania_checked" -> {
                // Holders other than the two obtania holders ignore an "obtania_checked" payload.
                when (holder) {
                    is ChecklistObtaniaItemViewHolder -> {
                        holder.payloadAnimateCheckedState(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistObtaniaItem)
                    }
                    is ChecklistObtaniaSetObtaniaViewHolder -> {
                        holder.payloadAnimateCheckedState(getItem(position).getConvertedData<ChecklistDetailsUI>() as ChecklistDetailsItem.ChecklistSetObtaniaItem)
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    init {
        // All nine entries are the same placeholder object. Diffing them against the first real
        // list decides which rows are replaced.
        submitList(List(9) { ChecklistDetailsUI.ChecklistItemPlaceholder })
    }

    companion object {}
}
