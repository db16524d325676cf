/*
 * Parses one product-details JSON string into immutable fields and keeps the raw text for
 * toString. The item type comes from the caller, not from the JSON. Equality compares the item
 * type and every parsed field, while the hash uses only the product id.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mType;
    private final String mPrice;
    private final String mTitle;
    private final String mDescription;
    private final String mJson;
    private final long mPriceAmountMicros;
    private final String mPriceCurrencyCode;

    SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.mItemType = itemType;
        this.mJson = jsonSkuDetails;
        // An invalid JSON object throws JSONException out of the constructor. The opt getters
        // return "" or 0 for missing keys, so no field ends up null.
        JSONObject o = new JSONObject(this.mJson);
        this.mSku = o.optString("productId");
        this.mType = o.optString("type");
        this.mPrice = o.optString("price");
        // The price is in micro-units, where one million micros is one currency unit, so 1.99
        // arrives as 1990000.
        this.mPriceAmountMicros = o.optLong("price_amount_micros");
        this.mPriceCurrencyCode = o.optString("price_currency_code");
        this.mTitle = o.optString("title");
        this.mDescription = o.optString("description");
    }

    @Override
    public int hashCode() {
        // With an empty product id the class-based hash has nothing to mix in, so it falls back to
        // the identity hash.
        if (TextUtils.isEmpty(mSku)) return super.hashCode();
        final Object skuDetailsClass = SkuDetails.class;
        return skuDetailsClass.hashCode() * 31 + this.mSku.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SkuDetails) {
            final SkuDetails skuDetails = (SkuDetails) obj;
            // The raw JSON is not compared, so two instances parsed from differently formatted
            // text with the same values are equal.
            if (TextUtils.equals(mItemType, skuDetails.getItemType())
                    && TextUtils.equals(mSku, skuDetails.getSku())
                    && TextUtils.equals(mType, skuDetails.getType())
                    && TextUtils.equals(mPrice, skuDetails.getPrice())
                    && TextUtils.equals(mPriceCurrencyCode, skuDetails.getPriceCurrencyCode())
                    && getPriceAmountMicros() == skuDetails.getPriceAmountMicros()
                    && TextUtils.equals(mTitle, skuDetails.getTitle())
                    && TextUtils.equals(mDescription, skuDetails.getDescription())) {
                return true;
            }
        }
        return false;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
