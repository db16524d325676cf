/*
 * Builds and binds a 120dp-wide explore thumbnail cell for one obtania, showing its thumbnail and
 * title. newInstance inflates and sizes the view, and onBind fills it and sets the tap action.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage

/**
 * Thumbnail cell for a single obtania. Tapping it opens the obtania's set, not the item itself.
 */
class ExploreScreenObtaniaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val thumbnailImageView: ObtaniaImageView = itemView.findViewById(R.id.thumbnail_imageview)
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)

    init {
        // The text colour does not depend on the item, so it is set once per holder rather than in
        // onBind.
        titleTextView.setTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
    }

    companion object {
        fun newInstance(parent: ViewGroup): ExploreScreenObtaniaViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cell_obtania_product, parent, false)
            // The width is applied only when inflating against the parent produced layout params;
            // otherwise it is left unset here.
            view.layoutParams?.let {
                it.width = ObtaniaViewUtils.convertDpToPx(120f).toInt()
            }
            return ExploreScreenObtaniaViewHolder(view)
        }
    }

    fun onBind(obtania: Obtania) {
        thumbnailImageView.loadObtaniaThumbnailImage(obtania)
        titleTextView.text = obtania.title
        // The listener is replaced on every bind, so a recycled holder opens the set of the item
        // it currently shows. The tap is tracked before the details screen starts.
        itemView.setOnClickListener {
            AnalyticsLibraryManager.trackItemOrSetClickedOnShopPage()
            // Uses the obtania's set identifier, so all quidds from one set lead to the same details
            // screen.
            ObtaniaSetDetailsActivity.StartMe(it.context, obtania.obtaniaSetIdentifier)
        }
    }
}
