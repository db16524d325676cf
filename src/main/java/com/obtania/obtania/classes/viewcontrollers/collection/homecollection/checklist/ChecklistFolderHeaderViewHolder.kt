/*
 * Renders a section header in the folder picker. It resolves the title resource against the row's
 * context and uppercases it in the device's default locale. onBind ignores any model that is not a
 * header, so the previous title stays.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistFolderHeaderBinding
import java.util.Locale

class ChecklistFolderHeaderViewHolder (private val binding: ChecklistFolderHeaderBinding) : RecyclerView.ViewHolder(binding.root){

    fun onBind(folderData : ChecklistFolderUIModel){
        if (folderData is ChecklistFolderHeader) {
            binding.title.text = folderData.titleResId.asString(itemView.context).uppercase(Locale.getDefault())
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup) : ChecklistFolderHeaderViewHolder {
            // The binding is inflated unattached because RecyclerView adds row views itself.
            return  ChecklistFolderHeaderViewHolder(ChecklistFolderHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
