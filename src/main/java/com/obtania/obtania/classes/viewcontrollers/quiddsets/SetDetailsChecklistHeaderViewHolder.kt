/*
 * Recycler view holder for the checklist header in a set's details list: newInstance inflates the
 * header binding into the parent without attaching it, and onBind only tints the title with the
 * set's text color.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.SetDetailsChecklistHeaderBinding
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.ui.extensions.layoutInflater

class SetDetailsChecklistHeaderViewHolder(
    private val binding: SetDetailsChecklistHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup) = SetDetailsChecklistHeaderViewHolder(
            SetDetailsChecklistHeaderBinding.inflate(parent.layoutInflater, parent, false)
        )
    }

    fun onBind(obtaniaSet: ObtaniaSet) {
        binding.headerTitleTextview.setTextColor(obtaniaSet.textColor)
    }
}
