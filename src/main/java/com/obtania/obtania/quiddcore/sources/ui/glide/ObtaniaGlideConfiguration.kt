/*
 * Sets Glide's default request options for the whole app; the @GlideModule annotation lets Glide's
 * annotation processor find this AppGlideModule. Every request then decodes to ARGB_8888 unless it
 * overrides that, and the GIF and WebP decoders of the penfeizhou animation library are switched
 * off.
 */
package com.obtania.obtania.quiddcore.sources.ui.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.github.penfeizhou.animation.glide.AnimationDecoderOption

@GlideModule
@Suppress("unused")
class ObtaniaGlideConfiguration : AppGlideModule() {
    companion object {}

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(
            RequestOptions()
                // Animated Format Must Be PREFER_ARGB_8888
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
                .set(AnimationDecoderOption.DISABLE_ANIMATION_WEBP_DECODER, true)
        )
    }
}
