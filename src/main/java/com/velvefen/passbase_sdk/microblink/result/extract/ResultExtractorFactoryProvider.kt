package com.velvefen.passbase_sdk.microblink.result.extract

import android.content.Context
import com.microblink.entities.recognizers.Recognizer

/**
 * A named text value read from a recognizer's result.
 */
internal class RecognitionResultEntry(val key: String, val value: String)

/**
 * Reads a recognizer's result into named text values.
 */
internal interface ResultExtractor {
    fun extractData(context: Context, recognizer: Recognizer<*>): List<RecognitionResultEntry>
}

internal interface ResultExtractorFactory {
    fun createExtractor(recognizer: Recognizer<*>): ResultExtractor
}

/**
 * Holds the factory the scan screen installs before it reads the scanned document's data.
 */
internal object ResultExtractorFactoryProvider {
    private var factory: ResultExtractorFactory? = null

    fun set(factory: ResultExtractorFactory) {
        this.factory = factory
    }

    fun get(): ResultExtractorFactory = factory ?: throw IllegalStateException("No result extractor factory set")
}
