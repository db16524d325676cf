/*
 * Runs badge refreshes in viewModelScope, so they are cancelled when the view model is cleared,
 * and exposes badgeLiveData for observers.
 */
package com.obtania.obtania.classes.components.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.livedata.BadgeLiveData
import com.obtania.obtania.classes.components.repositories.BadgeRepository
import kotlinx.coroutines.launch

class BadgeViewModel : ViewModel() {

    val badgeRepository = BadgeRepository()
    val badgeLiveData = BadgeLiveData()

    fun refreshHomeActivityBadges() {
        viewModelScope.launch { badgeRepository.refreshHomeActivityBadges() }
    }
}
