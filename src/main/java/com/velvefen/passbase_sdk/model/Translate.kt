/*
 * Maps a document type id to the string resource for its scan title and switches the language the
 * SDK and the app resources use. getDocTitleString returns a resource id, or null for unknown ids.
 * setLocale logs the request, stores it in globalLanguage, then applies it to the context's
 * resources.
 */
package com.velvefen.passbase_sdk.model

import android.content.Context
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.extension.toLowerCaseA
import java.util.Locale

class Translate {

    companion object {
        internal fun getDocTitleString(docId: String, isFront: Boolean): Int? {

            // The id and each literal pass through the same toLowerCaseA call, so a match depends
            // on their normalized forms; passport and proof of address ignore isFront.
            return when (docId.toLowerCaseA()) {

                "PASSPORT".toLowerCaseA() -> { R.string.scanPassport }

                "DRIVERS_LICENSE".toLowerCaseA() -> { if (isFront) {R.string.scanDriversLicenseFront} else R.string.scanDriversLicenseBack}

                "NATIONAL_ID_CARD".toLowerCaseA() -> { if (isFront) {R.string.scanNationalIDFront} else R.string.scanNationalIDBack}

                "HEALTH_INSURANCE_CARD".toLowerCaseA() -> { if (isFront) {R.string.scanHealthInsuranceFront} else R.string.scanHealthInsuranceBack}

                "PROOF_OF_ADDRESS".toLowerCaseA() -> { R.string.scanProofOfAddress}

                else -> null

            }
        }

        internal fun setLocale(context: Context, language: String) {
            APILog().addToFileLog("Translate setLocale $language")

            globalLanguage = language

            val displayMetrics = context.getResources().displayMetrics
            val configuration = context.getResources().configuration
            // The resources' own configuration is changed in place, then reapplied with the
            // current display metrics.
            configuration.setLocale(Locale(language.toLowerCaseA()))
            context.getResources().updateConfiguration(configuration, displayMetrics)

        }

    }

}
