package com.evlenex.thomas.sceneform.util

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Closes the stream after the block returns, so the buffer must not be kept past the block.
 */
fun <R> InputStream.useBuffer(block: (ByteBuffer) -> R): R =
    use {
        // Reads the stream to its end, so the buffer holds all of it.
        val bytes = readBytes()
        val bytesBuffer = ByteBuffer.wrap(bytes)
        block(bytesBuffer)
    }
