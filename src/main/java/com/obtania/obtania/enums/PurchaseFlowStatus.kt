package com.obtania.obtania.enums

/**
 * Only the sold-out, expired and error cases count as unsuccessful; in-progress is not.
 */
public enum class PurchaseFlowStatus(public val isUnSuccessful: Boolean) {
    IN_PROGRESS(false),
    PURCHASE_SUCCESSFUL(false),
    ITEM_SOLD_OUT(true),
    ITEM_EXPIRED(true),
    ITEM_ERROR(true)
}
