/*
 * Pairs an optional print id with an optional obtania id read from JSON, and compares and hashes
 * them by value.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class StickerIds(
	@SerializedName("pid") val printId: Long? = null,
	@SerializedName("qid") val obtaniaId: Int? = null
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is StickerIds) return false

		if (printId != other.printId) return false
		if (obtaniaId != other.obtaniaId) return false

		return true
	}

	override fun hashCode(): Int {
		// Long.hashCode folds the 64-bit printId to an Int before mixing in obtaniaId.
		var result = printId?.hashCode() ?: 0
		// Example: printId 5 and obtaniaId 2 give 5 * 31 + 2 = 157, and both null give 0.
		result = 31 * result + (obtaniaId ?: 0)
		return result
	}

	override fun toString(): String {
		return "StickerIds(printId=$printId, obtaniaId=$obtaniaId)"
	}
}
