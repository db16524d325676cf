/*
 * Base view model for the bundle viewer screens. It pulls the viewer data out of saved state and
 * exposes the set and user ids taken from it. It also loads the set through a liveData builder,
 * and subclasses reach the repositories and saved state through its protected members.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Requires a ObtaniaViewerData under "OBTANIA_VIEWER_DATA" in the saved state; construction throws
 * IllegalStateException without it.
 */
open class ObtaniaViewerViewModel(application: Application, protected val savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    protected val printRepository = ObtaniaPrintRepository()

    protected val obtaniaRepository = ObtaniaRepository()

    protected val obtaniaSetRepository = ObtaniaSetRepository()

    protected val userRepository = UserRepository()

    protected val viewerData = savedStateHandle.get<ObtaniaViewerData>("OBTANIA_VIEWER_DATA") ?: throw IllegalStateException("Should be valid")

    /**
     * Depends on viewerData being declared above, because property initializers run in declaration
     * order.
     */
    protected val setId = viewerData.setId

    val userId = viewerData.userId

    /**
     * The builder block starts only once this LiveData has an active observer, so the
     * network-or-Realm lookup runs on first observation rather than at construction; it emits a
     * single value, which may be null.
     */
    protected val set: LiveData<ObtaniaSet?> = liveData {
        emit(obtaniaSetRepository.getObtaniaSetFromNetworkOrRealm(setId))
    }

    companion object
}
