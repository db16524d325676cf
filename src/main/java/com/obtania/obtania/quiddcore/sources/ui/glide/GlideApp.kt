package com.obtania.obtania.quiddcore.sources.ui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for Glide requests, in place of the class Glide's annotation processor generates
 * from ObtaniaGlideConfiguration (the build runs no annotation processor); requests are the
 * standard ones.
 */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
