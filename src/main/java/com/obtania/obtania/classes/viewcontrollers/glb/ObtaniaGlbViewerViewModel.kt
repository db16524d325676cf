/*
 * Reads the print and the obtania from saved state at construction and picks one GLB file name
 * from them. The model's bytes are exposed through a LiveData that fetches once, on first
 * observation. isLoading starts true and turns false when that fetch ends, just before the result
 * is emitted, so observers see loading end and then receive a buffer or null.
 */
package com.obtania.obtania.classes.viewcontrollers.glb

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.classes.components.repositories.ObtaniaFigureRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import java.nio.ByteBuffer

/**
 * Backs ObtaniaGlbViewerFragment. The print and the obtania arrive as the "PRINT" and "OBTANIA"
 * extras of ObtaniaGlbActivity, which the fragment passes on as its arguments; construction throws
 * without them.
 */
class ObtaniaGlbViewerViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    private val figureRepository = ObtaniaFigureRepository(application)

    val print: ObtaniaPrint = savedStateHandle.get<ObtaniaPrint>(PRINT) ?: throw IllegalStateException("Please give me a print")

    val obtania: Obtania = savedStateHandle.get<Obtania>(OBTANIA) ?: throw IllegalStateException("Please give me an obtania")

    /**
     * Read once, when the view model is built; a later change of the local user is not seen here.
     */
    val localUserId = AppPrefs.getLocalUserId()

    /**
     * The shiny's GLB wins when it is non-blank; otherwise the obtania's own GLB is used.
     */
    private val glbFileName: String = print.shiny?.glbObject?.takeIf { it.isNotBlank() } ?: obtania.glbObject.orEmpty()

    /**
     * The full download URL of the model, handed to the AR screen.
     */
    val glbUrl: String
        get() = UrlHelper.GetUrlImages(
            imageCategory = UrlHelper.ImageCategory.Obtania,
            ifn = glbFileName
        ).imagesUnsizedUrl

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Loads once, when first observed: the cached file when there is one, else a download. A null
     * value means the model could not be fetched.
     */
    val loadResult: LiveData<ByteBuffer?> = liveData {
        // A blank name skips the repository, so a missing GLB looks the same as a failed fetch.
        // For example, a shiny glbObject of spaces and a null obtania glbObject give an empty name
        // and a null result.
        val byteBuffer = if (glbFileName.isBlank()) null else figureRepository.loadGlb(glbFileName)
        // The liveData builder runs its block on the main dispatcher, so value can be set directly
        // here instead of through postValue.
        _isLoading.value = false
        emit(byteBuffer)
    }

    companion object {
        private const val PRINT = "PRINT"
        private const val OBTANIA = "OBTANIA"
    }
}
