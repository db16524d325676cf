/*
 * Shows one picker image and connects its taps to the shelfie creator. Accessories are added on
 * tap or dragged on long press, backgrounds replace the creator's background, and overlays toggle
 * on and off. Each bind records the item and its image name, loads the image through Glide, and
 * sets the required label from the flag the adapter passes. Selection is not stored per item:
 * updateSelectedItem compares the holder's image name with what the creator is currently showing.
 * Click handlers then call the adapter so every visible background and overlay holder repeats that
 * comparison.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obtania.obtania.R
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.data.ShelfieAccessory
import com.obtania.obtania.models.data.ShelfieBackground
import com.obtania.obtania.models.data.ShelfieOverlay
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById

class ShelfieImageViewHolder(
    itemView: View,
    private val shelfieCreatorView: ShelfieCreatorView,
    private val adapter: ShelfieImageAdapter
) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ObtaniaImageView = findViewById(R.id.rounded_imageview)
    private val statusImageView: ObtaniaImageView = findViewById(R.id.status_imageview)
    private val requiredObtaniaTextView: ObtaniaTextView = findViewById(R.id.description_textview)
    /**
     * Image name and item from the current bind. updateSelectedItem compares this name against the
     * creator layer chosen by the item's class.
     */
    private var imageIfn: String? = null
    private var imageData: Any? = null
    /**
     * Cached result of the last updateSelectedItem, read by the background and overlay click
     * handlers.
     */
    private var selected = false

    private fun loadNetworkImage(imageIfn: String?) {
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Shelfie,
            imageIfn, listener = object: RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The cell is shown and made clickable only once an image has loaded.
                    // Returning false still lets Glide place the drawable in the view.
                    imageView.visibility = View.VISIBLE
                    itemView.isEnabled = true
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide; visibility and the enabled
                    // state are not changed here.
                    return false
                }
            }, glideRequestOptions = RequestOptions().dontAnimate())
    }

    fun onBindShelfieAccessory(shelfieAccessory: ShelfieAccessory, required: Boolean) {
        imageData = shelfieAccessory
        imageIfn = shelfieAccessory.imageIfn
        // A tap adds the accessory. A long press starts a drag using the cell's image view and
        // consumes the event, so no tap follows.
        itemView.setOnClickListener {
            shelfieCreatorView.addAccessory(shelfieAccessory)
        }
        itemView.setOnLongClickListener {
            shelfieCreatorView.startNewAccessoryDrag(shelfieAccessory, imageView)
            return@setOnLongClickListener true
        }
        // Accessories never show the selection marker.
        statusImageView.visibility = View.GONE
        loadNetworkImage(shelfieAccessory.imageIfn)
        when {
            required -> requiredObtaniaTextView.visibility = View.VISIBLE
            !required -> requiredObtaniaTextView.visibility = View.INVISIBLE
        }
    }

    fun onBindShelfieBackground(shelfieBackground: ShelfieBackground, required: Boolean) {
        imageData = shelfieBackground
        imageIfn = shelfieBackground.imageIfn
        // The camera entry shows a local drawable instead of a network image. Tapping it opens the
        // image picker, but only when the creator's listener is a ShelfieCreatorFragment.
        val isCameraItem = shelfieBackground is CameraShelfieBackground
        when {
            isCameraItem -> {
                // Set visibility on this image directly
                imageView.visibility = View.VISIBLE
                itemView.isEnabled = true
                selected = false
                itemView.setOnClickListener {
                    shelfieCreatorView.shelfieCreatorListener?.let {
                        if (it is ShelfieCreatorFragment) {
                            it.showImagePickerDialog()
                        }
                    }
                }
                imageView.setImageResource(R.drawable.ic_shelfie_camera)
            }
            else -> {
                itemView.setOnClickListener {
                    // Tapping the background that is already in use does nothing.
                    if (selected) return@setOnClickListener
                    shelfieCreatorView.setBackgroundImage(shelfieBackground)
                    // After, we update the selected in the adapter.
                    adapter.updateSelectedItem()
                }
                shelfieBackground.imageIfn?.let(::loadNetworkImage)
            }
        }
        when {
            required -> {
                requiredObtaniaTextView.visibility = View.VISIBLE
                if (!isCameraItem) {
                    // A required non-camera background is applied to the creator as soon as it is
                    // bound, and this happens before updateSelectedItem runs, so the cell shows as
                    // selected at once. The step repeats every time that cell is rebound.
                    shelfieCreatorView.setBackgroundImage(shelfieBackground)
                }
            }
            !required -> requiredObtaniaTextView.visibility = View.INVISIBLE
        }
        updateSelectedItem()
    }

    fun onBindShelfieOverlay(shelfieOverlay: ShelfieOverlay, required: Boolean) {
        imageData = shelfieOverlay
        imageIfn = shelfieOverlay.imageIfn
        // Tapping the current overlay removes it, and tapping any other overlay replaces it. The
        // adapter refresh then moves the marker among the visible overlay cells.
        itemView.setOnClickListener {

            if (selected) {
                // Then turn the overlay off, i.e. set the imageIfn to null
                shelfieCreatorView.setOverlayImage(null)
            } else {
                shelfieCreatorView.setOverlayImage(shelfieOverlay)
            }
            adapter.updateSelectedItem()
        }
        (shelfieOverlay.thumbnailIfn ?: shelfieOverlay.imageIfn)?.let(::loadNetworkImage)
        // Selection is recomputed after the listener and image are set, so a recycled cell drops
        // any marker left from its previous item. The thumbnail above is preferred over the full
        // image when present.
        updateSelectedItem()

        when {
            required -> requiredObtaniaTextView.visibility = View.VISIBLE
            !required -> requiredObtaniaTextView.visibility = View.INVISIBLE
        }
    }

    fun updateSelectedItem() {
        // Backgrounds are compared with the creator's background view and overlays with layer3.
        // Any other item compares against null, which matches only a null image name.
        val currentImageIfn = when (imageData) {
            is ShelfieBackground -> shelfieCreatorView.backgroundImageView.itemImageIfn
            is ShelfieOverlay -> shelfieCreatorView.layer3.itemImageIfn
            else -> null
        }
        selected = TextUtils.equals(currentImageIfn, imageIfn)
        // The status marker appears only for a selected item that is not the camera entry. For
        // example, a background whose name equals the creator's current background shows the
        // marker, while the camera entry never does.
        val visibility = if (imageData?.let { it is ShelfieBackground && it is CameraShelfieBackground } != true &&
            selected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        statusImageView.visibility = visibility
    }

}
