package com.microblink.secured;

/**
 * Enum which represents the products
 */
public enum Product {
    /**
     * Declaration order sets ordinal(). Inserting constants shifts later ordinals.
     */
    Pdf417Mobi,
    PhotoPay,
    BlinkID,
    BlinkInput,
    BlinkCard,
    InvalidProduct
}
