/*
 * Wraps the checklist endpoints of the API service and hands back only the `results` payload of
 * each response. Single-item calls are suspend functions that move to the IO dispatcher before
 * calling `executeSafely`. The paged list calls have no dispatcher switch, so they run on whatever
 * thread calls them. Two LiveData builders reuse the suspend lookups. Set checklists go through a
 * separate service object with their own exception handling.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.liveData
import com.obtania.networking.executeSafely
import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChecklistRepository {

    /**
     * Moves to the IO dispatcher and returns the returned item. The result is null when
     * `executeSafely` yields null or the response has no results; `chaseChecklist` and
     * `inboxChecklist` follow the same pattern.
     */
    suspend fun archiveChecklist(id: Int): ChecklistItem? {
        return withContext(Dispatchers.IO) {
            executeSafely(NetworkHelper.getApiService().archiveChecklist(id))?.results
        }
    }

    suspend fun chaseChecklist(id: Int): ChecklistItem? {
        return withContext(Dispatchers.IO) {
            executeSafely(NetworkHelper.getApiService().chaseChecklist(id))?.results
        }
    }

    /**
     * Uses no `withContext`, so the network call blocks the calling thread. `page` and `step` are
     * passed through unchanged.
     */
    fun getAwardedChecklists(page: Int, step: Int): List<ChecklistItem?>? {
        return executeSafely<CountResponse<List<ChecklistItem?>?>?>(
            NetworkHelper.getApiService().getAwardedChecklists(page, step)
        )?.results
    }

    fun getChasingChecklists(page: Int, step: Int): List<ChecklistItem?>? {
        return executeSafely<CountResponse<List<ChecklistItem?>?>?>(
            NetworkHelper.getApiService().getChasingChecklists(page, step)
        )?.results
    }

    suspend fun getChecklistByDefinitionId(definitionId: Int): ChecklistItem? {
        return withContext(Dispatchers.IO) {
            executeSafely(NetworkHelper.getApiService().getChecklistByDefinitionId(definitionId))?.results
        }
    }

    /**
     * The `liveData` builder runs the suspend lookup when the LiveData becomes active and emits
     * its single result, which may be null.
     */
    fun getChecklistByDefinitionIdLiveData(definitionId: Int) = liveData {
        emit(getChecklistByDefinitionId(definitionId))
    }

    suspend fun getChecklistById(id: Int): ChecklistItem? {
        return withContext(Dispatchers.IO) {
            executeSafely(NetworkHelper.getApiService().getChecklistById(id))?.results
        }
    }

    fun getChecklistByIdLiveData(id: Int) = liveData {
        emit(getChecklistById(id))
    }


    fun getCompletedChecklists(page: Int, step: Int): List<ChecklistItem?>? {
        return executeSafely<CountResponse<List<ChecklistItem?>?>?>(
            NetworkHelper.getApiService().getCompletedChecklists(page, step)
        )?.results
    }

    fun getDismissedChecklists(page: Int, step: Int): List<ChecklistItem?>? {
        return executeSafely<CountResponse<List<ChecklistItem?>?>?>(
            NetworkHelper.getApiService().getDismissedChecklists(page, step)
        )?.results
    }

    /**
     * Inbox pages come wrapped in ObtaniaResponse, not CountResponse like the other paged lists, so
     * no total count is read.
     */
    fun getInboxChecklists(page: Int, step: Int): List<ChecklistItem?>? {
        return executeSafely<ObtaniaResponse<List<ChecklistItem?>?>?>(
            NetworkHelper.getApiService().getInboxChecklists(page, step)
        )?.results
    }

    suspend fun getSetChecklists(setId: Int): List<ChecklistItem?>? {
        return withContext(Dispatchers.IO) {
            try {
                // A successful response with null results becomes an empty list. An exception
                // becomes null, so callers can tell an empty set from a failed request.
                ApiServiceKotlin.apiService.getSetChecklists(setId).results ?: emptyList()
            }
            catch (e: Exception) {
                // The exception is printed and swallowed rather than rethrown.
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun inboxChecklist(id: Int): ChecklistItem? {
        return withContext(Dispatchers.IO) {
            executeSafely(NetworkHelper.getApiService().inboxChecklist(id))?.results
        }
    }
}
