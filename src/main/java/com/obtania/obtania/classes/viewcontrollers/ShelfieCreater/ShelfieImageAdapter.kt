/*
 * Lists shelfie backgrounds, accessories and overlays in one RecyclerView, choosing the bind
 * method by item class through view types 1, 2 and 3. Each view holder receives the creator view
 * and this adapter, so a tap in one cell can call updateSelectedItem here, which walks the
 * attached children and has background and overlay cells refresh their selection marks. The
 * RecyclerView is held only through a weak reference, set on attach and cleared on detach.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.ObtaniaCore.Sources.createInflatedView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils

import java.lang.ref.WeakReference

class ShelfieImageAdapter(private val shelfieCreatorView: ShelfieCreatorView): ListAdapter<Any, ShelfieImageViewHolder>(itemCallback) {
    companion object {
        private val itemCallback = object : DiffUtil.ItemCallback<Any>() {
            // Items count as the same when their hash codes match; DiffUtil then checks their
            // contents with equals.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem.hashCode() == newItem.hashCode()
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }

    private var recyclerViewWeakReference: WeakReference<RecyclerView>? = null

    override fun onBindViewHolder(holder: ShelfieImageViewHolder, position: Int) {
        // An item of any other class gets view type -1 and its holder is left unbound.
        when (holder.itemViewType) {
            1 -> {
                val item = getItem(position)
                holder.onBindShelfieBackground(item as ShelfieBackground)
            }
            2 -> {
                val item = getItem(position)
                holder.onBindShelfieAccessory(item as ShelfieAccessory)
            }
            3 -> {
                val item = getItem(position)
                holder.onBindShelfieOverlay(item as ShelfieOverlay)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfieImageViewHolder {
        val view = createInflatedView(parent, R.layout.view_holder_shelfie_image)

        // Each cell takes a quarter of the screen width, e.g. 1080 px gives 270 px, and its height
        // follows the content.
        val widthRatio = 4f
        val width: Float = ObtaniaViewUtils.getScreenWidth() / widthRatio
        view.layoutParams.width = width.toInt()
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        return ShelfieImageViewHolder(view, shelfieCreatorView, this)
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        if (data is ShelfieBackground) { return 1 }
        if (data is ShelfieAccessory) { return 2 }
        if (data is ShelfieOverlay) { return 3 }

        return -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewWeakReference = WeakReference<RecyclerView>(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewWeakReference = null
    }

    fun updateSelectedItem() {
        // Returns quietly when not attached or when the RecyclerView has been collected.
        val recyclerViewWeakRef = recyclerViewWeakReference ?: return
        val recyclerView = recyclerViewWeakRef.get() ?: return

        // Only children currently laid out are refreshed; cells bound later set their own mark
        // during bind. Accessory cells (type 2) are skipped because they have no selected state.
        val childsLength = recyclerView.childCount
        for (i in 0 until childsLength) {
            val child = recyclerView.getChildAt(i) ?: continue
            val viewHolder = recyclerView.getChildViewHolder(child) ?: continue
            when (viewHolder.getItemViewType()) {
                1 -> {
                    val imageViewHolder = viewHolder as ShelfieImageViewHolder
                    imageViewHolder.updateSelectedItem()
                }
                3 -> {
                    val imageViewHolder = viewHolder as ShelfieImageViewHolder
                    imageViewHolder.updateSelectedItem()
                }
            }
        }
    }
}
