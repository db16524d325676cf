package com.velvefen.passbase_sdk.microblink.result.extract.blinkidcustom

import android.content.Context
import com.microblink.entities.recognizers.Recognizer
import com.microblink.entities.recognizers.blinkid.CombinedResult
import com.velvefen.passbase_sdk.microblink.result.extract.RecognitionResultEntry
import com.velvefen.passbase_sdk.microblink.result.extract.ResultExtractor
import com.velvefen.passbase_sdk.microblink.result.extract.ResultExtractorFactory
import org.json.JSONObject

/**
 * Reads a BlinkID result into one "total_result" entry: a JSON object with the result state and,
 * for two-sided documents, whether the data of both sides matched. This JSON is sent with the
 * document images as its raw data.
 */
internal class BlinkIdCustomResultExtractorFactory : ResultExtractorFactory {
    override fun createExtractor(recognizer: Recognizer<*>): ResultExtractor = object : ResultExtractor {
        override fun extractData(context: Context, recognizer: Recognizer<*>): List<RecognitionResultEntry> {
            val result = recognizer.result
            val json = JSONObject().put("result_state", result.resultState.name)
            (result as? CombinedResult)?.let { json.put("document_data_match", it.documentDataMatch.name) }
            return listOf(RecognitionResultEntry("total_result", json.toString()))
        }
    }
}
