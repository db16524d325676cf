/*
 * Backs a profile screen for one user id read from saved state, exposing that user, their cash
 * statistics and coins as LiveData. At creation it asks the repository for the local user's
 * profile and cash stats in parallel, or for a remote profile otherwise. Each Realm query is
 * switch-mapped off the saved-state id LiveData, so writing that key re-runs all three lookups.
 * Each Realm result is then re-read through the repository inside a liveData builder.
 */
package com.obtania.obtania.classes.components.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealmAsync
import com.obtania.obtania.classes.components.repositories.getUserCoinsAsync
import com.obtania.obtania.classes.components.repositories.getUserFromRealmAsync
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.toSingleEvent
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.User

import kotlinx.coroutines.launch

class ProfileViewModel(private val savedStateHandle: SavedStateHandle)
    : RealmViewModel() {

    private val userRepo = UserRepository()
    /**
     * A missing key yields 0, which counts as local only if the stored local id is also 0.
     */
    val userId = savedStateHandle.get<Int>("KEY_USER_ID") ?: 0
    val isLocalUser = userId == AppPrefs.getLocalUserId()

    private val _refreshEvent = MutableLiveData<Unit>()
    val refreshEvent = _refreshEvent.toSingleEvent()

    init {
        viewModelScope.launch {
            if (isLocalUser) {
                // These two child launches run concurrently inside the outer coroutine.
                launch { userRepo.getLocalUserProfile() }
                launch { userRepo.getLocalUserCashStats(userId) }
            } else {
                userRepo.getRemoteUserProfile(userId)
            }
        }
    }

    /**
     * Same key as userId; this LiveData drives all three Realm switchMaps below.
     */
    private val savedHandleUserIdLiveData: MutableLiveData<Int> =
            savedStateHandle.getLiveData("KEY_USER_ID")

    private val realmUserLiveData: LiveData<User> =
            savedHandleUserIdLiveData.switchMap { userId ->
                realm.let { realm ->
                    realm.getUserFromRealmAsync(userId).toLiveData()
                }
            }

    private val realmCashStatistics: LiveData<CashStatistics> =
            savedHandleUserIdLiveData.switchMap { userId ->
                realm.let { realm ->
                    realm.getCashStatisticsFromRealmAsync(userId).toLiveData()
                }
            }

    private val realmCoins: LiveData<Coins> =
            savedHandleUserIdLiveData.switchMap { userId ->
                realm.let { realm ->
                    realm.getUserCoinsAsync(userId).toLiveData()
                }
            }

    private val userLiveData: LiveData<User?> = realmUserLiveData.switchMap {
        liveData {
            // A null Realm result emits nothing, so userLiveData keeps no value.
            it ?: return@liveData
            emit(userRepo.getUserFromRealm(it.identifier))
        }
    }

    private var cashStatisticsRequeried = false

    val cashStatistics: LiveData<CashStatistics?> =
            realmCashStatistics.switchMap { realmData ->
                liveData {
                    // Reads by the class userId, not by realmData, so this emits even when the
                    // Realm lookup returned null.
                    emit(userRepo.getCashStatisticsFromRealm(userId))
                    // Nothing in realm yet: set the user id again, once, to re-run the realm lookup
                    if (realmData == null && !cashStatisticsRequeried) {
                        // The flag is set before the write so the re-query happens at most once
                        // per ViewModel. The write updates the id LiveData, which re-runs the user
                        // and coins lookups too.
                        cashStatisticsRequeried = true
                        savedStateHandle["KEY_USER_ID"] = userId
                    }
                }
            }

    val coins: LiveData<Coins?> = realmCoins.switchMap {
        liveData {
            // Like userLiveData, a null Realm result emits nothing.
            it ?: return@liveData
            emit(userRepo.getCoinsFromRealm(it.userId))
        }
    }

    fun getUserLiveData(): LiveData<User?> {
        return userLiveData
    }

    fun refresh() {
        // Unit carries no data; only the emission matters to observers.
        _refreshEvent.value = Unit
    }

    fun refreshCashStatistics() {
        viewModelScope.launch {
            userRepo.getLocalUserCashStats(userId)
        }
    }
}
