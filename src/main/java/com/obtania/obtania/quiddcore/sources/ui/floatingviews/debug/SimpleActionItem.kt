/*
 * Supplies a debug-dialog row that shows a title and runs the given click listener when tapped.
 * Its creator inflates item_debug_simple_action and styles the row's layered background with a
 * 1-pixel border and a transparent fill. onBind then sets the title and listener from the item.
 * The layout id also serves as the item view type, so every SimpleActionItem shares one view type
 * in the adapter.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.BetterDebugDialog.BetterDebugDialogItem
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.BetterDebugDialog.BetterDebugDialogItemViewHolder
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.BetterDebugDialog.BetterDebugDialogViewHolderCreator
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.findViewById

class SimpleActionItem(val title: String, val onClickListener: View.OnClickListener) : BetterDebugDialogItem() {
    /**
     * Each instance has its own creator, but the adapter keeps one per view type, so holders may
     * come from another item's creator; they are built identically.
     */
    private val viewHolderCreator = object : BetterDebugDialogViewHolderCreator() {

        override fun createViewHolder(
            parent: ViewGroup,
            layoutId: Int
        ): BetterDebugDialogItemViewHolder {
            return object : BetterDebugDialogItemViewHolder(parent, layoutId) {

                private val titleTextView: ObtaniaTextView

                init {
                    val borderColor = ResourceManager.getResourceColor(R.color.darkTextColor)
                    // The callbacks are listed in the same order as the layer ids: the border
                    // layer gets the stroke and the background layer is made transparent.
                    ObtaniaViewUtils.setLayerListBackgroundColorFilters(itemView, intArrayOf(R.id.layer_border, R.id.layer_background), arrayOf<ObtaniaViewUtils.GradientDrawableModifyCallback>(
                        ObtaniaViewUtils.GradientDrawableModifyCallback { gradientDrawable -> gradientDrawable?.setStroke(1, borderColor) },
                        ObtaniaViewUtils.GradientDrawableModifyCallback { gradientDrawable -> gradientDrawable!!.setColor(Color.TRANSPARENT) }))
                    titleTextView = findViewById<ObtaniaTextView>(R.id.title_textview)
                }

                /**
                 * Title and listener are reassigned on every bind because recycled holders may
                 * have shown a different item; items of other classes are ignored.
                 */
                override fun onBind(item: BetterDebugDialogItem) {
                    (item as? SimpleActionItem)?.also { actionItem ->
                        titleTextView.text = actionItem.title
                        itemView.setOnClickListener(actionItem.onClickListener)
                    }
                }
            }
        }

        override val layoutId: Int
            get() = R.layout.item_debug_simple_action
    }


    override val betterDebugDialogViewHolderCreator get() = viewHolderCreator

    /**
     * Reusing the layout id as the view type makes all instances of this class map to one creator
     * slot.
     */
    override val itemViewType: Int
        get() = viewHolderCreator.layoutId
}
