/*
 * Purchasable coin pack from the server, with identifiers, display text, status and coins awarded,
 * plus store SkuDetails attached later through setSkuDetails. isSpecial flags packs whose text
 * mentions special, and the comparator lists special packs first, then the highest store price.
 * Equality and diff checks compare every field including the attached SkuDetails, so attaching
 * store details changes whether two copies match.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.SkuDetails;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;

import java.util.Comparator;

public class InAppProduct implements DiffUtilComparable<InAppProduct> {

	//@formatter:off
	@SerializedName("id") public long identifier;
	@SerializedName("cod") public String productIdentifier;
	@SerializedName("t") public String title;
	@SerializedName("txt") public String text;
	@SerializedName("img") public String ifn;
	@SerializedName("st") public int status;
	@SerializedName("c") public int coinsAwarded;
	//@formatter:on

	SkuDetails skuDetails;

	public InAppProduct() {
	}

	public long getIdentifier() {
		return identifier;
	}

	public String getProductIdentifier() {
		return productIdentifier;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getIfn() {
		return ifn;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSpecial() {
		// Case-insensitive substring test: text "Special Offer" is special, while empty or null
		// text is not.
		return !TextUtils.isEmpty(this.text) && this.text.toLowerCase().contains("special");
	}

	public int getCoinsAwarded() {
		return coinsAwarded;
	}

	public SkuDetails getSkuDetails() {
		return skuDetails;
	}

	public void setSkuDetails(SkuDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	@Override
	public boolean hasTheSameData(Object other) {
		// Casts without a type check, so only InAppProduct instances may be passed.
		return hasTheSameData((InAppProduct) other);
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, which equal products share, so it agrees with equals.
		return Long.valueOf(identifier).hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		return obj != null && obj instanceof InAppProduct && this.hasTheSameData((InAppProduct) obj);

	}

	public static class ComparatorSpecialThenPrice implements Comparator<InAppProduct> {

		@Override
		public int compare(InAppProduct left, InAppProduct right) {

			boolean leftIsSpecial = left.isSpecial();
			boolean rightIsSpecial = right.isSpecial();
			// A product without store details counts as price -1, so it sorts after every priced
			// product in the same special or non-special group.
			long leftPrice = left.skuDetails != null ? left.skuDetails.getPriceAmountMicros() : -1;
			long rightPrice = right.skuDetails != null ? right.skuDetails.getPriceAmountMicros() : -1;

			if (leftIsSpecial && !rightIsSpecial) {
				return -1;
			}

			if (!leftIsSpecial && rightIsSpecial) {
				return 1;
			}

			// Higher price comes first: 4990000 micros sorts before 990000 micros, and equal
			// prices tie.
			if (leftPrice > rightPrice) {
				return -1;
			}

			if (leftPrice < rightPrice) {
				return 1;
			}

			return 0;
		}
	}

	/**
	 * skuDetails is compared with objectsAreEqual, so two products differ when only one of them
	 * has store details attached.
	 */
	public boolean hasTheSameData(InAppProduct other) {
		return this.identifier == other.identifier
				&& ObtaniaStringUtils.stringsAreEqual(productIdentifier, other.productIdentifier)
				&& ObtaniaStringUtils.stringsAreEqual(title, other.title)
				&& ObtaniaStringUtils.stringsAreEqual(text, other.text)
				&& ObtaniaStringUtils.stringsAreEqual(ifn, other.ifn)
				&& status == other.status
				&& coinsAwarded == other.coinsAwarded
				&& ObtaniaStringUtils.objectsAreEqual(skuDetails, other.skuDetails);
	}
}
