/*
 * Builds the multipart form fields for a completed verification. Optional user fields come first,
 * then each document entry with a non-empty id adds its type, its raw data and its image pages.
 * The result pairs the field list with a flat string map that mirrors those fields for logging.
 */
package com.velvefen.passbase_sdk.data

import com.velvefen.passbase_sdk.extension.add
import com.velvefen.passbase_sdk.model.APICompleteVerificationData

import java.io.File

import kotlin.Pair
import kotlin.Triple

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class APIMapper {

    fun mapCompleteVerification(
        email: String?,
        identityAccessKey: String?,
        country: String?,
        imageData: List<APICompleteVerificationData>
    ): Pair<List<Triple<String, String, RequestBody?>>, Map<String, String>> {
        // Each key appears once in this map, so when several documents are sent it keeps only the
        // last one's type and page values.
        val requestBodyDebug = mutableMapOf<String, String>()

        val requestBody: MutableList<Triple<String, String, RequestBody?>> = mutableListOf()

        email?.let {
            requestBody.add("user_email", it)
            requestBodyDebug["user_email"] = it
        }

        identityAccessKey?.let {
            requestBody.add("identity_access_key", it)
            requestBodyDebug["identity_access_key"] = it
        }

        country?.let {
            requestBody.add("country", it)
            requestBodyDebug["country"] = it
        }

        // An entry with an empty id is skipped completely, including its pages.
        imageData.forEachIndexed { indexId, id ->
            if (id.id.isNotEmpty()) {
                requestBody.add("resources[][type]", id.id)
                requestBody.add("resources[][resource_raw_data]", id.ocrData)

                id.imageData.forEachIndexed { indexPage, imagePage ->
                    if (imagePage.path.isNotEmpty()) {
                        val imageRequestBody = File(imagePage.path).asRequestBody(imagePage.contentType.toMediaTypeOrNull())
                        // Pages are numbered from one using the original index, so an empty path
                        // leaves a gap: if page 0 has no path, the next page is sent as "2".
                        requestBody.add("resources[][resource_files][][page]", (indexPage + 1).toString())
                        requestBody.add("resources[][resource_files][][type]", "document_image")
                        requestBody.add("resources[][resource_files][][file]", imagePage.name, imageRequestBody)

                        // The key suffix uses the zero-based index, so the first page gives key
                        // suffix "_0" with value "1".
                        requestBodyDebug["resources[][resource_files][][page]_$indexPage"] = (indexPage + 1).toString()
                        requestBodyDebug["resources[][resource_files][][type]_$indexPage"] = "document_image"
                        requestBodyDebug["resources[][resource_files][][file]_$indexPage"] = imagePage.name
                    }
                }

                requestBodyDebug["resources[][type]"] = id.id
            }
        }

        return Pair(requestBody, requestBodyDebug)
    }
}
