/*
 * Binds one collectible row in two passes. onBind shows the ShelfieObtania summary and keeps its
 * identification. updateShelfieObtania later looks that id up in a SparseArray of full Obtania
 * records. The update overwrites the thumbnail, title or channel title only when the new value is
 * non-empty, so otherwise the summary value or the loading placeholder stays.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.data.ShelfieObtania
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils

/**
 * Row for one collectible in a shelfie post; bound first from the ShelfieObtania summary, then
 * filled in by updateShelfieObtania once full Obtania data is loaded.
 */
class ShelfiePostShelfieObtaniaViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_shelfie_feed_post_obtania_list_obtania, parentViewGroup, false)
) {
    private val thumbnailImageView: ObtaniaImageView = itemView.findViewById(R.id.thumbnail_imageview)
    private val obtaniaNameTextView: ObtaniaTextView = itemView.findViewById(R.id.obtania_name_textview)
    private val channelTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.channel_textview)
    /**
     * Key into the SparseArray given to updateShelfieObtania. It is -1 until onBind runs and is
     * reset on every bind, so a recycled row looks up its new item.
     */
    private var shelfieObtaniaId: Int = -1

    fun onBind(shelfieObtania: ShelfieObtania) {
        val obtania = shelfieObtania
        shelfieObtaniaId = obtania.identification

        ObtaniaGlideUtils.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Obtania, obtania.imageNameThumbnail, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth())

        // An empty title shows the loading placeholder until updateShelfieObtania supplies a real
        // one.
        obtaniaNameTextView.text = if (TextUtils.isEmpty(obtania.title)) ResourceManager.getResourceString(R.string.Loadingdotdotdot) else obtania.title

        // Channel title follows the same placeholder rule as the title above.
        channelTitleTextView.text = if (TextUtils.isEmpty(obtania.channelTitle)) ResourceManager.getResourceString(R.string.Loadingdotdotdot) else obtania.channelTitle

        // The set id comes from the summary at bind time; updateShelfieObtania never changes where
        // a tap leads.
        itemView.setOnClickListener { ObtaniaSetDetailsActivity.StartMe(it.context, obtania.obtaniaSetId) }
    }

    fun updateShelfieObtania(sparseArrayOfQuidds: SparseArray<Obtania>) {
        // An id missing from the array gives null, which leaves the row as bound.
        sparseArrayOfQuidds[shelfieObtaniaId]?.let { obtania ->
            if (!TextUtils.isEmpty(obtania.imageNameThumbnail)) {
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(thumbnailImageView, UrlHelper.ImageCategory.Obtania, obtania.imageNameThumbnail, ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(), 0, 0)
            }
            if (!TextUtils.isEmpty(obtania.title)) {
                obtaniaNameTextView.text = obtania.title
            }
            // Channel title is replaced only when the set and its channel are both present and the
            // channel title is non-empty.
            obtania.obtaniaSet?.let {
                it.channel?.let {
                    if (!TextUtils.isEmpty(it.title)) {
                        channelTitleTextView.text = it.title
                    }
                }
            }
        }
    }
}
