/*
 * Holds one purchasable bundle as read from JSON with Gson, together with its odds lists, linked
 * set and optional in-app product. Two merge methods copy server data into an existing instance
 * only when the identifiers match; clone relies on this by setting the identifier first. Equality
 * covers every shown data field and is what hasTheSameData reports for list diffing. Derived views
 * read the raw fields: a lazily cached tint colour, null-safe timestamps, expiry and availability
 * checks, a product type that falls back to the odds, and a combined set-odds percentage. Two
 * comparators and a list filter order and prune bundle lists.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.graphics.Color;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DiffUtilComparable;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonConverters.ElapseDate;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaStringUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ObtaniaBundle implements DiffUtilComparable<ObtaniaBundle>
{
    // in-app product identifier
    @SerializedName("id-prod")
    public long                         inAppProductId  = -1;
    // supplementary data
    @SerializedName("prod")
    public InAppProduct                 inAppProduct;
    /**
     * Cache filled by getTintColor from tintColorHex. It is copied by both merge methods so it
     * stays in step with the hex it came from.
     */
    private Integer                     tintColor = null;
    @SerializedName("id")
    public long                         identifier = 0;
    @SerializedName("id-s")
    public int                          obtaniaSetIdentifier = 0;
    @SerializedName("t")
    public          String              title = "";
    @SerializedName("txt")
    public          String              text = "";
    @SerializedName("img-l")
    public          String              imageNameLarge = "";
    @SerializedName("img-t")
    public          String              imageNameThumbnail = "";
    @SerializedName("img-tm")
    public          String              imageNameTextureMap;
    @SerializedName("color-t")
    private         String              tintColorHex;
    @SerializedName("k-prod")
    public          Enums.ObtaniaProductType productType              = Enums.ObtaniaProductType.Unknown;
    @SerializedName("bv")
    public          String              packageVariantName = "";
    @SerializedName("seg")
    public          boolean             segment;
    @SerializedName("st")
    public          Enums.BundleStatus  status                = Enums.BundleStatus.Unpublished;
    @SerializedName("n")
    public          int                 sortOrder              = 1;
    @SerializedName("c")
    public          int                 bundleCost             = 1;
    @SerializedName("cd")
    public          int                 countPrints            = 1;
    @SerializedName("ct")
    public          int                 countTotalBundles      = 1;
    /**
     * Defaults to -1 rather than 0 when the JSON has no "cr" value.
     */
    @SerializedName("cr")
    public          int                 countRemaining         = -1;
    @SerializedName("mpu")
    public          int                 limitPerUser;
    @SerializedName("rv")
    public          boolean             restrictViewing;
    @SerializedName("ts-p")
    public          Date                publishedDate          = null;
    @SerializedName("ts-x")
    public          ElapseDate          expirationDate         = null;
    @SerializedName("ts-f")
    public          Date                featuredDate           = null;
    @SerializedName("qo")
    public          ArrayList<ObtaniaOdds> obtaniaOdds;
    @SerializedName("so")
    public          ArrayList<ObtaniaSetOdds> obtaniaSetOdds;
    /**
     * Has no SerializedName, so it is filled in separately from the bundle JSON.
     */
    public          ObtaniaSet            obtaniaSet;
    /**
     * Package-private. clone uses it to build an empty instance.
     */
    ObtaniaBundle (){}
    public void updateProperties (ObtaniaBundle other)
    {
        // A bundle with a different identifier is ignored without any signal, so callers must
        // match identifiers before merging.
        if (identifier != other.identifier)
        {
            return;
        }
        obtaniaSetIdentifier = other.obtaniaSetIdentifier;
        title = other.title;
        text = other.text;
        imageNameLarge = other.imageNameLarge;
        imageNameThumbnail = other.imageNameThumbnail;
        imageNameTextureMap = other.imageNameTextureMap;
        tintColorHex = other.tintColorHex;
        productType = other.productType;
        packageVariantName = other.packageVariantName;
        segment = other.segment;
        status = other.status;
        sortOrder = other.sortOrder;
        bundleCost = other.bundleCost;
        countPrints = other.countPrints;
        countTotalBundles = other.countTotalBundles;
        countRemaining = other.countRemaining;
        limitPerUser = other.limitPerUser;
        restrictViewing = other.restrictViewing;
        publishedDate = other.publishedDate;
        expirationDate = other.expirationDate;
        featuredDate = other.featuredDate;
        // Lists, dates and linked objects are assigned by reference, so both bundles share them
        // afterwards.
        obtaniaOdds = other.obtaniaOdds;
        obtaniaSetOdds = other.obtaniaSetOdds;
        tintColor = other.tintColor;
        obtaniaSet = other.obtaniaSet;
        inAppProduct = other.inAppProduct;
        inAppProductId = other.inAppProductId;
    }
    /**
     * Like updateProperties but keeps this bundle's odds, obtania set and in-app product, and
     * returns quietly on null or a different identifier.
     */
    public void updateFromBuyBundleCall(ObtaniaBundle other)
    {
        if (other == null || identifier != other.identifier)
        {
            return;
        }
        obtaniaSetIdentifier = other.obtaniaSetIdentifier;
        title = other.title;
        text = other.text;
        imageNameLarge = other.imageNameLarge;
        imageNameThumbnail = other.imageNameThumbnail;
        imageNameTextureMap = other.imageNameTextureMap;
        tintColorHex = other.tintColorHex;
        productType = other.productType;
        packageVariantName = other.packageVariantName;
        segment = other.segment;
        status = other.status;
        sortOrder = other.sortOrder;
        bundleCost = other.bundleCost;
        countPrints = other.countPrints;
        countTotalBundles = other.countTotalBundles;
        countRemaining = other.countRemaining;
        limitPerUser = other.limitPerUser;
        restrictViewing = other.restrictViewing;
        publishedDate = other.publishedDate;
        expirationDate = other.expirationDate;
        featuredDate = other.featuredDate;
        tintColor = other.tintColor;
    }

    /**
     * Hashes only the identifier. This is consistent with equals, because equal bundles must have
     * the same identifier.
     */
    @Override public int hashCode()
    {
        return Long.valueOf(identifier).hashCode();
    }
    @Override public boolean equals(final Object otherObj)
    {
        if (otherObj != null && otherObj instanceof ObtaniaBundle)
        {
            final ObtaniaBundle other = (ObtaniaBundle) otherObj;
            // The expiration timestamps may differ by up to 1000 ms and still count as equal. The
            // tint is compared through getTintColor, which may fill the cache on either bundle as
            // a side effect.
            return identifier == other.identifier &&
                    ObtaniaStringUtils.stringsAreEqual(title, other.title) &&
                    ObtaniaStringUtils.stringsAreEqual(text, other.text) &&
                    ObtaniaStringUtils.stringsAreEqual(imageNameLarge, other.imageNameLarge) &&
                    ObtaniaStringUtils.stringsAreEqual(imageNameThumbnail, other.imageNameThumbnail) &&
                    ObtaniaStringUtils.stringsAreEqual(imageNameTextureMap, other.imageNameTextureMap) &&
                    ObtaniaStringUtils.stringsAreEqual(packageVariantName,other.packageVariantName) &&
                    getTintColor() == other.getTintColor() &&
                    obtaniaSetIdentifier == other.obtaniaSetIdentifier &&
                    productType == other.productType &&
                    status == other.status &&
                    sortOrder == other.sortOrder &&
                    bundleCost == other.bundleCost &&
                    countPrints == other.countPrints &&
                    countTotalBundles == other.countTotalBundles &&
                    countRemaining == other.countRemaining &&
                    limitPerUser == other.limitPerUser &&
                    restrictViewing == other.restrictViewing &&
                    isExpired() == other.isExpired() &&
                    getPublishedTimeStamp() == other.getPublishedTimeStamp() &&
                    (Math.abs(getExpirationTimeStamp() - other.getExpirationTimeStamp()) <= 1000) &&
                    getFeaturedTimeStamp() == other.getFeaturedTimeStamp();
        }
        return false;
    }

    @Override public boolean hasTheSameData(ObtaniaBundle other)
    {
        return equals(other);
    }

    public long getPublishedTimeStamp()
    {
        // A null date gives 0, so bundles without a date sort as the oldest in the comparators.
        return publishedDate == null ? 0 : publishedDate.getTime();
    }
    public long getExpirationTimeStamp()
    {
        return expirationDate == null ? 0 : expirationDate.getTime();
    }
    public long getFeaturedTimeStamp()
    {
        return featuredDate == null ? 0 : featuredDate.getTime();
    }
    public boolean isExpired()
    {
        // Without an expiration date a bundle never counts as expired. A remaining elapse time of
        // exactly 0 counts as expired.
        return expirationDate != null && expirationDate.getElapseTime() <= 0;
    }
    public int getTintColor()
    {
        // The colour is resolved on the first call and cached. With no hex it is black; otherwise
        // ObtaniaUtils.parseColor gets white as its second argument.
        if (tintColor == null)
        {
            if (tintColorHex == null)
            {
                tintColor = Color.BLACK;
            }
            else
            {
                tintColor = ObtaniaUtils.parseColor(tintColorHex, Color.WHITE);
            }
        }
        return tintColor;
    }
    /**
     * Returns a percentage. Missing or empty odds lists give 100. Example: two quidds at 10% each
     * with countPrints 1 give per-obtania odds of 0.1 each, a total of 0.2, and a result of 20.0.
     * With countPrints 0, the 1.0/countPrints exponent becomes infinite.
     */
    public double getFeatureSetOdds()
    {
        if (ObtaniaUtils.collectionIsNullOrEmpty(obtaniaSetOdds) || ObtaniaUtils.collectionIsNullOrEmpty(obtaniaOdds))
        {
            return 100.0;
        }
        else
        {
            /** Obtania Set Odds Formula =
             * totalOdds: sum of odds for each set Obtania, where...
             * discreteOdds =
             * 1-(1-(singleObtaniaOdds / 100))^(1/numberOfPrintsInCurrentPriceLevel)...
             * ...and the result, capped at 100%
             * = 1-(1-totalOdds)^(numberOfPrintsInCurrentPriceLevel)
             */
            double totalOdds = 0;
            for (ObtaniaOdds odds : obtaniaOdds)
            {
                // Per-obtania odds are read as a percentage, so they are divided by 100 first.
                totalOdds += 1 - Math.pow(1 - (odds.odds / 100), 1.0/countPrints);
            }
            // Worked example with countPrints 2 and one obtania at 19%: 1-(0.81)^(1/2) = 0.1 per
            // print, then 1-(0.9)^2 = 0.19, giving 19.0. Summed odds above 1 are held at 100 by
            // Math.min.
            return Math.min((1 - Math.pow(1 - totalOdds, countPrints)) * 100, 100);
        }
    }
    public boolean isRecentlyAvailable()
    {
        // Sold-out bundles are never recent, whatever their dates.
        if (status == Enums.BundleStatus.SoldOut || status == Enums.BundleStatus.SoldOutForUser)
        {
            return false;
        }
        else
        if (expirationDate != null)
        {
            // With an expiration date, the bundle stays recent until the elapse time drops below
            // -300000, five minutes' worth of milliseconds past zero.
            return expirationDate.getElapseTime() > DateUtils.MINUTE_IN_MILLIS * -5;
        }
        else
        {
            // Without an expiration date, only the active statuses count, or a segment bundle
            // whose viewing is not restricted.
            return status == Enums.BundleStatus.InProgress ||
                    status == Enums.BundleStatus.OtherInProgress ||
                    status == Enums.BundleStatus.Available ||
                    (segment && !restrictViewing);
        }
    }
    public boolean isVisibleToUser()
    {
        // A null status can come from JSON with an explicit null. Such a bundle is treated as
        // hidden.
        if (status == null)
        {
            return false;
        }
        switch (status)
        {
            case Available:
            case SoldOut:
            case SoldOutForUser:
            case UnavailableForUser:
            case InProgress:
            case OtherInProgress:
                return true;
            default:
                // Any status not listed above, including the Unpublished default, is hidden.
                return false;
        }
    }
    public Enums.ObtaniaProductType getProductType()
    {
        if (productType == null || productType == Enums.ObtaniaProductType.Unknown)
        {
            // An unknown type is taken from the first odds entry. This returns Unknown when there
            // are no odds.
            if (obtaniaOdds != null && obtaniaOdds.size() > 0)
            {
                return obtaniaOdds.get(0).obtaniaProductType;
            }
            return Enums.ObtaniaProductType.Unknown;
        }
        else
        {
            return productType;
        }
    }

    public static ObtaniaBundle clone(ObtaniaBundle other)
    {
        ObtaniaBundle bundle = new ObtaniaBundle();
        // The identifier must be set before updateProperties, which otherwise returns early on the
        // identifier mismatch. The copy shares lists and dates with the source.
        bundle.identifier = other.identifier;
        bundle.updateProperties(other);
        return bundle;
    }

    public boolean isDirectPurchaseBundle()
    {
        return inAppProduct != null;
    }

    public static class ComparatorPublishDateDescending implements Comparator<ObtaniaBundle>
    {
        public ComparatorPublishDateDescending()
        {
        }

        public int compare(ObtaniaBundle o1, ObtaniaBundle o2)
        {
            // Segment bundles come before the others. Within each group, the newest published date
            // comes first.
            if (o1.segment && !o2.segment)
            {
                return -1;
            }
            if (o2.segment && !o1.segment)
            {
                return 1;
            }
            return Long.compare(o2.getPublishedTimeStamp(), o1.getPublishedTimeStamp());
        }
    }

    public static class ComparatorFeaturedDateDescending implements Comparator<ObtaniaBundle>
    {
        public ComparatorFeaturedDateDescending()
        {
        }

        public int compare(ObtaniaBundle o1, ObtaniaBundle o2)
        {
            return Long.compare(o2.getFeaturedTimeStamp(), o1.getFeaturedTimeStamp());
        }
    }

    public static <T extends List<ObtaniaBundle>> T filterOutIapBundlesFromList(T bundles)
    {
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // visited. The given list is changed in place and returned.
        for (int i = bundles.size() - 1; i >= 0; --i)
        {
            if (bundles.get(i).isDirectPurchaseBundle())
            {
                bundles.remove(i);
            }
        }
        return bundles;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
