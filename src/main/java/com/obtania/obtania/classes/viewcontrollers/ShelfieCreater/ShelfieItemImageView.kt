/*
 * Shows one layer of a shelfie composition and loads an obtania, accessory, background or overlay
 * image into it by image name, keeping the layer's id, image name, side and type. Every public
 * load call goes through loadItem, which cancels the previous Glide request and any pending
 * bottom-align task before it starts a new load. Obtania layers are loaded with a mask and then
 * handed to an AlignBottomOfImageAsyncTask when the load finishes. reloadItem repeats the last
 * load from the stored fields. toApiMap turns the layer's placement into request parameters, with
 * the position given as fractions of the parent's measured size.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Networking.UrlHelper
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SelfSizingImageView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlideUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils
import com.obtania.obtania.R

class ShelfieItemImageView constructor(
    context: Context,
    var type: Enums.ShelfieItemType = Enums.ShelfieItemType.BACKGROUND
) : SelfSizingImageView(context) {
    /**
     * Set only through loadItem; it is -1 after a null obtania is loaded.
     */
    var itemId = 0
        private set
    /**
     * Image name relative to the image base URL; for obtania layers it already carries the obtania
     * folder prefix, and toApiMap sends it as "url".
     */
    var itemImageIfn: String? = null
        private set
    var itemFrontSide = true
        private set
    /**
     * Not applied to the view here; toApiMap sends it as "scale" for obtania and accessory layers.
     */
    var itemScale = 1f
    var configurationAttached = 0
    var slotAttached = 0

    /**
     * Valid only for a obtania layer that has a non-blank image name.
     */
    val isValidObtania: Boolean get() = !itemImageIfn.isNullOrBlank() && isObtaniaItem()

    /**
     * Kept so that cancelLoad can stop a bottom-align still running from an earlier load before it
     * overwrites a newer image.
     */
    private var lastAlignAsyncTask: AlignBottomOfImageAsyncTask? = null

    init {
        // Starts at -1 and is sent as "slot" for obtania layers.
        slotAttached = -1
        setScaleType(ImageView.ScaleType.FIT_CENTER)
        ratio = 1f
        scaleX = 1f
        scaleY = 1f
        setAutoStartAnimatedDrawable(true)
    }

    fun loadObtaniaItem(obtania: Obtania?, showFront: Boolean) {
        if (obtania == null) {
            loadItem(-1, null, Enums.ShelfieItemType.OBTANIA, showFront)
        } else {
            // Uses the side that was asked for and falls back to the thumbnail when that name is
            // blank, e.g. showFront false with a blank imageNameBack loads imageNameThumbnail.
            var imageIfn = if (showFront) obtania.imageNameFront else obtania.imageNameBack
            if (imageIfn.isNullOrBlank()) imageIfn = obtania.imageNameThumbnail
            // A null obtania goes through loadItem with id -1 and no image, which clears the view.
            loadItem(obtania.identifier, UrlHelper.ImageCategory.Obtania.folder + imageIfn, Enums.ShelfieItemType.OBTANIA, showFront)
        }
    }

    fun loadAccessoryItem(identifier: Int, imageIfn: String?) {
        loadItem(identifier, imageIfn, Enums.ShelfieItemType.ACCESSORY)
    }

    fun loadBackgroundItem(identifier: Int, imageIfn: String?) {
        loadItem(identifier, imageIfn, Enums.ShelfieItemType.BACKGROUND)
    }

    fun loadOverlayItem(identifier: Int, imageIfn: String?) {
        loadItem(identifier, imageIfn, Enums.ShelfieItemType.OVERLAY)
    }

    private fun loadItem(
        identifier: Int,
        imageIfn: String?,
        type: Enums.ShelfieItemType,
        front: Boolean = true
    ) {
        itemId = identifier
        itemImageIfn = imageIfn
        this.type = type
        itemFrontSide = front

        // Must run before the new load starts, or a slower earlier request or align task could
        // replace the new image.
        cancelLoad()

        if (imageIfn.isNullOrBlank()) {
            // The fields above are still updated, so after a blank name isValidObtania is false
            // and toApiMap returns null.
            setImageDrawable(null)
        } else {
            val imageUrl = UrlHelper.getImageBaseUrl() + imageIfn
            // Obtania images are masked and then bottom-aligned in a background task once the load
            // finishes.
            if (type == Enums.ShelfieItemType.OBTANIA) {
                val mask = R.drawable.ic_bottom_short
                // Clears the old picture so it does not stay visible while the masked image loads.
                setImageDrawable(null)
                ObtaniaGlideUtils.loadNetworkImage(this, imageUrl, drawableResMask = mask, loadingStateImpl = object : ObtaniaGlideUtils.ObtaniaGlideImageLoading {
                    override fun onLoadStarted(target: ObtaniaImageView, placeholder: Drawable?) {}

                    override fun onLoadFinish(
                        target: ObtaniaImageView,
                        resource: Drawable?,
                        isMemoryCache: Boolean,
                        e: Exception?
                    ): Boolean {
                        // Receives the loaded drawable (which may be null) and is stored so that
                        // cancelLoad can cancel it.
                        lastAlignAsyncTask = AlignBottomOfImageAsyncTask(target as ShelfieItemImageView, resource)
                        lastAlignAsyncTask?.execute()
                        return false
                    }

                })
            } else {
                ObtaniaGlideUtils.loadNetworkImage(this, imageUrl)
            }
        }
    }

    private fun cancelLoad() {
        // Stops any Glide request that is still pending for this view.
        Glide.clear(this)
        lastAlignAsyncTask?.cancel(true)
        lastAlignAsyncTask = null
    }

    fun isObtaniaItem(): Boolean = type == Enums.ShelfieItemType.OBTANIA

    fun reloadItem() {
        // Reloads with the current side, so a obtania showing its back keeps
        // itemFrontSide as false.
        loadItem(itemId, itemImageIfn, type, itemFrontSide)
    }

    // Position is the item's center relative to the parent's size.
    fun toApiMap(layerNumber: Int = 0): Map<String, Any>? {
        // Returns null for a blank image, for SLOT layers, and for a view that is detached or not
        // VISIBLE (both INVISIBLE and GONE).
        if (itemImageIfn.isNullOrBlank() || type == Enums.ShelfieItemType.SLOT || parent == null || visibility != VISIBLE) {
            return null
        }
        val parentView = parent as ViewGroup
        val width = parentView.measuredWidth.toFloat()
        val height = parentView.measuredHeight.toFloat()
        // Gives the view's center in parent coordinates; e.g. a 300×200 view at (200,100) in a
        // 1000×800 parent has its center at (350,200), so relativeX is 0.35 and relativeY is 0.25.
        val x = (this.x + measuredWidth / 2).toFloat()
        val y = (this.y + measuredHeight / 2).toFloat()
        val relativeX = x / width
        val relativeY = y / height

        val parameterMap = HashMap<String, Any>()
        parameterMap["url"] = itemImageIfn!!
        when (type) {
            Enums.ShelfieItemType.OBTANIA -> {
                // The obtania and its set are read only inside this branch, before the Realm is
                // closed at its end.
                val defaultRealm = ObtaniaApplication.getDefaultRealm()
                val obtania = RealmUtils.findObtania(defaultRealm, itemId)
                parameterMap["x"] = relativeX
                parameterMap["y"] = relativeY
                parameterMap["scale"] = itemScale
                parameterMap["layer"] = layerNumber
                parameterMap["id-q"] = itemId
                parameterMap["slot"] = slotAttached
                parameterMap["front"] = itemFrontSide
                // Set and channel ids are added only when the obtania and its set are found locally.
                if (obtania != null) {
                    parameterMap["id-s"] = obtania.obtaniaSetIdentifier
                }
                val obtaniaSet = obtania?.obtaniaSet
                if (obtaniaSet != null) {
                    parameterMap["id-ch"] = obtaniaSet.channelId
                }
                defaultRealm.close()
            }
            Enums.ShelfieItemType.ACCESSORY -> {
                parameterMap["x"] = relativeX
                parameterMap["y"] = relativeY
                parameterMap["scale"] = itemScale
                parameterMap["layer"] = layerNumber
            }
            else -> {
            }
        }
        return parameterMap
    }
}
