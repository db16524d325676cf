package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng

import android.content.Context

import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class ApngSimpleFileDecoder(private val context: Context) : ResourceDecoder<File, ApngDrawable> {

    /**
     * Opening the file can throw before the drawable exists; decoding itself starts asynchronously
     * inside ApngDrawable, which reads the whole stream while it is built, so the file is closed
     * here.
     */
    @Throws(FileNotFoundException::class)
    override fun decode(source: File, width: Int, height: Int): Resource<ApngDrawable> {
        val apngDrawable = FileInputStream(source).use { ApngDrawable(context, it) }
        return SimpleResource(apngDrawable)
    }

    /**
     * Empty id gives no per-decoder cache distinction.
     */
    override fun getId(): String {
        return ""
    }
}
