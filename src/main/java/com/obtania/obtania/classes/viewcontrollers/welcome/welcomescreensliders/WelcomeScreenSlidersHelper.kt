/*
 * Supplies the welcome screen with a fixed list of eight slides and a flag for whether Facebook
 * login is offered. Both are computed in the constructor by coroutines launched on the caller's
 * scope, and are published through LiveData for observers. The flag is emitted twice. The first
 * value comes from the stored preference, or from the device locale when nothing is stored. The
 * second comes from the server locale, which also rewrites the stored preference for the next
 * launch.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.ObtaniaLocale
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response

class WelcomeScreenSlidersHelper(viewModelScope: CoroutineScope) {

    private val _welcomeScreenLiveData = MutableLiveData<List<WelcomeScreenSliderData>>()
    val welcomeScreenLiveData: LiveData<List<WelcomeScreenSliderData>>
        get() = _welcomeScreenLiveData

    private val _isFacebookLoginEnabled = MutableLiveData<Boolean>()
    val isFacebookLoginEnabled: MutableLiveData<Boolean> get() = _isFacebookLoginEnabled

    init {
        // The two launches are independent, so the slide list does not wait for the network call
        // in the second coroutine.
        viewModelScope.launch {
            _welcomeScreenLiveData.value = buildWelcomeScreenSliders()
        }

        viewModelScope.launch {
            _isFacebookLoginEnabled.value = computeFacebookLoginEnabled()
            // Overwrites the cached answer once the server replies, so observers may see the
            // cached value briefly and then the server-based one; a failed request also yields
            // true here.
            _isFacebookLoginEnabled.value = checkApiLocale()
        }
    }

    private fun buildWelcomeScreenSliders(): List<WelcomeScreenSliderData> {
        return listOf(
            WelcomeScreenSliderData(
                R.drawable.intro_slider_one,
                R.string.intro_slider_one_title,
                R.string.intro_slider_one_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_two,
                R.string.intro_slider_two_title,
                R.string.intro_slider_two_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_three,
                R.string.intro_slider_three_title,
                R.string.intro_slider_three_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_four,
                R.string.intro_slider_four_title,
                R.string.intro_slider_four_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_five,
                R.string.intro_slider_five_title,
                R.string.intro_slider_five_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_six,
                R.string.intro_slider_six_title,
                R.string.intro_slider_six_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_seven,
                R.string.intro_slider_seven_title,
                R.string.intro_slider_seven_subtitle,
            ),
            WelcomeScreenSliderData(
                R.drawable.intro_slider_eight,
                R.string.intro_slider_eight_title,
                R.string.intro_slider_eight_subtitle,
            ),
        )
    }

    // Stored preference: 0 = disabled, 1 = enabled, anything else = not yet determined
    private suspend fun checkApiLocale(): Boolean {
        // Runs on the IO dispatcher so the preference write stays off the main thread;
        // getApiLocale suspends until its callback resumes it.
        return withContext(Dispatchers.IO) {
            val apiLocale = getApiLocale()

            // A null locale, from an error or a failure, does not match, so it falls through to
            // enabling login and storing 1.
            if (apiLocale?.isMainlandChinaLocale == true) {
                AppPrefs.getInstance().storeFacebookLoginEnabled(0)
                return@withContext false
            }

            AppPrefs.getInstance().storeFacebookLoginEnabled(1)
            return@withContext true
        }
    }

    private suspend fun computeFacebookLoginEnabled(): Boolean {
        return withContext(Dispatchers.IO) {
            // Example: with nothing stored and a zh_CN device locale this gives false, while zh_TW
            // or en_US gives true.
            return@withContext when (AppPrefs.getInstance().hasFacebookLoginEnabled()) {
                0 -> false
                1 -> true
                else -> !isUserSimplifiedChinese()
            }
        }
    }

    private suspend fun getApiLocale(): ObtaniaLocale? {
        // Bridges the callback API to a suspend call. Success resumes with the response's results,
        // while error and failure both resume with null, so callers read null as an unknown
        // locale.
        return suspendCoroutine { continuation ->
            NetworkHelper.getLocale(object : BaseApiCallback<ObtaniaResponse<ObtaniaLocale>>() {
                override fun onSuccessResult(response: ObtaniaResponse<ObtaniaLocale>) {
                    continuation.resume(response.results)
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<ObtaniaLocale>>) {
                    super.onErrorAlwaysCalled(response)
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<ObtaniaLocale>>, t: Throwable) {
                    super.onFailure(call, t)
                    t.printStackTrace()
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Locale.equals compares language, country, variant and script, so only an exact zh_CN default
     * matches; zh_TW or plain zh does not.
     */
    private fun isUserSimplifiedChinese(): Boolean = Locale.getDefault() == Locale.SIMPLIFIED_CHINESE
}
