/*
 * Builds a country picker and preselects one entry. On the activity's create event it loads the
 * bundled countries, localizes their names through platform locales, sorts them, pins a short
 * header block on top and limits availability to accepted codes. The selection is held in
 * currentCountryIndex, which points into countryList, so both must change together. init must run
 * first because it sets the late-initialized context, and goToNextScreen stores the chosen code
 * before handing control to the router.
 */
package com.velvefen.passbase_sdk.ui.country

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalCountry
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.toLowerCaseA
import com.velvefen.passbase_sdk.model.Country
import com.velvefen.passbase_sdk.model.Vibtation
import java.util.Locale

internal class CountryPresenter(private val screenView: CountryView) {
    private lateinit var context: AppCompatActivity
    private var currentCountryIndex: Int = 0
    /**
     * Codes pinned above the alphabetical list. Its size also marks where the pinned copies end in
     * countryList.
     */
    private var headerCountryList: MutableList<String> = mutableListOf("de", "gb", "us", "fr", "es")
    private var countryList: MutableList<Country> = mutableListOf()

    private fun autoSelectCountry() {
        currentCountryIndex = 0

        var currentLanguage: String = globalLanguage

        // All English variants resolve to "us", so language "en" preselects the US row even though
        // "gb" heads the header.
        if (currentLanguage == "en" || currentLanguage == "us" || currentLanguage == "gb")
            currentLanguage = "us"

        //country from defaults passed by integrator
        if (globalCountry.isNotBlank() && countryList.firstOrNull{it.code == globalCountry} != null)
            // An integrator default replaces the language only when it exactly equals a loaded
            // code, case included.
            currentLanguage = globalCountry


        var isFoundCountry = false
        // The loop does not stop at a match, so the last available match wins. Pinned copies come
        // first, so this is normally the row in the alphabetical part.
        countryList.forEachIndexed { index, country ->
            if (currentLanguage.toLowerCaseA() == country.code.toLowerCaseA() && country.isAvailable) {
                currentCountryIndex = index
                isFoundCountry = true
            }
        }

        // Falls back to the first available row. If no row is available, the index stays 0.
        if (!isFoundCountry) {
            for (i in countryList.indices) {
                if (countryList[i].isAvailable) { //get first available
                    currentCountryIndex = i
                    break
                }
            }
        }

        // The view gets the list 200 ms later on the calling thread's looper, while the top
        // selection below is shown at once.
        Handler().postDelayed({
            try {
                screenView.setCountryList(countryList, headerCountryList)
            } catch (e: Exception) {
                APILog().sendMessage("CountryPresenter method autoSelectCountry screenView.setCountryList(countryList, headerCountryList) ${e.message}", APILog.APILogType.ERROR)
            }
        }, 200)
        setCountry(currentCountryIndex)
    }

