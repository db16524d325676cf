/*
 * Row holder for one Obtania result in the global search list. onBind loads the thumbnail through
 * ObtaniaGlideUtils, shows the title in the small edition text view and hides the count. Taps are
 * passed back to the GlobalSearchAdapter, which is held only through a weak reference. If the
 * adapter has already been collected, a tap does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import java.lang.ref.WeakReference

class ObtaniaViewHolder(parent: ViewGroup?, globalSearchAdapter: GlobalSearchAdapter) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent?.context).inflate(
        R.layout.item_cell_collection_obtania,
        parent,
        false
    )
) {
    private val globalSearchAdapterWeakReference = WeakReference(globalSearchAdapter)

    // region Findviews
    private fun <T : View?> findView(id: Int): T {
        return itemView.findViewById<View>(id) as T
    }

    /**
     * These properties are initialised after the superclass constructor has set itemView, so
     * findView can run during construction.
     */
    private val thumbnailImageView: SelfSizingImageView = findView(R.id.thumbnail_imageview)
    private val countTextView: TextView = findView(R.id.count_textview)
    /**
     * The edition text view is reused here to show the title.
     */
    private val bestTextView: TextView = findView(R.id.edition_textview)

    // endregion
    fun onBind(obtania: Obtania) {
        itemView.context
        thumbnailImageView.setShowShadow(true)
        // Loads the image named by imageNameThumbnail at the default Obtania thumbnail width.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            thumbnailImageView,
            UrlHelper.ImageCategory.Obtania,
            obtania.imageNameThumbnail,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
            0,
            0
        )

        // Title textview
        bestTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
        bestTextView.gravity = GravityCompat.START
        bestTextView.text = obtania.title

        // GONE also removes the count's space from the layout, not just its text.
        countTextView.visibility = View.GONE
        // setTextSize with a float uses sp units, so the title is drawn at 9sp.
        bestTextView.textSize = 9f
        // The obtania is looked up by adapterPosition at tap time rather than captured from this
        // bind, so the tap follows the row's current position; a null lookup is ignored.
        itemView.setOnClickListener {
            globalSearchAdapterWeakReference.get()?.let { globalSearchAdapter ->
                globalSearchAdapter.getObtaniaAtPosition(adapterPosition)?.let { obtania ->
                    globalSearchAdapter.onObtaniaIdTapped(obtania)
                }
            }
        }
    }
}
