/*
 * Runs a Retrofit call when the LiveData is first observed and publishes the response body as its
 * value. Success and failure both report apiCallId to an optional callback interface, and refresh
 * cancels the call and sends it again.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.LiveData
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObtaniaLiveData<Item>(private var call: Call<Item>,
                          rfaci: RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface?,
                          private val apiCallId: Int) : LiveData<Item>(), Callback<Item> {

    /**
     * Held weakly, so the LiveData does not keep the callback target alive; once the target is
     * collected, finish does nothing.
     */
    private val refreshFragmentApiCallbackInterfaceWeakReference = WeakReference(rfaci)


    private fun finish() {
        val refreshableFragment: RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface? = refreshFragmentApiCallbackInterfaceWeakReference.get()
                ?: return

        refreshableFragment?.apply {
            apiCallComplete(this@ObtaniaLiveData.apiCallId)
        }
    }

    fun cancel() {
        if (!call.isCanceled) {
            call.cancel()
        }
    }

    override fun onActive() {
        // A Retrofit call can be enqueued only once, so activation skips calls that have already
        // run or been cancelled.
        if (!call.isCanceled && !call.isExecuted) {
            call.enqueue(this)
        }
    }

    override fun onFailure(call: Call<Item>, t: Throwable) {
        finish()
    }

    override fun onResponse(call: Call<Item>, response: Response<Item>?) {
        // Retrofit gives a null body for unsuccessful HTTP responses, so the value becomes null in
        // that case.
        value = response?.body()
        finish()
    }

    fun refresh() {
        cancel()
        if (call.isExecuted) {
            // An executed call cannot be enqueued again, so a clone of it replaces the call.
            call = call.clone()
        }
        call.enqueue(this)
    }
}
