/*
 * Inflates and binds one checklist divider row: the divider item places itself into the row's root
 * through nestToLayout, and the label's text and size are then taken from the item.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistRuleDividerBinding

class ChecklistRuleDividerViewHolder(private val binding: ChecklistRuleDividerBinding): RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup) : ChecklistRuleDividerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ChecklistRuleDividerViewHolder(ChecklistRuleDividerBinding.inflate(inflater, parent, false))
        }
    }

    fun onBind(divider: ChecklistDetailsItem.ChecklistDivider) {
        divider.nestToLayout(itemView.context, binding.root)
        with(binding) {
            // suggestedTextSize is read as scaled pixels, so the label follows the user's font
            // scale setting.
            dividerRuleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, divider.suggestedTextSize)
            dividerRuleTextView.text = divider.textResId.asString(itemView.context)
        }
    }
}
