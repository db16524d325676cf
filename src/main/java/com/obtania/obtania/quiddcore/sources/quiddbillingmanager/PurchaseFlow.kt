/*
 * Mutable record of one purchase in progress: what is bought, its status and its analytics
 * attributes, with every field starting null or at a default.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.obtania.networking.analytics.models.CommerceAttributeAnalytics
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle

class PurchaseFlow {
    var sku: String? = null
    var itemType: PurchaseItemType = PurchaseItemType.PurchaseItemTypeUnknown
    var productId: Long? = null
    /**
     * Null until a status is set; redeemPurchaseOnObtania sets PURCHASE_SUCCESSFUL once the
     * backend returns results.
     */
    var purchaseStatus: Enums.PurchaseFlowStatus? = null
    var obtaniaBundleToPurchase: ObtaniaBundle? = null
    var purchaseDenomination: CommerceAttributeAnalytics.PurchaseDenomination = CommerceAttributeAnalytics.PurchaseDenomination.Coins
    var purchaseType: CommerceAttributeAnalytics.PurchaseType = CommerceAttributeAnalytics.PurchaseType.Chance
}
