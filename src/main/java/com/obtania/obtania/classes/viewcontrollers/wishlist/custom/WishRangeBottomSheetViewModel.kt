/*
 * Holds the edition picker's state: setWishAndObtania builds one button per edition from 1 to the
 * Obtania's edition count and marks the saved one, and onEditionClicked emits the chosen button as
 * a one-time event and rebuilds the list with only that edition selected. Lists are built on a
 * background dispatcher and published with postValue.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishAndObtania
import com.obtania.obtania.core.ui.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WishRangeBottomSheetViewModel : ViewModel() {

    val editionsList = MutableLiveData<List<WishEditionButton>>()
    val currentEdition = MutableLiveData<Event<WishEditionButton>>()
    /**
     * Set while a selection rebuild is pending, and clicks during that window are dropped.
     */
    private var isEditionChanging = false

    fun onEditionClicked(wishEdition: WishEditionButton) {
        // Clicks before the list has been loaded are ignored.
        val editions = editionsList.value ?: return
        if (isEditionChanging) return
        isEditionChanging = true
        currentEdition.value = Event(wishEdition)
        viewModelScope.launch(Dispatchers.Default) {
            // Example: editions 1..3 with edition 3 clicked gives selected flags false, false,
            // true.
            val newWishList = editions.map { WishEditionButton(it.obtania, it.edition, it.text, it.edition == wishEdition.edition) }
            editionsList.postValue(newWishList)
            isEditionChanging = false
        }
    }

    fun setWishAndObtania(wishAndObtania: WishAndObtania) {
        viewModelScope.launch(Dispatchers.Default) {
            val obtania = wishAndObtania.obtania
            // A wish without an edition defaults to the 1st.
            val edition = wishAndObtania.wishlistBody.edition ?: 1
            val wishList = mutableListOf<WishEditionButton>()
            (1..obtania.edition).forEach { currentEdition ->
                wishList.add(WishEditionButton(obtania, currentEdition, currentEdition.asOrdinalString(), currentEdition == edition))
            }
            val curEditionEvent = Event(WishEditionButton(obtania, edition, edition.asOrdinalString(), true))
            // The initial edition is posted as already handled.
            curEditionEvent.setHasBeenHandled(true)
            currentEdition.postValue(curEditionEvent)
            editionsList.postValue(wishList)
        }
    }
}
