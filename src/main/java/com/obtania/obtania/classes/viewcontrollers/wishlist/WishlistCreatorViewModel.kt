package com.obtania.obtania.classes.viewcontrollers.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.core.extensions.toCurrencyBigDecimal
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.models.realm.WishlistBody
import com.obtania.obtania.models.realm.WishlistConfig
import com.obtania.obtania.models.realm.default
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WishlistCreatorViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Read from saved state on each access, so the OBTANIA_ID written into saved state by init is
     * picked up; -1 marks "no obtania given" and makes init look up the wish in the cache first.
     */
    val obtaniaId: Int
        get() = savedStateHandle.get<Int>(OBTANIA_ID) ?: -1
    val wishBeingViewedId: Long? = savedStateHandle.get<Long>(WISH_ID)
    val wishesCountLiveData: MutableLiveData<WishlistConfig> = savedStateHandle.getLiveData(WISH_COUNT)

    private val userId = AppPrefs.getLocalUserId()

    private val wishlistRepository = WishlistRepository()
    private val obtaniaRepository = ObtaniaRepository()
    private val setRepository = ObtaniaSetRepository()
    private val channelRepository = ChannelRepository()

    val apiResult = MutableLiveData<Event<NetworkActionAndResult>>()
    val wishAndObtania = MutableLiveData<WishAndObtania>()
    var minMaxBid: MinMaxBid? = null
    val obtaniaWishlists = MutableLiveData<List<Wishlist>>()
    val networkError = MutableLiveData<Event<Unit>>()

    /**
     * Recomputed whenever the list of wishes for the obtania or the wish being edited changes; each
     * change of obtaniaWishlists rebuilds the inner wishAndObtania source.
     */
    val highestBidWish: LiveData<Wishlist?> = obtaniaWishlists.switchMap { wishes ->
        wishAndObtania.switchMap {
            liveData {
                emit(getHighestWish(it.wishlistBody, wishes))
            }
        }
    }

    private var isChangingWish = false

    init {
        viewModelScope.launch {
            if (obtaniaId == -1) {
                // Try getting the local network cache
                wishlistRepository.getLocalUserWishes(0, 20)?.results?.let { wishes ->
                    wishes.find { it.id == wishBeingViewedId }?.let { wishlist ->
                        // Grab the wishlist from the cache!
                        savedStateHandle.set(
                            WISHLIST,
                            wishlist
                        )
                        // Set the obtania it points to
                        savedStateHandle.set(OBTANIA_ID, wishlist.obtaniaId)
                    }
                }
            }

            // Grab the min and max and counts of matched wishes for this obtania
            wishlistRepository.getCountOfWishes(obtaniaId)?.results?.let {
                savedStateHandle.set(WISH_COUNT, it)
                minMaxBid = MinMaxBid(
                    minBid = it.minPrice.toCurrencyBigDecimal(),
                    maxBid = it.maxPrice.toCurrencyBigDecimal()
                )
            } ?: networkError.setValue(Event(Unit))

            // We're looking to create or edit and existing wish
            obtaniaRepository.getObtaniaForUserFromNetwork(userId, obtaniaId)?.let { obtania ->
                // Ensure the channel is populated
                if (obtania.obtaniaSet?.channel == null) {
                    // Fills in the set and its channel only when both can be loaded; otherwise the
                    // obtania keeps a set without a channel.
                    setRepository.getObtaniaSetFromRealmOrNetwork(obtania.obtaniaSetIdentifier)
                        ?.let { set ->
                            channelRepository.getChannelById(set.channelId)
                                ?.let { channel ->
                                    set.channel = channel
                                    obtania.obtaniaSet = set
                                }
                        }
                }
                // Saved state holds the wishlist across process death, so the cache is only read
                // when it is missing.
                var wishlist = savedStateHandle.get<Wishlist>(WISHLIST)

                if(wishlist == null && wishBeingViewedId != null) {
                    // Try getting the local network cache
                    wishlistRepository.getLocalUserWishes(0, 20)?.results?.let { wishes ->
                        wishes.find { it.id == wishBeingViewedId }?.let { result ->
                            // Grab the wishlist from the cache!
                            savedStateHandle.set(
                                WISHLIST,
                                result
                            )
                            wishlist = result
                        }
                    }
                }
                // With no existing wish, editing starts from the default body for this obtania.
                val wish = wishlist?.let { WishlistBody.fromWish(it) } ?: WishlistBody.default(obtania.id)
                wishAndObtania.value = WishAndObtania(obtania, wish)
            }

            // postValue is used because this runs off the main thread. A failed load gives an
            // empty list, not an error.
            withContext(Dispatchers.Default) {
                obtaniaWishlists.postValue(wishlistRepository.getAllWishesForObtania(obtaniaId)?.results ?: emptyList())
            }
        }
    }

    fun createOrEditWish(wish: WishlistBody) {
        // Drops taps while a create or edit is in flight, so one press sends at most one request.
        // The flag is only touched on the main thread.
        if (isChangingWish) return
        isChangingWish = true
        viewModelScope.launch {
            val result = if (wishBeingViewedId == null) {
                NetworkActionAndResult(NetworkAction.POST, wishlistRepository.createWish(wish))
            } else {
                NetworkActionAndResult(NetworkAction.EDIT, wishlistRepository.editWish(wishBeingViewedId, wish))
            }
            // The server result has no match count, so it is copied from the cached wishlist, or 0
            // for a new wish.
            result.response?.results?.let {
                val wishlist = savedStateHandle.get<Wishlist>(WISHLIST)
                it.countOfWishMatches = wishlist?.countOfWishMatches ?: 0
            }
            apiResult.value = Event(result)

            isChangingWish = false
        }
    }


    private suspend fun getHighestWish(wishlist: WishlistBody, allWishes: List<Wishlist>): Wishlist? = withContext(Dispatchers.Default) {
        when (wishlist.type) {
            // Wishes with no bid count as 0.0, so they only win when every bid is missing; an
            // empty list gives null.
            Enums.WishlistType.Hoarding, Enums.WishlistType.Any, Enums.WishlistType.Unknown -> {
                allWishes.maxByOrNull { it.bid ?: 0.0 }
            }
            Enums.WishlistType.Lower -> {
                // If the obtania or its most valuable print is unknown, the result is null and no
                // highest wish is shown.
                wishAndObtania.value?.obtania?.mostValuableObtaniaPrint?.let { bestPrint ->
                    val yourMinPrintNumber = wishlist.printNumberMin ?: 1
                    val yourMaxPrintNumber = wishlist.printNumberMax ?: bestPrint.printNumber
                    val yourEdition = wishlist.edition ?: bestPrint.edition
                    allWishes.filter {
                        when (it.type) {
                            Enums.WishlistType.Custom -> {
                                val otherMinPrint = it.printNumberMin ?: 1
                                val otherMaxPrint = it.printNumberMax ?: 0
                                val otherEdition = it.edition ?: 0
                                // Determine which wishes to exclude
                                val matchCheck = (
                                    yourEdition <= otherEdition &&
                                        (yourEdition != otherEdition || yourMinPrintNumber > otherMaxPrint || otherMinPrint > yourMaxPrintNumber))
                                // matchCheck is true for Custom wishes at this edition or a higher
                                // number that cannot overlap: a different edition, or a print
                                // range that does not intersect yours. Those are dropped, and all
                                // other Custom wishes stay.
                                !matchCheck // flip to exclude
                            }
                            else -> true
                        }
                    }.maxByOrNull { it.bid ?: 0.0 }
                }
            }
            Enums.WishlistType.Custom -> {
                val yourMinPrintNumber = wishlist.printNumberMin
                val yourMaxPrintNumber = wishlist.printNumberMax
                val yourEdition = wishlist.edition
                // A Custom wish with any bound unset has nothing to compare against, so no highest
                // wish is shown.
                if (yourMinPrintNumber == null || yourMaxPrintNumber == null || yourEdition == null)
                    null
                else {
                    allWishes.filter {
                        when (it.type) {
                            Enums.WishlistType.Lower -> {
                                val otherEdition = it.edition ?: 0
                                (!(otherEdition <= yourEdition &&
                                    (yourEdition != otherEdition || yourMinPrintNumber > (it.printNumberMax ?: 0) || (it.printNumberMin
                                        ?: 1) > yourMaxPrintNumber)))
                            }
                            Enums.WishlistType.Custom -> {
                                // Unlike the Lower branch, a missing minimum here defaults to 0,
                                // not 1, and a missing maximum of 0 keeps only wishes whose range
                                // has print 0 in it.
                                val otherMinPrint = it.printNumberMin ?: 0
                                val otherMaxPrint = it.printNumberMax ?: 0
                                val otherEdition = it.edition ?: 0
                                // Determine if wishes can match
                                val matchCheck = (yourEdition == otherEdition && yourMinPrintNumber <= otherMaxPrint && otherMinPrint <= yourMaxPrintNumber)
                                matchCheck
                            }
                            else -> true
                        }
                    }.maxByOrNull { it.bid ?: 0.0 }
                }
            }
        }
    }

    fun onWishTypeChanged(newType: Enums.WishlistType, edition: Int? = null, printNumberMin: Long? = null, printNumberMax: Long? = null) {
        wishAndObtania.value = wishAndObtania.value?.let { wishAndObtania ->
            val wish = wishAndObtania.obtania
            wishAndObtania.copy(
                wishlistBody = when (newType) {
                    Enums.WishlistType.Any -> WishlistBody.default(obtaniaId)
                    // Hoarding keeps only the current bid and clears edition and print bounds.
                    Enums.WishlistType.Hoarding -> WishlistBody(obtaniaId, newType, wishAndObtania.wishlistBody.bid, null, null, null)
                    // Lower takes its edition and max print number from the obtania, not from the
                    // arguments, and leaves the minimum unset.
                    Enums.WishlistType.Lower -> WishlistBody(obtaniaId, newType, wishAndObtania.wishlistBody.bid, wish.edition, null, wish.mostValuablePrint?.printNumber)
                    else -> WishlistBody(obtaniaId, newType, wishAndObtania.wishlistBody.bid, edition, printNumberMin, printNumberMax)
                })
        }
    }

    companion object {
        // Keys into the saved state
        private const val OBTANIA_ID = "OBTANIA_ID"
        private const val WISH_ID = "WISH_ID"
        private const val WISH_COUNT = "WISH_COUNT"
        /**
         * This string is the stored key, so changing it loses any wishlist already saved under it.
         */
        private const val WISHLIST = "WIHSLIST"
    }
}
