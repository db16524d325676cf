/*
 * Reads a video file's duration from its media metadata through the supplied context. It returns 0
 * when the value is absent or the read throws.
 */
package com.velvefen.passbase_sdk.utils.res_manager

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

internal class ResourceManager private constructor(private val context: Context) :IResourceManager{


    companion object {
        fun create(context: Context): ResourceManager {
            return ResourceManager(context)
        }
    }


    override fun getVideoVideoFileDuration(file: File): Long {
        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, Uri.fromFile(file))
            val time =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // The duration key is in milliseconds. A null value gives 0, while non-numeric text
            // throws and is caught below.
            time?.toLong() ?: 0
        } catch (e: Exception) {
            0
        }
    }



}
