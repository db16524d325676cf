/*
 * Fills the set summary row from an obtania set and an optional obtania. The fandom title and set
 * title each start their own screen when tapped. Printed amount, product type and age rating fill
 * three plain text fields. Listeners are attached again on every bind and capture the set passed
 * to that bind.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.enums.getCapitalizedName

class ProductDetailsObtaniaSetViewHolder(parentViewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_product_details_quiddset, parentViewGroup, false)) {
	private val fandomTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.fandom_title_textview)!!
	private val setTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.set_title_textview)!!

	private val amountPrintedTextView: ObtaniaTextView = itemView.findViewById(R.id.amount_printed_textview)!!
	private val productTypeTextView: ObtaniaTextView = itemView.findViewById(R.id.product_type_textview)!!
	private val ageTextView: ObtaniaTextView = itemView.findViewById(R.id.age_textview)!!

	/**
	 * The obtania may be null, which leaves the printed-amount text empty. Every other field comes
	 * from the set.
	 */
	fun onBind(obtania: Obtania?, obtaniaSet: ObtaniaSet) {
		// A set with no channel leaves the title null, but the listener below is still attached
		// and passes channelId.
		fandomTitleTextView.text = obtaniaSet.channel?.title
		fandomTitleTextView.setOnClickListener { view ->
			ChannelSplashScreenActivity.StartMe(view.context, obtaniaSet.channelId)
		}

		setTitleTextView.text = obtaniaSet.title
		setTitleTextView.setOnClickListener { view ->
			ObtaniaSetDetailsActivity.StartMe(view.context, obtaniaSet.identifier)
		}

		// Uses the print count for edition 1; a null obtania leaves the text null.
		amountPrintedTextView.text = obtania?.getCountOfPrintsInEdition(1)?.asCommaString()
		// A null product type leaves the text null.
		productTypeTextView.text = obtaniaSet.getProductType()?.getCapitalizedName(1)
		// An age rating of 13 shows as 13+. A missing channel or rating leaves the text null.
		ageTextView.text = obtaniaSet.channel?.ageRating?.let { "$it+" }
	}
}
