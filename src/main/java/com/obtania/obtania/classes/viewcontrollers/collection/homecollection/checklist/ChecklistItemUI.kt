/*
 * Models each row of the checklist list as one variant of a sealed type. Each variant carries the
 * layout it inflates and an id used to match rows across list updates. The adapter uses
 * layoutResId as the view type.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.models.data.ChecklistItem

sealed class ChecklistItemUI(
    @LayoutRes open val layoutResId: Int,
    open val id: Int
) {
    /**
     * Header ids come from the title string resource, so two headers with the same title count as
     * the same row.
     */
    data class ChecklistHeader(@StringRes val titleResId: Int) : ChecklistItemUI(
        layoutResId = R.layout.collection_header_item,
        id = titleResId
    )

    data class ChecklistItemFolderUI(
        val checklistItem: ChecklistItem,
        val currentFolder: ChecklistFolder
    ) : ChecklistItemUI(
        layoutResId = R.layout.checklist_item,
        id = checklistItem.id
    )



    /**
     * Empty and placeholder rows use their layout id as their id, so any two rows of the same kind
     * compare as the same item.
     */
    data class ChecklistEmpty(val currentFolder: ChecklistFolder) : ChecklistItemUI(
        layoutResId = R.layout.checklist_empty_screen,
        id = R.layout.checklist_empty_screen,
    )

    object ChecklistItemPlaceholder : ChecklistItemUI(
        layoutResId = R.layout.checklist_item_placeholder,
        id = R.layout.checklist_item_placeholder
    )
}
