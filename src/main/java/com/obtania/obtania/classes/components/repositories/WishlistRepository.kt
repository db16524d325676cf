/*
 * Wraps the wishlist endpoints of ApiServiceKotlin.apiService in suspend functions that switch to
 * Dispatchers.IO, call the endpoint and run parse() on the reply. Any exception is printed and
 * turned into a null result, so callers get null both when the request fails and when parsing
 * fails. getLocalUserWishes can also upsert the obtania of each fetched wish into Realm on
 * ObtaniaDispatchers.realm. getAllLocalUserObtaniaWishes reuses that fetch with storing turned
 * off. The class holds no state, so calls need no particular order.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.models.realm.WishlistBody
import com.obtania.obtania.models.realm.WishlistConfig
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WishlistRepository {

    /**
     * The caller's wishlistBody is never changed, because the Lower case below builds a new
     * instance with the data-class copy. Other types are sent exactly as given.
     */
    suspend fun createWish(wishlistBody: WishlistBody): ObtaniaResponse<Wishlist>? = withContext(Dispatchers.IO) {
        try {
            var createBody = wishlistBody
            // component1() to component3() are the first three declared properties of
            // WishlistBody, in order. The three nulls fill the remaining constructor parameters by
            // position.
            if (createBody.type == Enums.WishlistType.Lower) {
                // keep the first three fields, clear the remaining ones
                createBody = wishlistBody.copy(
                    wishlistBody.component1(),
                    wishlistBody.component2(),
                    wishlistBody.component3(),
                    null,
                    null,
                    null
                )
            }

            ApiServiceKotlin.apiService.createWishlist(createBody).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun editWish(wishId: Long, wishlistBody: WishlistBody): ObtaniaResponse<Wishlist>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.editWish(wishId, wishlistBody).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Realm is written only when storeIntoRealm is true and both the parsed response and its
     * results are non-null. The response is returned whether or not anything was stored.
     */
    suspend fun getLocalUserWishes(startIndex: Int, limit: Int, storeIntoRealm: Boolean = true): ObtaniaResponse<ArrayList<Wishlist>>? = withContext(Dispatchers.IO) {
        try {
            val response = ApiServiceKotlin.apiService.getLocalUserWishes(startIndex, limit).parse()
            if (response != null && storeIntoRealm) {
                response.results?.let {
                    // The Realm writes run on ObtaniaDispatchers.realm, while the network call
                    // stays on IO.
                    withContext(ObtaniaDispatchers.realm) {
                        // use closes this Realm instance after the transaction. If a write throws,
                        // executeTransaction cancels it and rethrows, the outer catch logs the
                        // error, and the method returns null.
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction { backgroundRealm ->
                                for (wish in it) {
                                    // Wishes with no obtania are skipped; ownerId is taken from the
                                    // wish because the obtania is stored as owned by that user.
                                    val obtania = wish.obtania ?: continue
                                    obtania.ownerId = wish.userId

                                    // detach the set so it is not copied along with the obtania
                                    val obtaniaSet = obtania.obtaniaSet
                                    // The obtania is copied with its set cleared, so storing a wish
                                    // never writes or overwrites the set record in Realm; only the
                                    // obtania row is upserted.
                                    obtania.obtaniaSet = null

                                    // This inserts the obtania, or replaces the stored row that
                                    // has the same primary key.
                                    backgroundRealm.copyToRealmOrUpdate(obtania)

                                    // The response objects are handed back to the caller after
                                    // this, so the set must be put back or callers would see a
                                    // obtania without its set.
                                    obtania.obtaniaSet = obtaniaSet // restore
                                }
                            }
                        }
                    }
                }
            }

            // The label is needed here because a plain return would try to leave the whole suspend
            // function from inside the lambda.
            return@withContext response
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    suspend fun getCountOfWishes(obtaniaId: Int): ObtaniaResponse<WishlistConfig>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getLocalUserWishesCount(obtaniaId).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getAllLocalUserObtaniaWishes(obtaniaId: Int): List<Wishlist>? = withContext(Dispatchers.IO) {
        // Only the first page is considered (start 0, limit 50), and nothing is written to Realm.
        // For example, if 2 of those 50 wishes have obtaniaId 7, a call with 7 returns those 2. If
        // none match, it returns an empty list, and a failed fetch gives null.
        getLocalUserWishes(0, 50, false)?.results?.filter { it.obtaniaId == obtaniaId }
    }

    /**
     * Fetches one page of another user's wishes without touching Realm.
     */
    suspend fun getUserWishes(userId: Int, startIndex: Int, limit: Int): ObtaniaResponse<ArrayList<Wishlist>>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getUserWishes(userId, startIndex, limit).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getAllWishesForPrint(printId: Long): ObtaniaResponse<ArrayList<Wishlist>>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getAllWishesForPrint(printId).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getAllWishesForObtania(obtaniaId: Int): ObtaniaResponse<ArrayList<Wishlist>>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getAllWishesForObtania(obtaniaId).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The parsed reply is typed as a single Wishlist, and any failure gives null like the other
     * calls.
     */
    suspend fun deleteWish(wishId: Long): ObtaniaResponse<Wishlist>? = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.deleteWish(wishId).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
