/*
 * Loads the country list bundled as a raw JSON resource and turns it into Country objects.
 * getCountryFromRaw reads the whole resource into memory and parses it as an array of objects with
 * name and code keys. It returns one Country per entry, with the code passed through toLowerCaseA.
 * IOExceptions are logged through APILog rather than thrown.
 */
package com.velvefen.passbase_sdk.model

import android.content.Context
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.extension.toLowerCaseA
import java.io.ByteArrayOutputStream
import java.io.IOException
import org.json.JSONArray

internal class Country(
    val name: String,
    val code: String,
    var iconRes: Int = 0,
    var isAvailable: Boolean = true
) {
    /**
     * The string form is just the country name, so a Country can be shown directly as text.
     */
    override fun toString(): String {
        return name
    }

    companion object {
        fun getCountryFromRaw(context: Context): List<Country> {
            val fileInputStream = context.resources.openRawResource(R.raw.countries)
            var outByteStream: ByteArrayOutputStream? = null

            try {
                // The buffer is sized from available() and filled in one read; the bytes are then
                // copied into a ByteArrayOutputStream so they can be turned into a string for
                // parsing.
                val inByteArr = ByteArray(fileInputStream.available())
                fileInputStream.read(inByteArr)
                outByteStream = ByteArrayOutputStream()
                outByteStream.write(inByteArr)
                outByteStream.close()
                fileInputStream.close()
            } catch (e: IOException) {
                APILog().sendMessage(
                    "Country method getCountryFromRaw ${e.message}",
                    APILog.APILogType.ERROR
                )
            }

            val countries = mutableListOf<Country>()
            val s = outByteStream.toString()

            try {
                val rootJA = JSONArray(s)

                // Entries are added in file order, and an empty array gives an empty list.
                if (rootJA.length() > 0) {
                    for (i in 0 until rootJA.length()) {
                        val jObjP = rootJA.getJSONObject(i)
                        val countryName = jObjP.getString("name")
                        val code = jObjP.getString("code")
                        val l = code.toLowerCaseA()
                        countries.add(Country(countryName, l))
                    }
                }
            } catch (e: IOException) {
                APILog().sendMessage(
                    "error when parsing country raw. ${e.message}",
                    APILog.APILogType.ERROR
                )
            }

            return countries
        }
    }
}
