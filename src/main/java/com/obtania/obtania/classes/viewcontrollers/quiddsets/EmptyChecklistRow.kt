/*
 * Holds an empty-set row inflated through view binding. onBind only colours the title with the
 * set's text colour; the title text comes from the row layout.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.EmptySetRowBinding
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.ui.extensions.layoutInflater

class EmptyChecklistRow(private val binding: EmptySetRowBinding): RecyclerView.ViewHolder(binding.root) {

    fun onBind(set: ObtaniaSet) {
        binding.titleTextView.setTextColor(set.textColor)
    }

    companion object {
        fun newInstance(parent: ViewGroup): EmptyChecklistRow {
            // Inflated without attaching to the parent, since RecyclerView attaches rows itself.
            val binding = EmptySetRowBinding.inflate(parent.layoutInflater, parent, false)
            return EmptyChecklistRow(binding)
        }
    }
}
