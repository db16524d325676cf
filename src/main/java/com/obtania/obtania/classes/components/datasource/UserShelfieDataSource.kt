/*
 * Supplies pages to a smart paging list showing a user's listings, a single post, or a profile
 * header, chosen by the Type given at construction. getPageType maps each list position to a page
 * type, and requestPage answers that type. Coin header and profile info rows are handled first,
 * then listings or the single post are fetched through NetworkHelper. Every outcome goes through
 * the one callback: the placeholder page stands in for an empty or failed first page, and an empty
 * list is returned for later pages.
 */
package com.obtania.obtania.classes.components.datasource

import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.smartpaging.SmartDataSource
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.network.badcallbacks.BasicPostListApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import io.realm.Realm

class UserShelfieDataSource(private val type: Type, private val identifier: Int, private val showCoinHeader: Boolean) : SmartDataSource() {
    /**
     * True only for a profile or listings source whose identifier equals the stored local user id;
     * a single-shelfie source uses identifier as a post id, so it is never local.
     */
    private var isLocalUser: Boolean = type != Type.UserSingleShelfie && identifier == AppPrefs.getLocalUserId()
    private var realm: Realm? = null

    override fun getMainPageType(): Enums.ObtaniaSmartPageType {
        return Enums.ObtaniaSmartPageType.UserShelfies
    }

    /**
     * The coin header takes priority over profile info: with showCoinHeader true and
     * UserProfileListings, position 0 gives CoinHeaderView, so UserProfileInfo is never returned.
     * Every other position gives UserShelfies.
     */
    override fun getPageType(position: Int): Enums.ObtaniaSmartPageType {
        return if (position == 0 && showCoinHeader) {
            return Enums.ObtaniaSmartPageType.CoinHeaderView
        } else if (type == Type.UserProfileListings && position == 0) {
            Enums.ObtaniaSmartPageType.UserProfileInfo
        } else Enums.ObtaniaSmartPageType.UserShelfies
    }

    /**
     * Closes and clears the held Realm, if any, before the base class invalidates.
     */
    override fun invalidate() {
        realm?.close()
        realm = null
        super.invalidate()
    }

    override fun requestPage(
        pageType: Enums.ObtaniaSmartPageType,
        startIndex: Int,
        pageSize: Int,
        callback: (List<Any>, Int?, String?) -> Unit
    ) {
        // Header page types are answered without looking at type, and the coin header needs no
        // data beyond the placeholder.
        when (pageType) {
            Enums.ObtaniaSmartPageType.UserProfileInfo -> {
                fetchUserInfo(callback)
                return
            }
            Enums.ObtaniaSmartPageType.CoinHeaderView -> {
                callback(EMPTY_PAGE_PLACEHOLDER, null, null)
                return
            }
            else -> {}
        }

        when (type) {
            Type.UserProfileListings,
            Type.UserListings -> {
                NetworkHelper.GetListingsForUser(identifier, startIndex, pageSize, object : BasicPostListApiCallback(null) {
                    override fun onSuccessResult(response: CountResponse<List<BasicPost>>) {
                        super.onSuccessResult(response)
                        // A null or empty first page becomes the placeholder, while an empty later
                        // page passes through as an empty list.
                        if (startIndex == 0 && response.results.isNullOrEmpty()) {
                            callback(EMPTY_PAGE_PLACEHOLDER, null, null)
                            return
                        }
                        callback(response.results ?: emptyList(), null, null)
                    }

                    // Failures follow the same split: the placeholder on the first page, an empty
                    // list after it.
                    override fun onErrorCaught() {
                        if (startIndex == 0) {
                            callback(EMPTY_PAGE_PLACEHOLDER, null, null)
                        } else {
                            callback(emptyList(), null, null)
                        }
                    }
                })
            }
            Type.UserSingleShelfie -> {
                // A single post fills only the first page, so any later request gets an empty list
                // at once, with no network call.
                if (startIndex != 0) {
                    callback(emptyList(), null, null)
                    return
                }
                NetworkHelper.GetPostByPostId(identifier, object : BasicPostApiCallback() {
                    override fun onErrorCaught() {
                        if (startIndex == 0) {
                            callback(EMPTY_PAGE_PLACEHOLDER, null, null)
                        } else {
                            callback(emptyList(), null, null)
                        }
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<BasicPost>) {
                        // A missing post yields the placeholder and returns before the base
                        // success handler runs, so that handler only sees a non-null post.
                        if (startIndex == 0 && response.results == null) {
                            callback(EMPTY_PAGE_PLACEHOLDER, null, null)
                            return
                        }
                        super.onSuccessResult(response)
                        callback(listOf(response.results), null, null)
                    }
                })
            }
        }
    }

    /**
     * Picks the local or remote profile endpoint by isLocalUser, then reads the user through
     * identifier.asUser() rather than from the response. If that yields null, the callback is not
     * called; an error result reports an empty list.
     */
    private fun fetchUserInfo(callback: (List<Any>, Int?, String?) -> Unit) {
        if (isLocalUser) {
            NetworkHelper.GetLocalUserProfile(identifier, object : LocalUserProfileResultsApiCallback() {
                override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                    super.onSuccessResult(response)
                    val user = identifier.asUser()
                    if (user != null) {
                        callback(listOf(user), null, null)
                    }
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    callback(emptyList(), null, null)
                }
            })
        } else {
            NetworkHelper.GetRemoteUserProfile(identifier, object : RemoteUserProfileResultsApiCallback(null) {
                override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                    super.onSuccessResult(response)
                    val user = identifier.asUser()
                    if (user != null) {
                        callback(listOf(user), null, null)
                    }
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    callback(emptyList(), null, null)
                }
            })
        }
    }

    enum class Type {
        UserProfileListings,
        UserListings,
        UserSingleShelfie
    }
}
