/*
 * Turns raw JSON response bodies into SDK values: project customization (accent and button colors,
 * font resource), the map of verification steps, feature switches, identity access key and status,
 * the authentication flag and challenge parameters. Each function stands alone and keeps no state,
 * but getAPICustomization also writes project id, slug, environment and features into APILog's
 * companion fields and organization into apiData, which other code may read later. Most functions
 * fall back to a default (empty customization, null or false) on bad input, while getFeatures and
 * parseChallengeResponse let JSONObject parse errors reach the caller.
 */
package com.velvefen.passbase_sdk.data

import android.graphics.Color
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.extension.*
import com.velvefen.passbase_sdk.model.ChallengeParameters
import com.velvefen.passbase_sdk.model.Features
import com.velvefen.passbase_sdk.model.Font
import com.velvefen.passbase_sdk.model.GetChallengeResponse
import com.velvefen.passbase_sdk.router.MappedSteps
import org.json.JSONObject

class Parse {
    companion object {

        /** customization */
        internal fun getAPICustomization(json: String?): APICustomization {
            // Created outside the try, so any fields set before an exception are still returned.
            val customization = APICustomization()
            try {
                // A null body becomes an empty string, which JSONObject rejects, so the catch logs
                // it and the default customization comes back.
                val jsonObject = JSONObject(json ?: "")

                // Logging state and organization are stored before customizations are read, so
                // they survive a failure in the customizations block.
                val features = jsonObject.getObject("features")
                //API LOG
                APILog.Companion.features = features
                APILog().sendMessage("GET /settings features", APILog.APILogType.DEBUG, features)
                APILog.Companion.projectId = jsonObject.getStr("id")
                APILog.Companion.slug = jsonObject.getStr("slug")
                APILog.Companion.environment = jsonObject.getStr("environment")
                apiData.organization = jsonObject.getStr("organization")

                if (jsonObject.has("customizations")) {
                    val customizations = jsonObject.getJSONObject("customizations")

                    customization.mainColor = customizations.getStr("accent_color")?.fromHEXtoColorInt()
                    val preButton = customizations.getStr("button_color")
                    // Three preset names map to fixed colors, for example "mint" gives rgb(33,
                    // 196, 190); any other value is handed to the hex parser.
                    customization.buttonColor = when (preButton) {
                        "white" -> Color.WHITE
                        "dark-blue" -> Color.rgb(28, 83, 127)
                        "mint" -> Color.rgb(33, 196, 190)
                        else -> customizations.getStr("button_color")?.fromHEXtoColorInt()
                    }
                    // The font name is lowercased and matched against the Font constants; a
                    // missing or unmatched name leaves fontFamilyId null.
                    customization.fontFamilyId = when (customizations.getStr("font_family")?.toLowerCaseA()) {
                        Font.exo -> R.font.exo2_regular
                        Font.open -> R.font.opensans_regular
                        Font.lato -> R.font.lato_regular
                        Font.libreBaskerville -> R.font.libre_baskerville_regular
                        Font.arial -> R.font.arial
                        else -> null
                    }
                }
            } catch (e: Exception) {
                // The raw response is appended to the error message.
                APILog().sendMessage("Parse getAPICustomization error ${e.message} $json", APILog.APILogType.ERROR)
            }
            return customization
        }

        /** Steps */
        fun getSteps(json: String?): MappedSteps? {
            // A null body gives null without logging; a malformed body or a missing
            // "verification_steps" array is logged and also gives null.
            return try {
                json?.run {
                    val apiSteps = MappedSteps()
                    val stepsArray = JSONObject(this).getJSONArray("verification_steps")

                    for (i in 0 until stepsArray.length()) {
                        val stepObject = stepsArray.getJSONObject(i)
                        // A missing step name becomes an empty string key.
                        val step = stepObject.getStr("step").orEmpty()
                        val types = ArrayList<String>()
                        // An absent or JSON-null resource_types leaves the list empty instead of
                        // throwing.
                        if (stepObject.has("resource_types") && stepObject.isNull("resource_types").not()) {
                            for (j in 0 until stepObject.getJSONArray("resource_types").length()) {
                                val type = stepObject.getJSONArray("resource_types").getStr(j)
                                // Null or empty type entries are dropped.
                                if (type?.isNotEmpty() == true) types.add(type)
                            }
                        }
                        // A step is kept if it has a name or at least one type, so {"step": "",
                        // "resource_types": ["x"]} is stored under the empty key.
                        if (step.isNotEmpty() || types.isNotEmpty()) {
                            apiSteps.apiStep[step] = types
                        }
                    }
                    apiSteps
                }
            } catch (e: Exception) {
                APILog().sendMessage("Parse getSteps error ${e.message} $json", APILog.APILogType.ERROR)
                null
            }
        }

        /** features */
        internal fun getFeatures(json: String?): Features {
            // An empty body or a missing "features" object gives both flags false.
            return if (json?.isNotEmpty() == true) {
                JSONObject(json).getObject("features")?.let { features ->
                    val liveness = features.getBool("liveness", false)
                    val facematch = features.getBool("facematch", false)
                    Features(liveness, facematch)
                } ?: Features(false, false)
            } else Features(false, false)
        }

        /** Identity access */
        fun isIdentityStatusExist(json: String?): Boolean {
            // True only when an "identity_access" object contains a "status" key; parse errors are
            // swallowed and give false.
            return if (json?.isNotEmpty() == true) {
                var identityAccessKey = false
                try {
                    val jO = JSONObject(json).getObject("identity_access")
                    if (jO != null) identityAccessKey = jO.has("status")
                } catch (e: Exception) {
                }
                // This return leaves the whole function, not just the if branch.
                return identityAccessKey
            } else false
        }

        /**
         * Prefers the top-level "identity_access_key" and falls back to "identity_access.key" when
         * that is missing or empty.
         */
        fun getIdentityAccessKey(json: String?): String? {
            return if (json?.isNotEmpty() == true) {
                var identityAccessKey: String? = null
                try {
                    identityAccessKey = JSONObject(json).getStr("identity_access_key")
                } catch (e: Exception) {
                }
                if (identityAccessKey?.isNotEmpty() != true) {
                    identityAccessKey = null
                    try {
                        val jO = JSONObject(json).getObject("identity_access")
                        identityAccessKey = jO?.getStr("key")
                    } catch (e: Exception) {
                    }
                }
                // The literal text "null" is treated the same as no key.
                if (identityAccessKey != "null") identityAccessKey else null
            } else null

        }

        /**
         * Any parse error or a missing field yields false.
         */
        fun canBeAuthenticated(json: String?): Boolean {
            if (json?.isNotEmpty() == true) {
                try {
                    val jO = JSONObject(json).getBool("can_be_authenticated", false)
                    return jO
                } catch (e: Exception) {
                }
            }
            return false
        }

        internal fun parseChallengeResponse(json: String?): GetChallengeResponse {

            if (json?.isNotEmpty() == true) {
                // A full response is built only when a "parameters" object exists; id and type
                // come from the top level of the same body.
                JSONObject(json).getObject("parameters")?.let {
                    val id = JSONObject(json).getStr("id")
                    val type = JSONObject(json).getStr("type")
                    JSONObject(json).getDbl("duration")
                    return GetChallengeResponse(
                            id,
                            type,
                            ChallengeParameters(
                                    it.getStr("distance"),
                                    it.getInt("timeout"),
                                    it.getDbl("validation_duration")
                            )
                    )
                }

            }
            // Returned for an empty body or when "parameters" is absent.
            return GetChallengeResponse(null, null, null)
        }

    }
}
