/*
 * Builds the header row of the top-sold list: a title, a sort label that opens a popup of time-ago
 * durations, and a see-all link. The popup and all click listeners are set up once in init, while
 * onBind only refreshes text and visibility, so a recycled holder keeps the same callbacks.
 * Picking an entry reports the chosen duration and closes the popup; the label text changes only
 * when the caller binds a new header.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldRowHeaderViewHolderBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.enums.getResourceId

class TopSoldHeaderViewHolder(
    private val binding: TopSoldRowHeaderViewHolderBinding,
    onTimeAgoChanged: (Enums.TimeAgoDuration) -> Unit,
    onSeeAllSelected: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // One popup per holder, created here rather than in onBind so rebinding never stacks extra
        // popups or listeners.
        val listPopupWindow = ListPopupWindow(context, null, R.attr.listPopupWindowStyle)
        listPopupWindow.anchorView = binding.sortOption
        val timeAgoValues = Enums.TimeAgoDuration.values()
        // Labels are mapped in the same order as values(), so a popup position indexes straight
        // into timeAgoValues; for example, position 2 reports the third duration.
        val timeAgoStrings = timeAgoValues.map { timeAgo ->
            timeAgo.getResourceId().asString(context)
        }

        listPopupWindow.setAdapter(
            ArrayAdapter(
                context,
                R.layout.list_popup_window_item,
                timeAgoStrings
            )
        )

        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            onTimeAgoChanged(timeAgoValues[position])
            // The popup is closed after the callback runs, so the caller sees the choice before
            // the menu disappears.
            listPopupWindow.dismiss()
        }

        binding.sortOption.setOnClickListener { listPopupWindow.show() }
        binding.moreOptionsTextView.setOnClickListener { onSeeAllSelected() }
    }

    @SuppressLint("SetTextI18n")
    fun onBind(header: TopSoldHeader) {
        binding.titleTextView.setText(header.titleResId)
        // The down-triangle marks the label as a menu; the lint warning is suppressed because this
        // text is joined in code and not taken from a string resource.
        binding.sortOption.text = "${header.sortOptionText.getResourceId().asString(context)} ▾"
        binding.sortOption.visibility = if (header.showSortOption) View.VISIBLE else View.GONE
        binding.moreOptionsTextView.visibility = if(!header.hasSeeAll) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the item view
         * itself.
         */
        fun newInstance(
            parent: ViewGroup,
            onItemSelected: (Enums.TimeAgoDuration) -> Unit,
            onSeeAllSelected: () -> Unit
        ): TopSoldHeaderViewHolder {
            val binding =
                TopSoldRowHeaderViewHolderBinding.inflate(parent.layoutInflater, parent, false)
            return TopSoldHeaderViewHolder(binding, onItemSelected, onSeeAllSelected)
        }
    }

}
