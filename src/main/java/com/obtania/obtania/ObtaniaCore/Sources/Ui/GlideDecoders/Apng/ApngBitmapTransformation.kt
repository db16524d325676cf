/*
 * Glide transformation for ApngDrawable resources that hands the resource back unchanged, without
 * using the wrapped bitmap transformation or the requested output size.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.GlideDecoders.Apng

import android.graphics.Bitmap

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource

class ApngBitmapTransformation(private val applyTransformation: Transformation<Bitmap>) :
    Transformation<ApngDrawable> {

    override fun transform(
        resource: Resource<ApngDrawable>,
        outWidth: Int,
        outHeight: Int
    ): Resource<ApngDrawable> {
        // TODO : apply transformation
        return resource
    }

    /**
     * An empty id is returned for every instance.
     */
    override fun getId(): String {
        return ""
    }
}
