/*
 * Glide decoder that wraps a stream-built ApngDrawable in a SimpleResource, ignoring width and
 * height. The stream is read fully while the drawable is constructed, and frame decoding then
 * continues asynchronously.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng

import android.content.Context

import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource

import java.io.InputStream

class ApngSimpleStreamDecoder(private val context: Context) :
    ResourceDecoder<InputStream, ApngDrawable> {

    override fun decode(source: InputStream, width: Int, height: Int): Resource<ApngDrawable> {
        val apngDrawable = ApngDrawable(context, source)
        return SimpleResource(apngDrawable)
    }

    override fun getId(): String {
        return ""
    }

}
