/*
 * Shows a submitted list of ObtaniaPrint items as sticker rows: the diff callback matches rows by
 * identifier and rebinds them when equality fails, and every created holder gets the same click
 * callback.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obtania.obtania.models.realm.ObtaniaPrint

class ObtaniaKeyboardStickerListAdapter(
    private val onClick : (ObtaniaPrint) -> Unit
) : ListAdapter<ObtaniaPrint, ObtaniaStickerViewHolder>(object : DiffUtil.ItemCallback<ObtaniaPrint>()  {
    /**
     * Rows with equal identifiers count as one item that moved or changed, not one removed and
     * another inserted.
     */
    override fun areItemsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean =
        oldItem.identifier == newItem.identifier

    /**
     * Relies on ObtaniaPrint equality to decide whether a matched row needs rebinding.
     */
    override fun areContentsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean =
        oldItem == newItem
}) {

    override fun onBindViewHolder(holder: ObtaniaStickerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObtaniaStickerViewHolder {
        return ObtaniaStickerViewHolder.newInstance(parent, onClick)
    }
}
