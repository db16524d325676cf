/*
 * Copies a Purchase's SKU, token and order id into a purchase-validation request body; the store
 * field is not taken from the purchase and always keeps its default.
 */
package com.obtania.obtania.Networking.CustomBodies;

import com.google.gson.annotations.SerializedName;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.Purchase;

public class ValidatePurchaseBody {
    @SerializedName("product") private String productSku;
    @SerializedName("token") private String purchaseToken;
    @SerializedName("orderNum") private String orderNum;
    @SerializedName("store") private int storeId = 2;

    public ValidatePurchaseBody(Purchase purchase) {
        productSku = purchase.getSku();
        purchaseToken = purchase.getToken();
        orderNum = purchase.getOrderId();
    }
}
