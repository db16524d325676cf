/*
 * Fetches lists of Rank entries from the backend through ApiServiceKotlin.apiService for channels,
 * checklists and sets. Each suspend method switches to Dispatchers.IO for its call, so callers
 * need not leave the main thread themselves. Each method returns the response's results list. A
 * null return means the call threw, while an empty list means it succeeded with no results, so
 * callers must handle the two cases differently. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RankRepository {
    /**
     * Every method below has the same try/catch shape: any exception is printed and turned into
     * null instead of reaching the caller, while startIndex and limit go to the service unchanged.
     */
    suspend fun getChannelAwardRank(channelId: Int, startIndex: Int, limit: Int): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getChannelAwardRank(channelId, startIndex, limit)
            // A missing results field becomes an empty list, so null is kept only for failure.
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getChannelRank(channelId: Int,startIndex: Int, limit: Int): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getChannelRank(channelId, startIndex, limit)
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getChannelSetsRank(channelId: Int,startIndex: Int, limit: Int): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getChannelSetsRank(channelId, startIndex, limit)
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getChecklistRank(checklistDefinitionId: Int,startIndex: Int, limit: Int): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getChecklistRank(checklistDefinitionId, startIndex, limit)
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * edition is sent alongside setId, and neither value is checked here.
     */
    suspend fun getSetEditionValueRank(setId: Int, edition: Int,startIndex: Int, limit: Int): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getSetEditionValueRank(setId, edition, startIndex, limit)
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * sort defaults to null and is passed to the service as it stands.
     */
    suspend fun getSetValueRank(setId: Int, startIndex: Int, limit: Int, sort: String? = null): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = ApiServiceKotlin.apiService.getSetValueRank(setId, startIndex, limit, sort)
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getUsersWhoCompletedSetFirst(setId: Int, startIndex: Int, limit: Int, sort: String?): List<Rank>? = withContext(Dispatchers.IO) {
        return@withContext try {
            // Always requests the first five in ascending rank order; the paging and sort arguments are not used.
            val response = ApiServiceKotlin.apiService.getUsersWhoCompletedSetFirst(setId, 0, 5, "r-asc")
            // This method has the same null-versus-empty rule as the other methods.
            response.results ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
