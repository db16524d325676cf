/*
 * Value holder for one document's verification upload: an id, its captured images, OCR text and a
 * main-document flag. equals and hashCode use the same four fields, so equal instances always hash
 * alike.
 */
package com.velvefen.passbase_sdk.model

internal class APICompleteVerificationData(
    val id: String,
    val imageData: MutableList<APIImageData>,
    val ocrData: String,
    val isMainDoc: Boolean
) {
    override fun toString(): String {
        return "id: $id, imageData: $imageData, ocrData: $ocrData, isMainDoc: $isMainDoc"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            (other is APICompleteVerificationData
                    && id == other.id
                    && imageData == other.imageData
                    && ocrData == other.ocrData
                    && isMainDoc == other.isMainDoc)
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The list hash is built from each APIImageData hashCode, so lists with equal images in
        // the same order hash the same.
        result = 31 * result + imageData.hashCode()
        result = 31 * result + ocrData.hashCode()
        result = 31 * result + (if (isMainDoc) 1 else 0)
        return result
    }
}
