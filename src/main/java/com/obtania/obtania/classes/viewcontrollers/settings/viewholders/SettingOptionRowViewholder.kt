/*
 * Binds one SettingOption into a settings row in one of two modes. A checkable row shows a switch
 * whose changes are written back to the item and sent to its touch listener. Any other row shows
 * an arrow and forwards clicks to the listener. Title and heart icon use the darker colour when
 * the item is enabled and the medium one when not.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.viewholders

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.findViewById

open class SettingOptionRowViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleTextView = findViewById(R.id.title_textview) as ObtaniaTextView
    private val descriptionTextView = findViewById(R.id.description_textview) as ObtaniaTextView
    private val heartImageView = findViewById(R.id.heart_imageview) as ObtaniaImageView
    private val switch = findViewById(R.id.button_switch) as SwitchCompat
    private val arrowView: View = findViewById(R.id.icon_arrow)

    fun onBind(item: SettingOption<Any>) {
        val colorRes = if (item.enabled) R.color.darkTextColor else R.color.darkTextColorMedium

        titleTextView.text = item.title
        titleTextView.setTextColor(ResourceManager.getResourceColor(colorRes))
        titleTextView.hideIfEmptyText(true)

        descriptionTextView.text = item.description
        descriptionTextView.hideIfEmptyText(true)

        heartImageView.setColorFilter(ResourceManager.getResourceColor(colorRes), PorterDuff.Mode.SRC_ATOP)
        heartImageView.visibility = if (item.showHeart) View.VISIBLE else View.GONE

        if (item.checkable) {
            arrowView.visibility = View.GONE
            switch.visibility = View.VISIBLE

            // Rows are recycled, so the previous item's listener is removed before isChecked is
            // set; otherwise setting the state would fire that listener and change the old item.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.checked

            switch.setOnCheckedChangeListener { _, isChecked ->
                item.checked = isChecked
                item.touchListener?.onCheckStateChange(itemView, item, isChecked)
            }

            switch.isEnabled = item.enabled
            itemView.isEnabled = item.enabled
            // Tapping anywhere on the row flips the switch, which runs the listener above, so row
            // taps and switch taps take the same path.
            itemView.setOnClickListener {
                switch.isChecked = !switch.isChecked
            }
        } else {
            switch.visibility = View.GONE
            // A row that was checkable before being recycled would otherwise keep a listener tied
            // to its old item.
            switch.setOnCheckedChangeListener(null)

            arrowView.visibility = View.VISIBLE

            itemView.isEnabled = item.enabled
            itemView.setOnClickListener {
                item.touchListener?.onClick(itemView, item)
            }
        }
    }

}
