/*
 * Gson-mapped promotional banner with a title, image, link, ordering data and a status kept as an
 * ordinal. Equality compares every field through hasTheSameData, which also answers diff
 * comparisons. The comparator puts welcome banners ahead of all others, then orders by position
 * and publish time.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;

import java.util.Comparator;

public class FeatureBanner implements DiffUtilComparable<FeatureBanner> {

	//@formatter:off
	@SerializedName("id") public int identifier;
	@SerializedName("t") public String title;
	@SerializedName("img") public String imageName;
	@SerializedName("url") public String url;
	@SerializedName("nu") public boolean isWelcomeBanner;
	@SerializedName("ts") public long timestampCreate;
	@SerializedName("ts-m") public long timestampModify;
	@SerializedName("ts-p") public long timestampPublish;
	@SerializedName("n") public int order;
	@SerializedName("id-u") public int userId;
	@SerializedName("st") private int statusOrdinal;
	//@formatter:on

	public FeatureBanner() {
	}

	public Enums.FeatureBannerStatus getStatus() {
		// Converts the stored ordinal through the enum's lookup, and the raw value stays private.
		return Enums.FeatureBannerStatus.getByOrdinal(statusOrdinal);
	}

	@Override
	public boolean hasTheSameData(Object other) {
		// Casts without a type check, so it must only be given FeatureBanner instances.
		return hasTheSameData((FeatureBanner) other);
	}

	@Override
	public int hashCode() {
		// Equal banners share an identifier, so hashing by identifier alone stays consistent with
		// equals.
		return identifier;
	}

	@Override
	public boolean equals(Object obj) {

		// instanceof already rejects null, so no separate null check is needed.
		return obj instanceof FeatureBanner
				&& this.hasTheSameData((FeatureBanner) obj);

	}

	public static class ComparatorNewUserThenSortOrder implements Comparator<FeatureBanner> {

		@Override
		public int compare(FeatureBanner left, FeatureBanner right) {

			// Welcome banners come first, and two welcome banners tie. After that, lower order
			// values come first, then earlier publish times. For example, order 2 sorts before
			// order 5, and with equal orders and publish times 300 and 100, the banner published
			// at 100 comes first.
			if (left.isWelcomeBanner) {

				if (right.isWelcomeBanner) {
					return 0;
				}

				return -1;
			}

			if (right.isWelcomeBanner) {
				return 1;
			}

			if (left.order < right.order) {
				return -1;
			}

			if (left.order > right.order) {
				return 1;
			}

			return Long.compare(left.timestampPublish, right.timestampPublish);
		}
	}

	public boolean hasTheSameData(FeatureBanner other) {
		return this.identifier == other.identifier
				&& ObtaniaStringUtils.stringsAreEqual(title, other.title)
				&& ObtaniaStringUtils.stringsAreEqual(imageName, other.imageName)
				&& ObtaniaStringUtils.stringsAreEqual(url, other.url)
				&& isWelcomeBanner == other.isWelcomeBanner
				&& timestampCreate == other.timestampCreate
				&& timestampPublish == other.timestampPublish
				&& timestampModify == other.timestampModify
				&& order == other.order
				&& userId == other.userId
				&& statusOrdinal == other.statusOrdinal;
	}
}
