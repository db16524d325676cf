/*
 * Decides what the splash screen does at startup, working on an IO coroutine. It checks the stored
 * login data, waits until the network is online, logs in if asked to, and then refreshes data
 * through the repository. The screen sees results only through LiveData. stateLiveData is posted
 * Login, FetchingData, Error or Done, and progressTextLiveData carries status text that is also
 * handed to the repository calls. When offline, it registers a back-online listener that reruns
 * the whole sequence with the same shouldLogin flag.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseAuth
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.managers.network.NetworkManagerBackOnline
import com.obtania.obtania.core.prefs.AppPrefs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashScreenViewModel : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>(true)
    private val progressWheelLiveData: LiveData<Boolean> = _isLoading
    private val _progressText = MutableLiveData<String>()
    val progressTextLiveData: LiveData<String> = _progressText

    private val _state = MutableLiveData<LoginState>()
    val stateLiveData: LiveData<LoginState> = _state
    private val splashScreenRepository = SplashScreenRepository()

    /**
     * Picks the check by the stored login type. Any type other than 1, 2 or 3 gives false, which
     * sends the user to the Login state.
     */
    private fun isLoginDataValid(): Boolean {
        val loginType = AppPrefs.getInstance().retrieveLoginType()

        // Login types: 1 = facebook, 2 = email, 3 = firebase
        val isValid: Boolean =
            when (loginType) {
                1 -> {
                    ObtaniaLog.log(TAG, "Validating facebook login data")
                    // Only an empty token fails here, since only its emptiness is tested.
                    AppPrefs.getInstance().retrieveLoginAccessToken().isNotEmpty()
                }
                2 -> {
                    ObtaniaLog.log(TAG, "Validating email login data")
                    val email = AppPrefs.getInstance().retrieveEmail()
                    val password = AppPrefs.getInstance().retrievePassword()
                    email.isNotEmpty() && password.isNotEmpty()
                }
                3 -> {
                    ObtaniaLog.log(TAG, "Validating firebase login data")
                    FirebaseAuth.getInstance().currentUser != null
                }
                else -> {
                    ObtaniaLog.log(TAG, "Invalid login type found")
                    false
                }
            }

        ObtaniaLog.log(TAG, "isLoginDataValid : $isValid")

        return isValid
    }

    /**
     * Posts FetchingData, then runs the repository steps in this order. Only a null profile result
     * stops early, posting Error and returning false. The later refresh calls return nothing that
     * is checked, so Done is posted with the profile result once they finish.
     */
    private suspend fun refreshAllData(): Boolean {
        _state.postValue(LoginState.FetchingData)
        splashScreenRepository.trimRealm()
        // The return inside run exits refreshAllData itself, so no later step runs after a failed
        // profile refresh.
        val result = splashScreenRepository.refreshUserProfile(_progressText) ?: run {
            _state.postValue(LoginState.Error)
            return false
        }
        splashScreenRepository.saveQMF()
        splashScreenRepository.refreshListOfChannels(_progressText)
        splashScreenRepository.refreshActiveBoost(_progressText)
        splashScreenRepository.refreshAppConfig(_progressText)
        splashScreenRepository.refreshVideoConfig(_progressText)

        splashScreenRepository.ensureCashStatisticsExists()

        _state.postValue(LoginState.Done(result))
        return true
    }

    /**
     * Each call launches a new coroutine. shouldLogin decides whether the repository login runs
     * before the refresh.
     */
    fun performSplashScreenWork(shouldLogin: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Invalid login data ends the work before any network check, so Login is posted even
            // while offline.
            if (isLoginDataValid().not()) {
                _state.postValue(LoginState.Login)
                return@launch
            }

            if (NetworkManager.getInstance().isNetworkOnline().not()) {
                _progressText.postValue(asString(R.string.We_lost_internet_connection_title))
                // The listener is registered on the main dispatcher. Its callback calls
                // performSplashScreenWork again, which launches a fresh coroutine that restarts
                // from the login-data check.
                withContext(Dispatchers.Main) {
                    NetworkManager.getInstance().registerBackOnlineListener(object : NetworkManagerBackOnline {
                        override fun onBackOnline() {
                            performSplashScreenWork(shouldLogin)
                        }
                    })
                }
                return@launch
            }

            if (shouldLogin) {
                // A failed login posts Error and skips refreshAllData entirely.
                if (splashScreenRepository.login(_progressText)) {
                    refreshAllData()
                } else {
                    _state.postValue(LoginState.Error)
                }
            } else {
                // refreshAllData's Boolean is ignored here because it posts its own state.
                refreshAllData()
            }
        }
    }

    companion object {
        private const val TAG = "SplashScreenVM"
    }
}
