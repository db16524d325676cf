/*
 * Validates a candidate username and publishes the outcome as an integer state through LiveData.
 * Empty, wrong-length and wrong-format names are handled locally, and only names that pass those
 * checks go to a server availability check. Each call records the name in latestUsername, and
 * server responses for any other name are dropped, so only the latest input can set the state.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.networking.responses.UserNameUpdateResponse
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class UsernamePickerViewModel : ViewModel() {
    private val _state = MutableLiveData<Int>()
    val state: LiveData<Int> = _state // usernamePickerState; 0 -> clear, 1 -> invalid length, 2 -> invalid format, 3 -> username taken, 4 -> valid username

    // The name from the most recent call; responses for any other name are ignored.
    @Volatile
    private var latestUsername: String? = null

    /**
     * The result arrives through callbacks, not a return value, so the state is posted from inside
     * them.
     */
    private fun validateNetworkUsername(newUsername: String) {
        NetworkHelper.CheckUserNameAvailability(
            newUsername,
            object : BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>>() {
                init {
                    // Server errors appear only as a state value, not as a toast.
                    setShowErrorToast(false)
                }

                override fun onErrorResult(errorResponse: ObtaniaResponse<*>) {
                    if (newUsername != latestUsername) return
                    // Error code -2002 maps to state 3; every other error code maps to state 2.
                    if (errorResponse.error.code == -2002) {
                        _state.postValue(3) // already in use
                    } else {
                        _state.postValue(2) // invalid format or any other error
                    }
                }

                override fun onSuccessResult(successResponse: ObtaniaResponse<UserNameUpdateResponse>) {
                    if (newUsername != latestUsername) return
                    // A success response that is not marked valid posts no state.
                    if (successResponse.results.isValid) {
                        _state.postValue(4)
                    }
                }
            }
        )
    }

    fun onClearPressed() {
        // Clearing the name also makes any pending server response stale.
        latestUsername = null
        _state.postValue(0)
    }

    fun validateUsername(newUsername: String) {
        // Recorded before the early returns, so even an empty or invalid entry invalidates earlier
        // pending checks.
        latestUsername = newUsername
        if (newUsername.isEmpty()) {
            _state.postValue(0)
            return
        }

        // For example, "ab" (2 characters) gives state 1, while "ab cd" (5 characters) passes this
        // check and fails the pattern, giving state 2.
        if (newUsername.length !in 3..15) { // between 3 and 15
            _state.postValue(1)
            return
        }

        if (!PATTERN_USERNAME.matcher(newUsername).matches()) {
            _state.postValue(2)
            return
        }

        // Earlier coroutines are cancelled before a new one starts; responses already requested
        // are still filtered by latestUsername.
        viewModelScope.coroutineContext.cancelChildren()
        viewModelScope.launch(Dispatchers.IO) {
            validateNetworkUsername(newUsername)
        }
    }

    companion object {
        /**
         * Permits only Unicode letter and decimal-digit categories plus the listed symbols, and
         * its {3,15} bound repeats the length check.
         */
        private val PATTERN_USERNAME = Pattern.compile("^[\\p{Ll}\\p{Lu}\\p{Lt}\\p{Lo}\\p{Nd}-_]{3,15}$")
    }
}
