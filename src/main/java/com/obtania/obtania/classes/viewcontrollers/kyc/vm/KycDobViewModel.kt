/*
 * Holds a date of birth as epoch milliseconds in the SavedStateHandle under the dob key, and
 * exposes it both raw and as a formatted date string. On creation, if nothing is saved yet, it
 * loads the birthday of the locally signed-in account on the IO dispatcher and stores it.
 * setBirthday writes to the same key, and a value set there wins over the loaded one.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.extensions.asShortDateString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.UserAccount
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class KycDobViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val userRepository = UserRepository()

    /**
     * Backed by saved state, so the value survives process recreation and every write to dob
     * reaches observers here.
     */
    val birthdayEpochTime = savedStateHandle.getLiveData<Long>("dob")
    /**
     * Wrapped in Event so an observer can consume each formatted date once; a new event is emitted
     * for each change of dob.
     */
    val formattedBirthdayString: LiveData<Event<String>> = birthdayEpochTime.map { birthdayTime ->
        Event(birthdayTime.asShortDateString(),)
    }

    init {
        if (!savedStateHandle.contains("dob")) {
            // If don't already have a DOB stored, then load from User Account (if exist)
            viewModelScope.launch {
                val storedDobMilli = loadUserAccountBirthday()
                storedDobMilli?.let { dobMilli ->
                    if (!savedStateHandle.contains("dob")) {
                        savedStateHandle["dob"] = dobMilli
                    }
                }
            }
        }
    }

    private suspend fun loadUserAccountBirthday(): Long? {
        return withContext(Dispatchers.IO) {
            var userAccount: UserAccount?
            val localUserId: Int = AppPrefs.getLocalUserId()
            if (localUserId == -1) {
                // User has not logged in locally
                return@withContext null
            }
            userAccount = userRepository.getLocalUserAccountFromRealm(localUserId)
            if(userAccount != null){
                return@withContext userAccount?.birthday
            } else {
                val localUserProfileResults = userRepository.getLocalUserProfile()
                if(localUserProfileResults == null){
                    return@withContext null
                } else {
                    userAccount = userRepository.getLocalUserAccountFromRealm(localUserId)
                    return@withContext userAccount?.birthday
                }
            }
        }
    }



    fun setBirthday(dob: Long?) {
        // A null date is ignored, so this method never clears a stored birthday.
        dob?.let {
            savedStateHandle["dob"] = dob
        }
    }

    companion object

}
