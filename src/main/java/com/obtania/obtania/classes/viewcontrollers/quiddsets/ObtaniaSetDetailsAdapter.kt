/*
 * Drives a RecyclerView of set-detail rows, where each row is an ItemInfo whose integer viewType
 * picks both the holder made in onCreateItemViewHolder and the cast applied to its data in
 * onBindItemViewHolder, so whoever builds the list must pair each code with the matching data
 * type. Collection items (type 1000) take one grid cell while every other type spans the full
 * width, through a span lookup installed on attach and removed on detach. Collection holders
 * receive the adapter itself, and onObtaniaTapped forwards to the constructor's callback.
 * Checklist row holders get the coroutine scope and are told when they are recycled.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.ObtaniaSetCollectionItemViewHolder
import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.ObtaniaSetInfoViewHolder
import com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders.ObtaniaSetRankInfoViewHolder
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter

import kotlinx.coroutines.CoroutineScope

class ObtaniaSetDetailsAdapter(
    private val scope: CoroutineScope,
    private val onObtaniaClicked: (Obtania) -> Unit,
) : ObtaniaListAdapter<ObtaniaSetDetailsAdapter.Companion.ItemInfo, RecyclerView.ViewHolder>(false) {

    companion object {

        /**
         * One list entry: viewType selects the holder, data is what it binds, and otherData
         * carries a second value, the ObtaniaSet for type 1000 items and Unit by default.
         */
        class ItemInfo(val viewType: Int, val data: Any, val otherData: Any = Unit) {

            /**
             * Fixed at construction. For Obtania items it uses the data's hash at that time, so
             * later changes to the data do not change it.
             */
            private val dataHashCode = viewType * 31 + data.hashCode()

            /**
             * name and countQuiddsRemaining keep their defaults unless data is an Obtania.
             */
            private var name: String = ""
                private set

            /**
             * Set only for Obtania data; stays at -1 for every other item.
             */
            var countQuiddsOwned = -1
                private set

            private var countQuiddsRemaining = -1L
                private set

            /**
             * The Obtania fields are copied here, so if the same Obtania object later changes and
             * a new ItemInfo is built from it, the old and new entries compare unequal and the
             * diff sees the change.
             */
            init {
                if (data is Obtania) {
                    // Let's break out notable fields we might want to use in diff calculations
                    name = data.title
                    countQuiddsOwned = data.countPrintsOwned
                    countQuiddsRemaining = data.countPrintsRemaining
                }
            }

            /** For Obtania items only the title and print counts are compared **/
            override fun equals(other: Any?): Boolean = if (data is Obtania) {
                // Example: two Obtania entries with the same title, 3 owned and 5 remaining are
                // equal even when their data objects differ; non-Obtania entries fall back to
                // Any.equals, which is reference identity.
                if (other !is ItemInfo) false else TextUtils.equals(name, other.name) && countQuiddsOwned == other.countQuiddsOwned && countQuiddsRemaining == other.countQuiddsRemaining
            } else super.equals(other)

            /** Hash built from the view type and the data's hash **/
            override fun hashCode(): Int = dataHashCode

            override fun toString(): String {
                return "ItemInfo(viewType=$viewType, data=$data, otherData=$otherData)"
            }
        }

        /**
         * Data for type 7000 rows, passed whole to the checklist row holder.
         */
        data class ChecklistRow(val position: Int, val item: ChecklistItem, val obtaniaSet: ObtaniaSet)
    }

    /**
     * Codes 3000 and 4000 share the rank holder, and 9000 makes a loading holder that no bind
     * branch handles. Any other code, including the 0 that onGetItemViewType returns for
     * non-ItemInfo items, throws NotImplementedError.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1000 -> ObtaniaSetCollectionItemViewHolder(parent, this)
            2000 -> ObtaniaSetInfoViewHolder.newInstance(parent)
            3000,
            4000 -> ObtaniaSetRankInfoViewHolder.newInstance(parent)
            6000 -> SetDetailsChecklistHeaderViewHolder.newInstance(parent)
            7000 -> SetDetailsChecklistRowViewHolder.newInstance(parent, scope)
            8000 -> EmptyChecklistRow.newInstance(parent)
            9000 -> ContentLoadingViewHolder.newInstance(parent)
            10000 -> DividerViewHolder.newInstance(parent)
            else -> throw NotImplementedError()
        }
    }

    /**
     * Most branches use safe casts on data, so data of the wrong type leaves the holder unbound
     * instead of throwing.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: ItemInfo) {
        when (holder.itemViewType) {
            // Expects otherData to hold the ObtaniaSet for Obtania items; any other otherData fails
            // the cast.
            1000 -> if (item != null && item.data is Obtania) (holder as ObtaniaSetCollectionItemViewHolder).onBind(item.data, item.otherData as ObtaniaSet, item.countQuiddsOwned)
            2000 -> (item?.data as? ObtaniaSet)?.apply { (holder as ObtaniaSetInfoViewHolder).onBind(this) }
            // Rank rows expect a Pair of a rank list and the set; the same holder serves both
            // codes, with true passed only for 4000.
            3000,
            4000 -> (item?.data as? Pair<*, *>)?.apply {
                (holder as ObtaniaSetRankInfoViewHolder).onBind(first as List<Rank>, second as ObtaniaSet, holder.itemViewType == 4000)
            }
            6000 -> (item?.data as? ObtaniaSet)?.apply { (holder as SetDetailsChecklistHeaderViewHolder).onBind(this) }
            7000 -> (item?.data as? ChecklistRow)?.apply { (holder as SetDetailsChecklistRowViewHolder).onBind(this) }
            8000 -> (item?.data as? ObtaniaSet)?.apply { (holder as EmptyChecklistRow).onBind(this) }
            10000 -> (item?.data as? ObtaniaSet)?.apply { (holder as DividerViewHolder).onBind(this) }
        }
    }

    /**
     * Reads the code stored on the ItemInfo, or 0 when the position holds something else.
     */
    override fun onGetItemViewType(position: Int): Int = (getItem(position) as? ItemInfo)?.viewType ?: 0

    /**
     * Only a GridLayoutManager gets the lookup. With spanCount 3, three collection items share one
     * row, and a header row takes all 3 cells.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Obtania items take a single cell; every other row spans the full width
                override fun getSpanSize(position: Int): Int = if (this@ObtaniaSetDetailsAdapter.getItemViewType(position) == 1000) 1 else this@apply.spanCount
            }
        }
    }

    /**
     * Forwards the Obtania unchanged to the callback given to the constructor.
     */
    fun onObtaniaTapped(obtania: Obtania) = onObtaniaClicked(obtania)

    /**
     * Only checklist row holders, which were created with the adapter's coroutine scope, get a
     * recycle callback.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SetDetailsChecklistRowViewHolder) holder.onViewRecycled()
    }

    /**
     * Removes the lookup set on attach, whose anonymous object holds a reference to this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = null
    }

}
