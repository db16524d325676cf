package com.evlenex.thomas.sceneform.util

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Closes the stream after the block returns, so the buffer must not be kept past the block.
 */
fun <R> InputStream.useBuffer(block: (ByteBuffer) -> R): R =
    use {
        // Sized from available() and filled by one read() call, so the buffer holds only what the
        // stream reports as immediately readable.
        val bytes = ByteArray(available())
        read(bytes)
        val bytesBuffer = ByteBuffer.wrap(bytes)
        block(bytesBuffer)
    }
