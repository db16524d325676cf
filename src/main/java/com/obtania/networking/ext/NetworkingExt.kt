/*
 * Maps a bundle's product type onto the commerce analytics type, so commerce events can tag a
 * bundle as a card, figure or sticker.
 */
package com.obtania.networking.ext

import com.obtania.networking.analytics.models.CommerceAttributeAnalytics
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle

fun ObtaniaBundle.getObtaniaType(): CommerceAttributeAnalytics.ObtaniaType {
	return when (productType) {
		Enums.ObtaniaProductType.Card -> {
			CommerceAttributeAnalytics.ObtaniaType.Card
		}
		Enums.ObtaniaProductType.Figure -> {
			CommerceAttributeAnalytics.ObtaniaType.Figure
		}
		Enums.ObtaniaProductType.Sticker -> {
			CommerceAttributeAnalytics.ObtaniaType.Sticker
		}
		else -> {
			// Any product type other than the three matched falls back to Sticker, so the result
			// is never left unset.
			CommerceAttributeAnalytics.ObtaniaType.Sticker
		}
	}
}
