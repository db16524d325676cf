/*
 * Loads a user's profile and hands it to observers through userLiveData, and returns the user's
 * showcases. updateUser runs in viewModelScope and asks the repository for either the remote or
 * the local profile. It then reads that user from Realm by id and posts the result.
 */
package com.obtania.obtania.classes.components.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.Classes.Components.LiveData.LiveResourceData
import com.obtania.obtania.Classes.Components.Repositories.ShowcaseRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.models.realm.User
import kotlinx.coroutines.launch

class UserProfileViewModel : RealmViewModel() {

    /**
     * Created once per view model, so every updateUser call goes through the same repository.
     */
    private var userRepo = UserRepository()
    val userLiveData = MutableLiveData<User>()

    fun updateUser(userId: Int) {
        viewModelScope.launch {
            // The id is compared with the stored local user id. For example, with a local id of 7,
            // updateUser(7) takes the local branch and updateUser(9) takes the remote one.
            if (userId != AppPrefs.getLocalUserId()) {
                userRepo.getRemoteUserProfile(userId)
            } else {
                userRepo.getLocalUserProfile()
            }
            // This runs after the chosen repository call returns inside this coroutine, so the
            // read picks up whatever that call stored.
            val user = userRepo.getUserFromRealm(userId)
            userLiveData.value = user
        }
    }

    /**
     * The user's showcases: the local user's stored ones first, then the server's list.
     */
    fun getUserShowcase(userId: Int): LiveResourceData<MutableList<ShowcaseBody>> {
        // Each call builds a new ShowcaseRepository on this view model's realm.
        return ShowcaseRepository(realm).getUserShowcases(userId)
    }
}
