/*
 * Closed set of things a purchase can be; only a listing carries data, and the rest are
 * singletons.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.obtania.obtania.models.realm.Listing

sealed class PurchaseItemType {
    /**
     * Default of PurchaseFlow.itemType until it is set.
     */
    object PurchaseItemTypeUnknown : PurchaseItemType()
    object PurchaseItemInAppCoin : PurchaseItemType()
    object PurchaseItemInAppCash : PurchaseItemType()
    object PurchaseItemInAppBundle : PurchaseItemType()
    object PurchaseItemNormalBundle : PurchaseItemType()
    data class PurchaseItemListing(val listing: Listing): PurchaseItemType()
}
