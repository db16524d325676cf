/*
 * Shows one cell of the shelfie picker: it binds a background, accessory or overlay, loads its
 * picture over the network behind a spinner, and wires taps to the creator view. Background and
 * overlay cells compare their stored imageIfn with the one shown in the creator view's background
 * or overlay image view to decide whether the status mark is visible. After a tap changes the
 * creator view, the adapter's updateSelectedItem makes every attached background and overlay cell
 * recompute that mark. Accessory cells have no selected state: a tap adds the accessory and a long
 * press starts dragging it.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.widget.CircularProgressDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.obtania.obtania.R
import com.obtania.obtania.Networking.UrlHelper
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.findViewById
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaImageView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlideUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils

class ShelfieImageViewHolder(itemView: View, val shelfieCreatorView: ShelfieCreatorView, val adapter: ShelfieImageAdapter): RecyclerView.ViewHolder(itemView) {
    /**
     * imageIfn and imageData record the item last bound; selected changes only in
     * updateSelectedItem.
     */
    private var imageIfn: String? = null
    private var imageData: Any? = null
    private var selected = false
    private val imageView = findViewById(R.id.image_view) as ObtaniaImageView
    private val statusImageView = findViewById(R.id.status_image_view) as ObtaniaImageView

    /**
     * A new spinner is built for each load; stroke and radius given in dp are converted to pixels,
     * the ring cycles through five theme colours, and the background is white at alpha 80 of 255.
     */
    fun createCircularProgressDrawable(): CircularProgressDrawable {
        val circularProgressDrawable = CircularProgressDrawable(imageView.getContext())
        val stroke = 25f
        val centerRadius = 25f

        circularProgressDrawable.setStrokeWidth(ObtaniaViewUtils.convertDpToPx(-stroke))
        circularProgressDrawable.setBackgroundColor(Color.argb(80, 255, 255, 255))
        circularProgressDrawable.setCenterRadius(ObtaniaViewUtils.convertDpToPx(centerRadius))

        val color1 = ObtaniaApplication.getResourceColor(R.color.ColorPrimary)
        val color2 = ObtaniaApplication.getResourceColor(R.color.ColorAccent)
        val color3 = ObtaniaApplication.getResourceColor(R.color.ColorTextHeadline)
        val color4 = ObtaniaApplication.getResourceColor(R.color.ColorTextPrimary)
        val color5 = ObtaniaApplication.getResourceColor(R.color.ColorTextHint)

        circularProgressDrawable.setColorSchemeColors(color1, color2, color3, color4, color5)
        return circularProgressDrawable
    }

    fun showLoading() {
        // The cell is disabled while loading, so touches on it are not turned into clicks until
        // onLoadFinish enables it again.
        itemView.setEnabled(false)
        // Clearing first cancels any pending load for this image view, so an earlier request from
        // a recycled cell cannot replace the spinner.
        Glide.clear(imageView)
        val circularProgressDrawable = createCircularProgressDrawable()
        circularProgressDrawable.start()

        imageView.setImageDrawable(circularProgressDrawable)
    }

    fun loadNetworkImage(imageUrl: String){
        showLoading()
        ObtaniaGlideUtils.loadNetworkImage(imageView,
            imageUrl,
            R.drawable.ic_missing_16_9,
            0,
            null,
            false,
            object : ObtaniaGlideUtils.ObtaniaGlideImageLoading {
                override fun onLoadStarted(imageView: ObtaniaImageView, errorDrawableResId: Drawable?) { }

                // The body ignores e and isFirstResource, so any call shows the image view and
                // enables the cell.
                override fun onLoadFinish(imageView: ObtaniaImageView, errorDrawableResId: Drawable?, isFirstResource: Boolean, e: Exception?): Boolean {
                    imageView.visibility = View.VISIBLE
                    itemView.setEnabled(true)
                    return true
                }
            })
    }

    fun onBindShelfieBackground(shelfieBackground: ShelfieBackground, force: Boolean = false) {
        imageData = shelfieBackground
        imageIfn = shelfieBackground.imageIfn

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the background already shown does nothing; otherwise the creator view
                // switches background and all visible cells refresh their marks.
                if (selected) { return }

                shelfieCreatorView.setBackgroundImage(shelfieBackground)
                adapter.updateSelectedItem()
            }
        })

        // The image URL is built from imageIfn in the shelfie image category.
        val imageUrl: String = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Shelfie, shelfieBackground.imageIfn)
        loadNetworkImage(imageUrl)
        // Recomputed at bind time because a recycled holder may still show the mark of a different
        // item.
        updateSelectedItem()
    }

    fun onBindShelfieAccessory(shelfieAccessory: ShelfieAccessory) {
        imageData = shelfieAccessory
        imageIfn = shelfieAccessory.imageIfn

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shelfieCreatorView.addAccessory(shelfieAccessory)
            }
        })

        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                shelfieCreatorView.startNewAccessoryDrag(shelfieAccessory, imageView)
                return true
            }
        })

        // Hidden explicitly because a recycled cell may still show the mark from a background or
        // overlay, and nothing recomputes it for accessories.
        statusImageView.visibility = View.GONE

        val imageUrl: String = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Shelfie, shelfieAccessory.imageIfn)
        loadNetworkImage(imageUrl)
    }

    fun onBindShelfieOverlay(shelfieOverlay: ShelfieOverlay) {
        imageData = shelfieOverlay
        imageIfn = shelfieOverlay.imageIfn

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Acts as a toggle: tapping the selected overlay removes it, tapping any other
                // overlay shows that one.
                if (selected) {
                    shelfieCreatorView.setOverlayImage(null)
                } else {
                    shelfieCreatorView.setOverlayImage(shelfieOverlay)
                }
                adapter.updateSelectedItem()
            }
        })

        // The thumbnail is loaded when present; otherwise the full overlay image is used.
        val thumbOrImage = shelfieOverlay.thumbnailIfn ?: shelfieOverlay.imageIfn
        val imageUrl: String = UrlHelper.GetImageUrl(UrlHelper.ImageCategory.Shelfie, thumbOrImage)
        loadNetworkImage(imageUrl)

        updateSelectedItem()
    }

    fun updateSelectedItem() {
        // Accessories and unbound cells compare against null.
        val currentImageIfn = when (imageData) {
            is ShelfieBackground -> shelfieCreatorView.backgroundImageView.itemImageIfn
            is ShelfieOverlay -> shelfieCreatorView.overlayImageView.itemImageIfn
            else -> { null }
        }

        // TextUtils.equals treats two nulls as equal; e.g. a background showing "a.png" and a cell
        // with imageIfn "a.png" makes that cell selected.
        selected = TextUtils.equals(currentImageIfn, imageIfn)
        statusImageView.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
