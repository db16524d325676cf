/*
 * Collects optional commerce attributes through chainable setters and writes only the ones that
 * were set into a map, turning enum values into their title strings. Each setter stores its value
 * and returns the same instance, so calls can be chained in any order before asMap is read.
 */
package com.obtania.networking.analytics.models

class CommerceAttributeAnalytics: BaseAnalyticsAttributes() {

    /**
     * Each enum's title is the string written to the map; renaming a constant leaves the output
     * unchanged, while changing a title changes what is sent.
     */
    enum class PurchaseDenomination(val title: String) {
        Coins("coins"),
        Iap("iap")
    }

    enum class ContentType(val title: String) {
        Coins("coins"),
        Item("item"),
        Bundle("bundle")
    }

    enum class PurchaseType(val title: String) {
        Chance("chance"),
        DirectPurchase("directPurchase")
    }

    enum class ObtaniaType(val title: String) {
        Figure("figure"),
        Card("card"),
        Sticker("sticker")
    }

    enum class CommerceSource(val title: String) {
        Obtania("obtania"),
        User("user")
    }

    /**
     * All fields start null and are left out of asMap until their setter runs.
     */
    private var purchaseDenomination: PurchaseDenomination? = null
    private var contentType: ContentType? = null
    private var purchaseType: PurchaseType? = null
    private var purchaseAmount: Float? = null
    private var obtaniaType: ObtaniaType? = null
    private var status: Boolean? = null
    private var statusDetails: String? = null
    private var commerceSource: CommerceSource? = null


    /**
     * An instance with nothing set yields an empty map.
     */
    override fun asMap(): HashMap<String, Any> {
        val dict =  HashMap<String, Any>()
        purchaseDenomination?.let {
            dict["purchase_denomination"] = it.title
        }
        contentType?.let {
            dict["content_type"] = it.title
        }
        purchaseType?.let {
            dict["purchase_type"] = it.title
        }
        // Written as a boxed Float, unlike the enum fields, which are written as their title
        // strings.
        purchaseAmount?.let {
            dict["purchase_amount"] = it
        }
        obtaniaType?.let {
            dict["obtania_type"] = it.title
        }
        status?.let {
            dict["status"] = it
        }
        statusDetails?.let {
            dict["status_details"] = it
        }
        commerceSource?.let {
            dict["commerce_source"] = it.title
        }
        return dict
    }

    fun setCommerceSource(source: CommerceSource): CommerceAttributeAnalytics {
        commerceSource = source
        return this
    }

    fun setContentType(type: ContentType): CommerceAttributeAnalytics {
        contentType = type
        return this
    }

    fun setPurchaseAmount(amount: Float): CommerceAttributeAnalytics {
        purchaseAmount = amount
        return this
    }

    fun setPurchaseDenomination(denomination: PurchaseDenomination): CommerceAttributeAnalytics {
        purchaseDenomination = denomination
        return this
    }
    fun setPurchaseType(type: PurchaseType): CommerceAttributeAnalytics {
        purchaseType = type
        return this
    }

    fun setObtaniaType(type: ObtaniaType): CommerceAttributeAnalytics {
        obtaniaType = type
        return this
    }

    fun setStatus(result: Boolean): CommerceAttributeAnalytics {
        status = result
        return this
    }

    /**
     * Only this setter accepts null; the others take non-null values, so once set those fields
     * cannot be cleared again.
     */
    fun setStatusDetails(details: String?): CommerceAttributeAnalytics {
        statusDetails = details
        return this
    }
}
