/*
 * Adapts a list of Obtania items into fixed-size thumbnail cells, each with an image and a
 * one-line bold title. There is a single holder type, which restyles the shared cell layout once
 * when inflated; bind then fills in the image and title for each position. The list passed in is
 * read by index on bind and by size for the count, so changes to it only show after the usual
 * RecyclerView notify calls.
 */
package com.obtania.obtania.classes.viewcontrollers.onboarding

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.extensions.spToPxInt
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.gone

class OnboardingFeaturedSetQuiddsGainedAdapter(private val obtaniaList: ArrayList<Obtania>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reuses the shared item_cell_obtania layout and restyles it in init, once per holder rather
     * than on every bind.
     */
    class OnboardingObtaniaThumbnailViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(R.layout.item_cell_obtania.inflate(parent)) {

        private val iconImageView: ThumbnailImageView = findViewById(R.id.icon_imageview)
        private val obtaniaTitleTextView: ObtaniaTextView = findViewById(R.id.remaining_item_count_textview)

        init {
            // The shared layout's own-count label is hidden, so the title view is the only text in
            // these cells.
            findViewById<View>(R.id.my_item_count_textview).gone()

            iconImageView.setShowShadow(true)
            iconImageView.setMode(2)
            // Icon and title are both given a width of 90 dp, so the title spans exactly the width
            // of the image.
            iconImageView.layoutParams.apply {
                height = (90f).dpToPxInt()
                width = (90f).dpToPxInt()
            }

            obtaniaTitleTextView.apply {
                maxLines = 1
                setSingleLine(true)
                isAutoTextSizeEnable = true
                // Auto sizing steps the text by 1 between 8 sp and 14 sp, so long titles shrink to
                // fit the single line instead of wrapping; the bounding box is square because the
                // max height copies the max width.
                autoMinTextSize = (8f).spToPxInt()
                autoMaxTextSize = (14f).spToPxInt()
                autoMaxWidth = (90f).spToPxInt()
                autoMaxHeight = autoMaxWidth
                autoStep = 1
                setGravity(Gravity.CENTER)

                obtaniaTitleTextView.layoutParams.apply {
                    width = (90f).dpToPxInt()
                    height = (20f).dpToPxInt()
                }

                setPaintFlags(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.DEV_KERN_TEXT_FLAG)
                setTextColor(R.color.darkTextColor.asColor())
                setTypeface(Typeface.DEFAULT_BOLD)
            }
        }

        /**
         * Called on every bind; the image and title are both overwritten, so a recycled holder
         * never keeps the previous obtania.
         */
        internal fun bind(obtania: Obtania) {
            // Loads this obtania's thumbnail image into the icon, sized to the default channel
            // thumbnail width.
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(iconImageView, UrlHelper.ImageCategory.Obtania, obtania.imageNameThumbnail, ImageSizesUtils.GetDefaultChannelThumbnailWidth(),
                    0, 0)

            obtaniaTitleTextView.text = obtania.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OnboardingObtaniaThumbnailViewHolder(parent)
    }

    /**
     * The cast always holds because onCreateViewHolder returns this one holder type whatever the
     * viewType is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OnboardingObtaniaThumbnailViewHolder).bind(obtaniaList[position])
    }

    override fun getItemCount() = obtaniaList.size
}
