/*
 * Fetches a user's collection value from the API service and, when a stored override is
 * non-negative, replaces the server figure with it; any exception yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun getCollectionValueRequest(userId: Int): CollectionValue? {
  return try {
    val apiService = ApiServiceKotlin.getApiService()
    val response = apiService.getCollectionValue(userId)
    var collectionValue = response.results

    if(collectionValue != null) {
      // A stored non-negative override replaces the value from the server
      val collectionValueOverride = AppPrefs.getInstance().retrieveCollectionValueOverride()

      // Negative overrides are ignored, so -1 keeps the server value, while 0 replaces it with 0.
      if(collectionValueOverride >= 0) {
        collectionValue.collectionValue = collectionValueOverride
      }
    }

    collectionValue
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
