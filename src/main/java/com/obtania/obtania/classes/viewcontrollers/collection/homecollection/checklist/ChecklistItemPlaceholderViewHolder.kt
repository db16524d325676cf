/*
 * Wraps an inflated ChecklistItemPlaceholderBinding in a view holder with no bind logic, so the
 * layout is shown exactly as inflated.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ChecklistItemPlaceholderBinding

class ChecklistItemPlaceholderViewHolder(private val binding: ChecklistItemPlaceholderBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): ChecklistItemPlaceholderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the item view itself; the parent
            // only supplies layout params.
            val binding = ChecklistItemPlaceholderBinding.inflate(layoutInflater, parent, false)
            return ChecklistItemPlaceholderViewHolder(binding)
        }
    }

}
