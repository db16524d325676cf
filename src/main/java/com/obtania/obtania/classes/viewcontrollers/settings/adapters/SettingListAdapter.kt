/*
 * Maps the settings row models to three view types, and each type inflates its own row layout and
 * binding holder. An item's view type decides which holder is created, and then the holder's class
 * decides how the item is bound. The empty view holder it supplies is a loading row tinted purple.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.ScreenLoadingViewHolder
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingFooter
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingHeader
import com.obtania.obtania.classes.viewcontrollers.settings.items.SettingOption
import com.obtania.obtania.classes.viewcontrollers.settings.viewholders.SettingFooterViewHolder
import com.obtania.obtania.classes.viewcontrollers.settings.viewholders.SettingHeaderViewHolder
import com.obtania.obtania.classes.viewcontrollers.settings.viewholders.SettingOptionRowViewholder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter

class SettingListAdapter : ObtaniaListAdapter<Any, RecyclerView.ViewHolder>(
    emptyModeEnable = true
) {
    companion object {
        /**
         * View types start at 1 because 0 is returned for unknown items, and
         * onCreateItemViewHolder rejects 0.
         */
        private const val HEADER = 1
        private const val OPTION = 2
        private const val FOOTER = 3
    }

    override fun onGetItemViewType(position: Int): Int {
        // For example, a SettingOption<Tip> from TipsFragment matches SettingOption<*>, yields 2
        // and gets a SettingOptionRowViewholder.
        return when (getItem(position)) {
            is SettingHeader -> HEADER
            is SettingOption<*> -> OPTION
            is SettingFooter -> FOOTER
            else -> 0
        }
    }

    /**
     * The casts match because each holder was created from the view type of the same item's class;
     * a holder of any other class binds nothing.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, pos: Int, obj: Any) {
        when (holder) {
            is SettingHeaderViewHolder -> holder.onBind(obj as SettingHeader)
            is SettingOptionRowViewholder -> holder.onBind(obj as SettingOption<Any>)
            is SettingFooterViewHolder -> holder.onBind(obj as SettingFooter)
        }
    }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The same colour is passed as both colour arguments of the loading holder.
        val color: Int = R.color.purple.asColor()
        return ScreenLoadingViewHolder(
            R.layout.item_screen_loading.inflate(parent),
            color,
            color
        )
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                SettingHeaderViewHolder(R.layout.item_row_setting_header.inflate(parent))
            }

            OPTION -> {
                SettingOptionRowViewholder(R.layout.item_row_setting_option.inflate(parent))
            }

            FOOTER -> {
                SettingFooterViewHolder(R.layout.item_row_settings_logo.inflate(parent))
            }

            else -> throw RuntimeException("A bad ViewType was passed: $viewType")
        }
    }
}
