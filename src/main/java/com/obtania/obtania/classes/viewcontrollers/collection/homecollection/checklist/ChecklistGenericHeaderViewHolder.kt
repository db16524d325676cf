/*
 * Binds one collapsible checklist header row: a title, a count shown as two numbers, and an
 * optional rounded image taken from a set image file name or from a local resource. onBind does a
 * full bind, while payloadAnimateProgress refreshes only the count text for partial updates. A
 * click reports the adapter position to the owner's callback and turns the chevron between two
 * angles, and that angle is kept only on the view.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.databinding.ChecklistDetailsGenericHeaderBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class ChecklistGenericHeaderViewHolder(private val binding: ChecklistDetailsGenericHeaderBinding, private val onClick: (Int) -> Unit): RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup, onClick: (Int) -> Unit): ChecklistGenericHeaderViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ChecklistDetailsGenericHeaderBinding.inflate(layoutInflater, parent, false)
            return ChecklistGenericHeaderViewHolder(binding, onClick)
        }
    }

    fun onBind(checklistHeader: ChecklistDetailsHeader.ChecklistGenericHeader) {
        binding.apply {
            checklistHeader.nestToLayout(itemView.context, root)

            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, checklistHeader.suggestedTextSize)
            // An explicit title string wins; the resource id is used only when title is null.
            titleTextView.text = checklistHeader.title ?: checklistHeader.titleResId.asString(itemView.context)
            countTextView.text = R.string.num_slash_num.asString(itemView.context, checklistHeader.count, checklistHeader.countTotal)

            // Image
            if (checklistHeader.imageFileName != null) {
                // This branch runs whenever imageFileName is set, even if imageResId is also set;
                // every branch sets visibility because a recycled holder keeps the previous row's
                // state.
                imageView.visible()
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    view = binding.imageView,
                    category = UrlHelper.ImageCategory.Set,
                    imageUrlUnsized = checklistHeader.imageFileName,
                    widthOrHeightSize = ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
                    glideTransformation = RoundedCorners(16)
                )
            } else if (checklistHeader.imageResId != null) {
                imageView.visible()
                Glide.with(itemView.context).load(checklistHeader.imageResId).transform(RoundedCorners(16)).into(binding.imageView)
            } else {
                imageView.gone()
            }

        }
    }

    /**
     * Only the count text changes here, so title and image stay as the last onBind left them.
     */
    fun payloadAnimateProgress(checklistHeader: ChecklistDetailsHeader.ChecklistGenericHeader) {
        binding.apply {
            countTextView.text = R.string.num_slash_num.asString(itemView.context, checklistHeader.count, checklistHeader.countTotal)
        }
    }

    init {
        itemView.setOnClickListener {
            // adapterPosition is forwarded as is; it is RecyclerView.NO_POSITION (-1) while the
            // holder has no adapter position.
            val index = adapterPosition
            onClick(index)
            binding.chevronImageView.apply {
                // Toggles between 90 and 270 degrees: rotation 270 gives 270-180=90 > 0, so it
                // animates to 90; rotation 90 or the initial 0 gives a negative value, so it
                // animates to 270.
                val angle = if ((rotation - 180f) > 0) 90f else 270f
                animate().rotation(angle).start()
            }
        }
    }
}
