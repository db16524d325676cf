/*
 * Adapts a Retrofit callback to a suspended coroutine waiting for one print. On success the print
 * is stored into Realm through the repository when requested and then handed back. On a network
 * failure or an error response, the base class handling runs first and the continuation is then
 * resumed with null instead of an exception.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.callbacks.BaseApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Response

internal class PrintFetchCallback(
    private val storeIntoRealm: Boolean,
    private val repository: ObtaniaPrintRepository,
    private val continuation: Continuation<ObtaniaPrint?>,
) : BaseApiCallback<ObtaniaResponse<ObtaniaPrint>>() {
    override fun onSuccessResult(response: ObtaniaResponse<ObtaniaPrint>) {
        // Storing runs before resuming, so the caller continues only after the store call returns.
        if (storeIntoRealm) repository.storeObtaniaPrintIntoRealm(response.results)
        continuation.resume(response.results)
    }

    override fun onFailure(call: Call<ObtaniaResponse<ObtaniaPrint>>, throwable: Throwable) {
        super.onFailure(call, throwable)
        continuation.resume(null)
    }

    override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<ObtaniaPrint>>) {
        super.onErrorAlwaysCalled(response)
        continuation.resume(null)
    }
}
