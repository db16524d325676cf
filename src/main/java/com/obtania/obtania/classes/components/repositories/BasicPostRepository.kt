/*
 * Loads posts and post listings from the API, with a Realm cache used for single posts and user
 * pages. Network calls run on the IO dispatcher, and Realm reads and writes switch to
 * ObtaniaDispatchers.realm inside a Realm opened with use, so it is closed afterwards. Every
 * network method fills each post's user by parsing its userJsonData with Gson. Any exception is
 * printed and the method returns null, so null means failure while an empty list means no results.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.ListingSortByFields
import com.obtania.obtania.enums.Enums.TimeAgoDuration
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin.apiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BasicPostRepository {
	/**
	 * Realm is checked first, and the network is tried only when no cached post has that
	 * identifier.
	 */
	suspend fun getBasicPost(postId: Int): BasicPost? {
		return getBasicPostFromRealm(postId) ?: getBasicPostFromNetwork(postId)
	}

	suspend fun getBasicPostFromNetwork(postId: Int): BasicPost? {
		return withContext(Dispatchers.IO) {
			try {
				// A response with null results skips the save and falls through to return null.
				apiService.getPostById(postId).results?.let {
					withContext(ObtaniaDispatchers.realm) {
						RealmManager.defaultRealm.use { realm ->
							realm.executeTransaction { realmInstance ->
								realmInstance.copyToRealmOrUpdate(it)
							}
						}
					}
					// The user is parsed after the save, so it is set on the returned object.
					it.user = GsonUtils.fromJson(it.userJsonData, User::class.java)
					return@withContext it
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	suspend fun getBasicPostFromRealm(postId: Int): BasicPost? {
		return withContext(ObtaniaDispatchers.realm) {
			RealmManager.defaultRealm.use { realm ->
				return@withContext realm.where(BasicPost::class.java).equalTo("identifier", postId).findFirst()?.let {
					realm.copyFromRealm(it)
				}
			}
		}
	}

	suspend fun getListingSales(obtaniaId: Int, sortByFields: ListingSortByFields, startIndex: Int, limit: Int): ObtaniaResponse<ArrayList<BasicPost>>? {
		return withContext(Dispatchers.IO) {
			try {
				return@withContext apiService.getListingSales(obtaniaId, startIndex, limit, sortDirection = sortByFields.queryValue).apply {
					// Parse the embedded user JSON of each post
					for (basicPost in this.results) {
						basicPost.user = GsonUtils.fromJson(basicPost.userJsonData, User::class.java)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	suspend fun getListings(startIndex: Int, limit: Int, postSet: HashSet<Int>, queryMap: HashMap<String, Any>): List<BasicPost>? {
		return withContext(Dispatchers.IO) {
			try {
				// The postSet.add check drops posts already seen on earlier pages and records new
				// identifiers. Hidden posts are never added, because the && stops before add.
				// Example: postSet {5} and results 5, 6, 7 with 7 hidden returns [6] and leaves
				// postSet {5, 6}.
				return@withContext apiService.getListings(startIndex, limit, queryMap).results.filterTo(ArrayList()) { !it.shouldBeHidden() && postSet.add(it.identifier) }.apply {
					// Parse the embedded user JSON of each post
					for (basicPost in this) {
						basicPost.user = GsonUtils.fromJson(basicPost.userJsonData, User::class.java)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	suspend fun getPagedTopSoldPosts(duration: TimeAgoDuration, queryMap: HashMap<String, Any>?, startIndex: Int, limit: Int): ObtaniaResponse<ArrayList<BasicPost>>? {
		return withContext(Dispatchers.IO) {
			try {
				// When queryMap is null, the request sorts by "price-desc".
				return@withContext apiService.getTopSoldListings(duration.time, startIndex, limit, queryMap ?: hashMapOf("sort" to "price-desc") as HashMap<String, Any>).apply {
					// Null results are treated as an empty list, so the user-parsing loop is
					// skipped and the response is still returned.
					val results = this.results ?: emptyList()
					for (basicPost in results) {
						basicPost.user = GsonUtils.fromJson(basicPost.userJsonData, User::class.java)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	suspend fun getUserListings(userId: Int, startIndex: Int, limit: Int, profileData: ProfileData): List<BasicPost>? {
		return withContext(Dispatchers.IO) {
			try {
				// Any other ProfileData value throws, which the catch below turns into a null
				// return.
				val listings = when (profileData) {
					ProfileData.ListingsAll         -> apiService.getListingsForUser(userId, startIndex, limit)
					ProfileData.ListingForSale      -> apiService.getListingsForUserActive(userId, startIndex, limit)
					ProfileData.ListingExpired      -> apiService.getListingsForUserExpired(userId, startIndex, limit)
					ProfileData.ListingSold         -> apiService.getListingsForUserSold(userId, startIndex, limit)
					else                -> throw IllegalStateException("Not a listing")
				}.results ?: return@withContext emptyList()

				withContext(ObtaniaDispatchers.realm) {
					RealmManager.defaultRealm.use { realm ->
						realm.executeTransaction {
							// This return leaves only the transaction, and the empty list is still
							// returned below.
							if (listings.isEmpty()) return@executeTransaction

							// Hidden posts are deleted from Realm by identifier and removed from
							// the list, so they are neither cached nor returned. The rest are
							// saved or updated in Realm.
							val listingToRemove = listings.reversed().filterTo(ArrayList()) { it.shouldBeHidden() }

							// IN Delete Pattern:
							if (listingToRemove.size > 0) {
								realm.where(BasicPost::class.java).`in`("identifier", listingToRemove.map { listing -> listing.identifier }.toTypedArray()).findAll().deleteAllFromRealm()
							}

							listings.removeAll(listingToRemove)
							realm.copyToRealmOrUpdate(listings)
						}
					}
				}

				return@withContext listings
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	/**
	 * Follows the same steps as getUserListings, using one storyboard endpoint and no type switch.
	 */
	suspend fun getUserStoryboards(userId: Int, startIndex: Int, limit: Int): List<BasicPost>? {
		return withContext(Dispatchers.IO) {
			try {
				val listings = apiService.getStoryboardsForUser(userId, startIndex, limit).results ?: return@withContext emptyList()

				withContext(ObtaniaDispatchers.realm) {
					RealmManager.defaultRealm.use { realm ->
						realm.executeTransaction {
							if (listings.isEmpty()) return@executeTransaction

							val listingToRemove = listings.reversed().filterTo(ArrayList()) { it.shouldBeHidden() }

							// IN Delete Pattern:
							if (listingToRemove.size > 0) {
								realm.where(BasicPost::class.java).`in`("identifier", listingToRemove.map { listing -> listing.identifier }.toTypedArray()).findAll().deleteAllFromRealm()
							}

							listings.removeAll(listingToRemove)
							realm.copyToRealmOrUpdate(listings)
						}
					}
				}

				return@withContext listings
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}

	suspend fun removeBasicPost(postId: Int): BasicPost? {
		return withContext(Dispatchers.IO) {
			try {
				// The post returned by the report call is written to Realm, then its user is
				// parsed, the same way getBasicPostFromNetwork does.
				apiService.reportPostById(postId).results?.let {
					withContext(ObtaniaDispatchers.realm) {
						RealmManager.defaultRealm.use { realm ->
							realm.executeTransaction { realmInstance ->
								realmInstance.copyToRealmOrUpdate(it)
							}
						}
					}
					it.user = GsonUtils.fromJson(it.userJsonData, User::class.java)
					return@withContext it
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			null
		}
	}
}
