/*
 * Binds one obtania to a grid cell: an owned-count chip, the title, and a thumbnail whose aspect
 * ratio depends on the product type. Each bind replaces the click listener. A recycled holder
 * therefore always opens the set of the obtania it currently shows.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage

class ProductDetailsObtaniaItemViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_obtania_item, parentViewGroup, false)) {
	private val obtaniaCountChip: Chip = itemView.findViewById(R.id.obtania_count_chip)!!
	private val obtaniaImageView: SelfSizingImageView = itemView.findViewById(R.id.obtania_imageview)!!
	private val obtaniaTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.obtania_title_textview)!!

	/**
	 * Sticker gets a square ratio of 1.0, and every other product type gets the fixed 1.4615384.
	 */
	private fun getObtaniaImageRatio(obtania: Obtania) : Float {
		return when (obtania.productType) {
			ObtaniaProductType.Sticker -> 1.0f
			else -> 1.4615384f
		}
	}

	fun onBind(obtania: Obtania) {
		obtaniaCountChip.text = "x${obtania.countPrintsOwned.asCommaString()}"
		// The text is set even when the chip is hidden. A count of 3 shows the chip as x3, and a
		// count of 0 or less hides it.
		obtaniaCountChip.visibility = if (obtania.countPrintsOwned > 0) View.VISIBLE else View.GONE

		obtaniaTitleTextView.text = obtania.title

		// The ratio is set again before each image load because a recycled view may still hold the
		// ratio of another product type.
		obtaniaImageView.setRatio(getObtaniaImageRatio(obtania))
		obtaniaImageView.loadObtaniaThumbnailImage(obtania)

		// A tap opens the obtania's set, not the obtania itself.
		itemView.setOnClickListener { view ->
			ObtaniaSetDetailsActivity.StartMe(view.context, obtania.obtaniaSetIdentifier)
		}
	}

}
