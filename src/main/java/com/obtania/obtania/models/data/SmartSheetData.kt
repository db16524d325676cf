/*
 * Holds a Gson-parsed payload whose six fields are all optional and default to null, with equals,
 * hashCode and toString built from every field.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle

class SmartSheetData(
	@SerializedName("b") val bundles: List<ObtaniaBundle>? = null,
	@SerializedName("cli") val listingCounts: Int? = null,
	@SerializedName("cliu") val listingCountLocalUser: Int? = null,
	@SerializedName("copy") val copyright: String? = null,
	@SerializedName("c-comp") val countUsersCompletedSet: Int? = null,
	@SerializedName("q") val obtania: Obtania? = null
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SmartSheetData) return false

		// Kotlin's != calls equals, so the bundle lists are compared element by element, not by
		// reference.
		if (bundles != other.bundles) return false
		if (listingCounts != other.listingCounts) return false
		if (listingCountLocalUser != other.listingCountLocalUser) return false
		if (copyright != other.copyright) return false
		if (countUsersCompletedSet != other.countUsersCompletedSet) return false
		if (obtania != other.obtania) return false

		return true
	}

	/**
	 * Null fields add 0 to the hash, so listingCounts null and listingCounts 0 hash the same while
	 * equals still tells them apart; equal objects always share a hash. Lists and nested objects
	 * contribute their own hashCode.
	 */
	override fun hashCode(): Int {
		var result = bundles?.hashCode() ?: 0
		result = 31 * result + (listingCounts ?: 0)
		result = 31 * result + (listingCountLocalUser ?: 0)
		result = 31 * result + (copyright?.hashCode() ?: 0)
		result = 31 * result + (countUsersCompletedSet ?: 0)
		result = 31 * result + (obtania?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "SmartSheetData(bundles=$bundles, listingCounts=$listingCounts, listingCountLocalUser=$listingCountLocalUser, copyright=$copyright, countUsersCompletedSet=$countUsersCompletedSet, obtania=$obtania)"
	}
}
