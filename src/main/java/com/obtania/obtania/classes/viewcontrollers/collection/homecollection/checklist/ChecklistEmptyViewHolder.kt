/*
 * Shows the empty state of a checklist list: a picture picked at random once, when the holder is
 * built, and a message chosen by the current folder. newInstance inflates the layout unattached to
 * the parent. With useMinHeight, the constructor then stretches the root to the parent's height.
 * onBind changes only the text, so a reused holder keeps its first picture.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChecklistEmptyScreenBinding
import kotlin.random.Random

class ChecklistEmptyViewHolder(val binding: ChecklistEmptyScreenBinding, parent: ViewGroup, useMinHeight: Boolean) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup, useMinHeight: Boolean = false) : ChecklistEmptyViewHolder {
            return ChecklistEmptyViewHolder(ChecklistEmptyScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false), parent, useMinHeight)
        }
    }

    init {
        // Stretch the empty screen to the parent's height once the parent has been laid out
        if (useMinHeight) parent.doOnLayout {
            // doOnLayout runs this at once if the parent is already laid out, and otherwise runs
            // it once after the parent's next layout.
            binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
                height = parent.height
            }
        }

        // nextInt excludes its upper bound, so this yields 1, 2 or 3, and the else branch handles
        // 3.
        binding.imageView.setImageResource(when (Random.nextInt(1, 4)) {
            1 -> R.drawable.zen_image_1
            2 -> R.drawable.zen_image_2
            else -> R.drawable.zen_image_3
        })
    }

    fun onBind(data: ChecklistItemUI.ChecklistEmpty?) {
        // A null item returns early and leaves the text from the previous bind on screen.
        data ?: return

        // The when is used as a value and has no else, so it must list every folder; a new
        // ChecklistFolder constant will not compile until it gets a message here.
        binding.textView.text = when(data.currentFolder) {
            ChecklistFolder.Inbox -> R.string.zero_checklists_left_to_complete
            ChecklistFolder.Awarded -> R.string.Checklists_that_you_have_won_will_appear_here_when_archived
            ChecklistFolder.Completed -> R.string.Checklists_that_you_have_completed_but_not_won_will_appear_here_when_archived
            ChecklistFolder.Dismissed -> R.string.Incomplete_checklists_will_appear_here_when_archived
            ChecklistFolder.Chasing -> R.string.You_have_no_Starred_Checklists
        }.asString(itemView.context)
    }
}
