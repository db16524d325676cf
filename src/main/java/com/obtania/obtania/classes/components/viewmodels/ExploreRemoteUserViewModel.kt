/*
 * Holds the state for exploring a remote user: a repository built from the application, an
 * observable last-update timestamp starting at 0, and a user id.
 */
package com.obtania.obtania.Classes.Components.ViewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import android.databinding.ObservableLong

import com.obtania.obtania.classes.components.repositories.ExploreRepository

class ExploreRemoteUserViewModel(application: Application) : AndroidViewModel(application) {

    private val exploreRepository: ExploreRepository = ExploreRepository(application)
    private val lastUpdate = ObservableLong(0)
    private var userId = -1
}