    private fun readCountryList(acceptedCountries: Array<String>) {
        // Example: "fr" is already present, so it moves to the front, giving fr, de, gb, us, es.
        // An unlisted language such as "it" is inserted at the front instead.
        if (globalLanguage == "da") {
            headerCountryList.add(0, "dk")
        } else {
            if (globalLanguage == "en") {
                headerCountryList.remove("gb")
                headerCountryList.add(0, "gb")
            } else {
                if (!headerCountryList.contains(globalLanguage)) {
                    headerCountryList.add(0, globalLanguage)
                } else {
                    if (headerCountryList.contains(globalLanguage)) {
                        headerCountryList.remove(globalLanguage)
                        headerCountryList.add(0, globalLanguage)
                    }
                }
            }
        }

        val rawCountryList = Country.getCountryFromRaw(context)

        countryList = mutableListOf()

        val isoCountries = mutableListOf<Locale>()
        // The default locale is set so that displayCountry returns names in the SDK language. This
        // changes the default for the whole process.
        Locale.setDefault(Locale.forLanguageTag(globalLanguage))
        for (locale in Locale.getAvailableLocales()) {
            if (locale.displayCountry.isNotEmpty()) {
                isoCountries.add(locale)
            }
        }

        // Several locales share one country, so only the first locale per lowercased country code
        // is kept.
        val memory = hashSetOf<String>()
        val isoUnique = mutableListOf<Locale>()
        isoCountries.forEach { oldLocale ->
            val oldLocCoun = oldLocale.country
            if (memory.add(oldLocCoun.toLowerCaseA())) {
                isoUnique.add(oldLocale)
            }
        }


        rawCountryList.forEach { country ->
            var name = country.name
            isoUnique.firstOrNull { it.country.toLowerCaseA() == country.code }?.let {
                name = it.displayCountry
            }

            val countryModel = Country(name, country.code.toLowerCaseA())
            countryList.add(countryModel)
        }

        //SORT
        if (countryList.size > 1) {
            countryList.sortBy { it.name }
        }

        //FILTER
        var filteredCountryList: Array<String> = arrayOf()
        if (acceptedCountries.isNotEmpty()) {
            // The accepted codes apply only if the first one exactly matches a loaded code.
            // Otherwise neither the header nor availability is filtered.
            val firstElement = countryList.firstOrNull { it.code.equals(acceptedCountries[0]) }
            if (firstElement != null)
                filteredCountryList = acceptedCountries
        }

        //FILTER HEADER LIST
        val tempList = mutableListOf<String>()
        if (filteredCountryList.isNotEmpty()) {
            headerCountryList.forEach { country ->
                for (i in filteredCountryList.indices) {
                    if (filteredCountryList[i].toLowerCaseA() == country.toLowerCaseA()) {
                        tempList.add(country)
                    }
                }
            }
            headerCountryList = tempList.toMutableList()
        }

        //SORT LISTS
        headerCountryList.forEachIndexed { index, code ->
            val countryIndex = countryList.indexOfFirst { it.code == code }
            // Each header code is copied to position index, so a pinned country appears twice.
            // Example: with header gb, de the list begins gb, de, followed by the full
            // alphabetical list, which still contains both.
            if (countryIndex >= 0) {
                val element = countryList[countryIndex]
                countryList.add(index, element)
            }
        }

        //ICONS
        for (countryModel in countryList) {
            var code: String
            val tempCode = countryModel.code

            code = tempCode
            // Android resource names must be valid Java identifiers and "do" is a keyword, so that
            // flag is looked up as do_1.
            if (tempCode == "do") code = "do_1"

            // getIdentifier returns 0 when no such drawable exists, and the filter below drops
            // those countries.
            countryModel.iconRes = context.resources.getIdentifier(code, "drawable", context.packageName)
        }

        //FILTER OUT COUNTRIES WITHOUT ICONS
        countryList = countryList.filter { it.iconRes > 0 }.toMutableList()

        //AVAILABLITY
        if (filteredCountryList.isNotEmpty()) {
            // Without accepted codes, each country keeps the model's default availability.
            countryList.forEach { it.isAvailable = filteredCountryList.contains(it.code) }
        }

        val countryListUnderCountriesFromHeaderList = countryList.subList(headerCountryList.size, countryList.size).sortedBy { it.name }
        // The rows below the pinned block are sorted by name again, and the first
        // headerCountryList.size rows keep header order.
        countryList = (countryList.subList(0, headerCountryList.size) + countryListUnderCountriesFromHeaderList).toMutableList()

        autoSelectCountry()
    }

    private fun setCountry(index: Int) {
        if (index < 0)
            return
        this.currentCountryIndex = index
        val countryIcon: Int = countryList[index].iconRes
        val countryName: String = countryList[index].name
        screenView.showCountryInTop(countryIcon, countryName)
    }

    fun finish() {
        router.closeConfirmation()
    }

    fun goToNextScreen() {
        // An unavailable choice does not advance. It is logged and answered with a double
        // vibration.
        if (countryList[currentCountryIndex].isAvailable) {
            apiData.country = countryList[currentCountryIndex].code
            router.nextStep()
        } else {
            APILog().sendMessage("CountryPresenter.goToNextScreen ${countryList[currentCountryIndex].name} isAvailable == ${countryList[currentCountryIndex].isAvailable}", APILog.APILogType.ERROR)
            Vibtation(context).doubleVibrate()
        }
    }

    fun init(context: AppCompatActivity, acceptedCountries: Array<String>) {
        this.context = context

        // An observer added after creation is brought up to the current state at once, so start()
        // can run inside addObserver, before setGlobalLanguage.
        context.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                screenView.initScreen()
                screenView.setCustomization()
                readCountryList(acceptedCountries)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
            }
        })
        screenView.setGlobalLanguage()
    }

    fun searchCountry(typeText: String) {
        if (typeText.isEmpty()) screenView.setCountryList(countryList, headerCountryList)
        else {
            // With five pinned codes the search starts at index 4. A row matches when its name
            // begins with the text, ignoring case, so "ger" matches "Germany".
            val indexStart: Int = if (headerCountryList.size > 0) headerCountryList.size - 1 else 0
            val searchList = countryList.subList(indexStart, countryList.size).filter {
                (it.name.length >= typeText.length) && it.name.substring(typeText.indices).equals(typeText, true)
            }
            // Results are sent without a header list. Empty text restores the full list with its
            // header.
            screenView.setCountryList(searchList.toMutableList(), null)
        }
    }

    fun setCountry(code: String) {
        countryList.forEachIndexed { index, country ->
            if (country.code.contains(code, true)) {
                currentCountryIndex = index
            }
        }
        setCountry(currentCountryIndex)
    }
}
