/*
 * Holds the state of one verification: API key, email and country, access token and key, session
 * id, face map id, chosen document, features and captured document entries. isDocsExists checks
 * each captured entry against whether its document needs a back side, and checks that its image
 * files are on disk. removeMainDocs and removeAddDocs split the entries by isMainDoc. equals and
 * hashCode cover all thirteen fields.
 */
package com.velvefen.passbase_sdk.data

import com.velvefen.passbase_sdk.model.APICompleteVerificationData
import com.velvefen.passbase_sdk.model.Document
import com.velvefen.passbase_sdk.model.Features
import com.velvefen.passbase_sdk.model.isNeedBack
import java.io.File

internal class APIData(
    var apiKey: String = "",
    var email: String = "",
    var isPrefillEmail: Boolean = false,
    var country: String = "",
    var identityAccessToken: String? = null,
    var identityAccessKey: String? = null,
    var sessionId: String = "",
    var zoomFacemapId: String = "",
    var selectedDoc: Document? = null,
    var features: Features = Features(false, false),
    var apiDocData: MutableList<APICompleteVerificationData> = mutableListOf(),
    var consentTimestamp: String? = null,
    var organization: String? = null
) {

    override fun toString(): String {
        return "apikey $apiKey| email $email| country $country| identityAccessKey $identityAccessToken"
    }

    // the result is true only when every document's image count fits its type and its files exist
    fun isDocsExists(): Boolean {
        // With no entries, or with no images in the first entry, the result is false at once,
        // before any file check.
        if (apiDocData.isEmpty()) return false
        else if (apiDocData.first().imageData.isEmpty()) return false

        var isExists = false
        // Any entry with a wrong image count or a missing file makes the result false.
        apiDocData.forEach {
            // The required image count depends on isNeedBack for the entry's id. For example, an
            // entry needing a back with two existing files passes, but the same entry with one
            // image falls to the else branch and fails.
            val needBack = documents.isNeedBack(it.id)
            if (needBack && it.imageData.size > 1) {
                isExists = it.imageData.all { item ->
                    File(item.path).exists()
                }
            } else if (!needBack && it.imageData.size == 1) {
                // An entry with no back side must hold exactly one image, so two images for such a
                // document also return false.
                isExists = File(it.imageData.first().path).exists()
            } else {
                return false
            }
            if (!isExists) return false
        }
        // The loop returns early on any failure, so reaching this line means every entry passed
        // and isExists is true.
        return isExists
    }

    fun removeAddDocs() {
        // This keeps only the main-document entries, dropping every entry whose isMainDoc is
        // false.
        apiDocData.removeAll { !it.isMainDoc }
    }

    fun removeMainDocs() {
        apiDocData.removeAll { it.isMainDoc }
    }

    /**
     * Returns the id of the first entry that is not a main document, or null when none exists.
     */
    val getAddDocId: String?
        get() = apiDocData.find { !it.isMainDoc }?.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is APIData) return false

        if (apiKey != other.apiKey) return false
        if (email != other.email) return false
        if (isPrefillEmail != other.isPrefillEmail) return false
        if (country != other.country) return false
        if (identityAccessToken != other.identityAccessToken) return false
        if (identityAccessKey != other.identityAccessKey) return false
        if (sessionId != other.sessionId) return false
        if (zoomFacemapId != other.zoomFacemapId) return false
        if (selectedDoc != other.selectedDoc) return false
        if (features != other.features) return false
        if (apiDocData != other.apiDocData) return false
        if (consentTimestamp != other.consentTimestamp) return false
        if (organization != other.organization) return false

        return true
    }

    /**
     * The Boolean adds 1 or 0 and null fields add 0, keeping the hash consistent with the thirteen
     * fields compared in equals.
     */
    override fun hashCode(): Int {
        var result = apiKey.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (if (isPrefillEmail) 1 else 0)
        result = 31 * result + country.hashCode()
        result = 31 * result + (identityAccessToken?.hashCode() ?: 0)
        result = 31 * result + (identityAccessKey?.hashCode() ?: 0)
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + zoomFacemapId.hashCode()
        result = 31 * result + (selectedDoc?.hashCode() ?: 0)
        result = 31 * result + features.hashCode()
        result = 31 * result + apiDocData.hashCode()
        result = 31 * result + (consentTimestamp?.hashCode() ?: 0)
        result = 31 * result + (organization?.hashCode() ?: 0)
        return result
    }
}
