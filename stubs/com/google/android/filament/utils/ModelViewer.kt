// Stand-in for Filament utils' ModelViewer (com.google.android.filament:filament-utils-android, not served; a native
// renderer): the members the GLB viewer calls. loadModelGlb reads the binary glTF container for real (header, JSON
// and BIN chunks) and keeps what it found; a buffer that is no GLB leaves no model, as Filament does. Nothing is drawn.
package com.google.android.filament.utils

import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import com.google.android.filament.Engine
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ModelViewer(val textureView: TextureView) : View.OnTouchListener {

    val engine: Engine = Engine.create()

    /** The JSON chunk of the loaded model, or null when no model is loaded. */
    var assetJson: String? = null
        private set

    /** The byte length of the BIN chunk of the loaded model (0 when it has none). */
    var binaryChunkLength: Int = 0
        private set

    /** True after transformToUnitCube on a loaded model. */
    var isTransformedToUnitCube: Boolean = false
        private set

    /** Frames rendered since the model was loaded. */
    var renderedFrames: Long = 0
        private set

    /**
     * Keeps only the JSON text and the BIN chunk length, while Filament's ModelViewer builds a
     * renderable asset from the buffer.
     */
    fun loadModelGlb(buffer: Buffer) {
        destroyModel()
        val bytes = (buffer as? ByteBuffer)?.duplicate()?.order(ByteOrder.LITTLE_ENDIAN) ?: return
        bytes.rewind()
        if (bytes.remaining() < 20) return
        // 12-byte header: magic "glTF", version 2, total length.
        if (bytes.int != GLB_MAGIC) return
        if (bytes.int != 2) return
        val totalLength = bytes.int
        if (totalLength > bytes.limit()) return
        var json: String? = null
        var binLength = 0
        while (bytes.position() + 8 <= totalLength) {
            val chunkLength = bytes.int
            val chunkType = bytes.int
            if (chunkLength < 0 || bytes.position() + chunkLength > totalLength) return
            val chunk = ByteArray(chunkLength)
            bytes.get(chunk)
            when (chunkType) {
                CHUNK_JSON -> json = String(chunk, Charsets.UTF_8).trimEnd(' ', '\u0000')
                CHUNK_BIN -> binLength = chunkLength
            }
        }
        // The first chunk must be JSON; without it there is no asset.
        assetJson = json ?: return
        binaryChunkLength = binLength
    }

    /**
     * Only records a flag, while Filament's ModelViewer sets the model's root transform so that
     * the model is scaled and centred into a unit cube.
     */
    fun transformToUnitCube() {
        if (assetJson != null) isTransformedToUnitCube = true
    }

    fun destroyModel() {
        assetJson = null
        binaryChunkLength = 0
        isTransformedToUnitCube = false
        renderedFrames = 0
    }

    /**
     * Counts frames of a loaded model and ignores frameTimeNanos, while Filament's ModelViewer
     * draws a frame.
     */
    fun render(frameTimeNanos: Long) {
        if (assetJson != null) renderedFrames++
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Orbit and zoom gestures are consumed, as the real manipulator does.
        return true
    }

    private companion object {
        const val GLB_MAGIC = 0x46546C67 // "glTF"
        const val CHUNK_JSON = 0x4E4F534A // "JSON"
        const val CHUNK_BIN = 0x004E4942 // "BIN\0"
    }
}
