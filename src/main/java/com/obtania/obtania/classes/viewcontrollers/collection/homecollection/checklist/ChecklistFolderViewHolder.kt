/*
 * Binds one checklist folder row in a RecyclerView: newInstance inflates the row layout, and
 * onBind fills in the icon, name and count. The row is tinted purple for the active folder and
 * medium text color otherwise. The click listener, set once in init, forwards whichever folder was
 * last bound to the onTouch callback. The new chip and the count text are shown one at a time, so
 * the row shows either a count of new items or the plain count.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistFolderItemBinding
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.setIconTintResource
import com.obtania.obtania.ui.extensions.visible

class ChecklistFolderViewHolder(
    private val binding: ChecklistFolderItemBinding,
    private val onTouch: (ChecklistFolderData) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Last folder bound, read by the click listener at click time so a recycled holder reports its
     * current folder; it stays null until a ChecklistFolderData is bound, and clicks before then
     * do nothing.
     */
    private var boundItem: ChecklistFolderData? = null

    init {
        // Set once per holder rather than per bind; because it reads boundItem when clicked, it
        // never needs re-registering.
        itemView.setOnClickListener {
            boundItem?.let { item ->
                onTouch(item)
            }
        }
    }

    fun onBind(folderData: ChecklistFolderUIModel) {
        // Other ChecklistFolderUIModel kinds are ignored, which leaves the views and boundItem as
        // the previous bind set them.
        if (folderData is ChecklistFolderData) {
            boundItem = folderData
            binding.folderIconImageView.setImageResource(folderData.folder.folderIconResId)
            binding.folderNameTextView.text =
                folderData.folder.folderNameResId.asString(itemView.context)
            binding.folderCountTextView.text = folderData.folderCount
            // Each styled view is set in both branches because a recycled row would otherwise keep
            // the colors and divider visibility of the folder it showed before.
            if (folderData.isActive) {
                binding.folderIconImageView.setIconTintResource(
                    itemView.context,
                    R.color.obtania_purple
                )
                binding.folderCountTextView.setTextColor(
                    R.color.obtania_purple.asColor(
                        itemView.context
                    )
                )
                binding.folderNameTextView.setTextColor(
                    R.color.obtania_purple.asColor(
                        itemView.context
                    )
                )
                binding.divider.visible()
            } else {
                binding.folderIconImageView.setIconTintResource(
                    itemView.context,
                    R.color.mediumTextColor
                )
                binding.folderCountTextView.setTextColor(
                    R.color.mediumTextColor.asColor(
                        itemView.context
                    )
                )
                binding.folderNameTextView.setTextColor(
                    R.color.mediumTextColor.asColor(
                        itemView.context
                    )
                )
                binding.divider.gone()

            }
            // The chip appears only for a positive new count: folderCountNew = 3 shows the chip
            // and hides the count text, while null or 0 hides the chip and shows the count.
            if (folderData.folderCountNew != null && folderData.folderCountNew!! > 0) {
                binding.newChip.text =
                    R.string.x_new.asString(itemView.context, folderData.folderCountNew!!)
                binding.folderCountTextView.visibility = View.GONE
                binding.newChip.visibility = View.VISIBLE
            } else {
                binding.newChip.visibility = View.GONE
                binding.folderCountTextView.visibility = View.VISIBLE
            }

        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onTouch: (ChecklistFolderData) -> Unit
        ): ChecklistFolderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ChecklistFolderViewHolder(
                binding = ChecklistFolderItemBinding.inflate(inflater, parent, false),
                onTouch = onTouch
            )
        }
    }
}
