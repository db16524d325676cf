/*
 * Holds the SDK's process-wide state as top-level properties. These cover the listener, theme,
 * language, router, shared API data and customization, and the exception handler. Fixed tables
 * list the selectable languages and document types. The properties that are not lateinit are
 * initialized together when any of them is first accessed.
 */
package com.velvefen.passbase_sdk.data

import com.velvefen.passbase_sdk.PassbaseSDKListener
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.di.ObjectGraph
import com.velvefen.passbase_sdk.model.Document
import com.velvefen.passbase_sdk.model.Theme
import com.velvefen.passbase_sdk.router.Router
import com.velvefen.passbase_sdk.utils.exception_handler.IPassbaseExceptionHandler
import com.velvefen.passbase_sdk.utils.exception_handler.PassbaseExceptioHandler

internal val globalCountry = ""
internal var globalLanguage = "en"
internal var globalListener: PassbaseSDKListener? = null
/**
 * Must be assigned before it is first read; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
internal lateinit var graph: ObjectGraph
internal var globalTheme = Theme.WHITE
internal val apiCustomization = APICustomization()
internal var router = Router()
internal val apiData = APIData()
internal val passbaseExceptionHandler: IPassbaseExceptionHandler = PassbaseExceptioHandler.create()
/**
 * Each entry pairs a display name and a flag drawable with the language codes it covers. English
 * is the only entry with more than one code.
 */
internal val availableLanguages: MutableList<Triple<String, Int, Array<String>>> = mutableListOf(
    Triple("English", R.drawable.us, arrayOf("en", "us", "gb"))
    , Triple("Deutsch", R.drawable.de, arrayOf("de"))
    , Triple("Español", R.drawable.es, arrayOf("es"))
    , Triple("Français", R.drawable.fr, arrayOf("fr"))
    , Triple("Dansk", R.drawable.dk, arrayOf("da"))
    , Triple("Русский", R.drawable.ru, arrayOf("ru"))
    , Triple("Lietuviškai", R.drawable.lt, arrayOf("lt"))
    , Triple("Latviešu", R.drawable.lv, arrayOf("lv"))
    , Triple("Polski", R.drawable.pl, arrayOf("pl"))
    , Triple("Italian", R.drawable.it, arrayOf("it"))
    , Triple("Japanese", R.drawable.jp, arrayOf("ja"))
    , Triple("Korean", R.drawable.kr, arrayOf("ko"))
    , Triple("Dutch", R.drawable.nl, arrayOf("nl"))
    , Triple("Portuguese", R.drawable.pt, arrayOf("pt"))
    , Triple("Chinese", R.drawable.cn, arrayOf("zh"))
)
/**
 * Every entry passes the same raw resource as both its second and its third argument.
 */
internal val documents = arrayOf(
    Document("PASSPORT", R.raw.le_passport_dropdown, R.raw.le_passport_dropdown, false, true, R.string.PASSPORT, true),
    Document("DRIVERS_LICENSE", R.raw.le_drivers_license_dropdown, R.raw.le_drivers_license_dropdown, true, false, R.string.DRIVERS_LICENSE, true),
    Document("NATIONAL_ID_CARD", R.raw.le_national_id_dropdown, R.raw.le_national_id_dropdown, true, false, R.string.NATIONAL_ID_CARD, true),
    Document("HEALTH_INSURANCE_CARD", R.raw.le_health_front, R.raw.le_health_front, true, false, R.string.HEALTH_INSURANCE_CARD, false),
    Document("PROOF_OF_ADDRESS", R.raw.le_proof_of_address_front, R.raw.le_proof_of_address_front,false, false, R.string.PROOF_OF_ADDRESS, false),
)

/**
 * This is a custom getter, so the blank check runs on every read before the fixed version string
 * is returned. A blank value would be sent to APILog as an error.
 */
val SDK_VERSION_NAME: String
    get() {
        if ("2.1.9".isEmpty() || "2.1.9".isBlank()) {
            APILog().sendMessage("BuildConfig.VERSION_NAME is empty", APILog.APILogType.ERROR)
        }
        return "2.1.9"
    }
