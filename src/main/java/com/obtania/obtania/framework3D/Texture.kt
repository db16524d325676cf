/*
 * Wraps one GL texture object. The constructor generates a name, sets linear filtering and the
 * wrap mode, uploads the bitmap's pixels and unbinds, all in one pass. bind makes the texture
 * current on a chosen unit for a sampler uniform, and dispose deletes it. The disposed flag they
 * share turns binds after disposal into no-ops and makes dispose run only once.
 */
package com.obtania.obtania.framework3D

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/**
 * One GL texture made from a bitmap. It is uploaded when created, so it must be created and
 * disposed on the GL thread; the bitmap may be recycled afterwards.
 */
class Texture @JvmOverloads constructor(
    bitmap: Bitmap,
    val name: String,
    val isBackground: Boolean = false,
) {

    /**
     * A one-element array, because the GLES20 gen and delete calls take an int array and an
     * offset.
     */
    private val handle = IntArray(1)
    var width = bitmap.width
        private set
    var height = bitmap.height
        private set
    private var disposed = false

    init {
        GLES20.glGenTextures(1, handle, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // The background is stretched over its plane once; model textures may tile.
        val wrap = if (isBackground) GLES20.GL_CLAMP_TO_EDGE else GLES20.GL_REPEAT
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // Unbinding after the upload means texture calls made elsewhere cannot change this texture
        // by leaving it bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GlUtils.checkError("create", name)
    }

    /**
     * Binds the texture to the texture unit and points the sampler uniform at that unit.
     */
    fun bind(uniformHandle: Int, textureUnit: Int) {
        if (disposed) return
        // For unit 2 this activates GL_TEXTURE0 + 2, while the sampler uniform gets the plain
        // number 2, not the enum.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0])
        GLES20.glUniform1i(uniformHandle, textureUnit)
    }

    /**
     * Deletes the GL texture; later binds do nothing.
     */
    fun dispose() {
        if (disposed) return
        // The flag is set before the delete, so a second call returns early and the GL name is
        // deleted only once.
        disposed = true
        GLES20.glDeleteTextures(1, handle, 0)
        GlUtils.checkError("dispose", name)
    }

    override fun toString(): String = "Texture($name, ${width}x$height)"
}
