/*
 * Gson request body for validating a store purchase from a product, a purchase token and an order
 * number.
 */
package com.obtania.obtania.models.data;

import com.google.gson.annotations.SerializedName;

public class ValidatePurchaseBody {
    @SerializedName("product")
    private String productSku;

    @SerializedName("token")
    private String purchaseToken;

    @SerializedName("orderNum")
    private String orderNum;

    /**
     * Every instance sends 2, since no constructor or setter changes it.
     */
    @SerializedName("store")
    private int storeId = 2;

    /**
     * The order number comes before the purchase token in the arguments, unlike in the field
     * order.
     */
    public ValidatePurchaseBody(String productSku, String orderNum, String purchaseToken) {
        this.productSku = productSku;
        this.purchaseToken = purchaseToken;
        this.orderNum = orderNum;
    }
}
