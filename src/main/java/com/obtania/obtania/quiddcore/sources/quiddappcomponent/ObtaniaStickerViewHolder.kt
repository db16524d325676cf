/*
 * Binds one ObtaniaPrint to an inflated sticker container inside a RecyclerView list. newInstance
 * inflates the layout without attaching it to the parent and wraps it in a holder. bind is then
 * called for each item to wire the click callback and load the right thumbnail through
 * ObtaniaGlideUtils with animation disabled.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions

import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.QboardStickerContainerBinding
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.visible

class ObtaniaStickerViewHolder(
    private val binding: QboardStickerContainerBinding,
    private val onClick: (ObtaniaPrint) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The cancel button is made visible once per holder when it is built, not on each bind, so
     * rebinding never changes it.
     */
    init {
        binding.cancelButton.visible()
    }

    fun bind(item: ObtaniaPrint) {
        // The listener is replaced on every bind, so a recycled holder reports the item it now
        // shows rather than one it showed earlier.
        binding.root.setOnClickListener { onClick(item) }
        binding.thumbnailImageview.setShowShadow(true)
        // Shiny prints use the shiny thumbnail; all others use the base obtania thumbnail.
        val obtaniaImageUrl = if (item.isShiny()) item.shiny.imageNameThumbnail else item.obtania.imageNameThumbnail
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            view = binding.thumbnailImageview,
            category = UrlHelper.ImageCategory.Obtania,
            imageUrlUnsized = obtaniaImageUrl,
            glideRequestOptions = RequestOptions().dontAnimate()
        )
    }

    companion object {
        fun newInstance(parent: ViewGroup, onClick: (ObtaniaPrint) -> Unit): ObtaniaStickerViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // passed only so the layout params are resolved against it.
            val binding = QboardStickerContainerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return ObtaniaStickerViewHolder(binding, onClick)
        }
    }
}
