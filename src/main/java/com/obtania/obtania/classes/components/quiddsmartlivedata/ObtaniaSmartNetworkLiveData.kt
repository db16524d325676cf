package com.obtania.obtania.classes.components.quiddsmartlivedata

import androidx.lifecycle.MutableLiveData
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.network.callbacks.BaseApiCallback
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call

/**
 * Use this class when you want to initiate a [Call] object and keep track of the status
 * It will tell you if the Call is still Loading, Error'd, or Succeeds giving you the data you want.
 *
 * @param ResultType
 * @property args (nullable) starting args go here and later can be used on the [onCreateNetworkCall] method call
 */
abstract class ObtaniaSmartNetworkLiveData<ResultType>(private val args: Map<String, Any>? =null): MutableLiveData<ObtaniaResource<ResultType>>() {
    /**
     * Allows you to create your own custom network Call here A final call is enqueued in the parent [ObtaniaSmartNetworkLiveData]
     */
    abstract fun onCreateNetworkCall(args: Map<String, Any>): Call<ObtaniaResponse<ResultType>>?

    /**
     * Optional callback that is also notified of every result, including
     * [BaseApiCallback.onFailResult] and [BaseApiCallback.onFinish]
     */
    var customApiCallback: BaseApiCallback<ObtaniaResponse<ResultType>>? = null
        private set

    /**
     * Optional parser applied to the results before they are posted
     */
    private var customParser: ObtaniaSmartApiParser<ResultType>? = null

    private val running = AtomicBoolean(false)

    private var lastApiCall: Call<ObtaniaResponse<ResultType>>? = null

    /**
     * If there is no other active existing calls off the [ObtaniaSmartNetworkLiveData.lastApiCall]
     * then [ObtaniaSmartNetworkLiveData.executeNetworkCall]
     */
    override fun onActive() {
        super.onActive()
        // Runs only if the last call has not started and no call has finished, so regaining
        // observers after a completed call does not refetch.
        if (lastApiCall?.isExecuted != true && !hasExecuted){
            executeNetworkCall()
        }
    }

    private var hasExecuted = false

    protected open fun executeNetworkCall() {
        // Marks the call busy so that refreshData cannot start a second one while this one is in
        // flight.
        running.set(true)
        hasExecuted = false
        lastApiCall = null
        // With null args no call is made and no loading value is posted, and running stays true
        // until onInactive clears it.
        args?.let { args ->
            lastApiCall = onCreateNetworkCall(args)
            // Loading is posted before enqueue, so observers see it before any result.
            value = ObtaniaResource.loading(null)

            lastApiCall?.enqueue(object : BaseApiCallback<ObtaniaResponse<ResultType>>() {
                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    this@ObtaniaSmartNetworkLiveData.onErrorResult(obtaniaResponse)
                }

                override fun onSuccessResult(result: ObtaniaResponse<ResultType>) {
                    this@ObtaniaSmartNetworkLiveData.onSuccessResult(result)
                }

                override fun onFailResult() {
                    // A transport failure has no response, so it is reported as an error with code
                    // -1 and a null message.
                    this@ObtaniaSmartNetworkLiveData.onErrorResult(null)
                }

                override fun onFinish() {
                    customApiCallback?.onFinish()
                    super.onFinish()
                    // Set only after a call ends, so onActive will not refetch after a finished
                    // call; calls cancelled in onInactive may still retry.
                    hasExecuted = true
                    running.set(false)
                }
            })
        }
    }

    protected open fun onSuccessResult(result: ObtaniaResponse<ResultType>) {
        customApiCallback?.onSuccessResult(result)
        // Without a parser the raw results are posted.
        value = ObtaniaResource.success(customParser?.parseResult(result.results) ?: result.results )
    }

    protected open fun onErrorResult(errorResponse: ObtaniaResponse<*>?) {
        if(errorResponse == null){
            customApiCallback?.onFailResult()
        }
        else {
            customApiCallback?.onErrorResult(errorResponse)
        }

        val error = errorResponse?.error
        value = ObtaniaResource.error(error?.code ?: -1, error?.message)
    }

    override fun onInactive() {
        super.onInactive()
        // Cancelling on losing all observers means a later onActive may start a fresh call.
        lastApiCall?.cancel()
        lastApiCall = null
        running.set(false)
    }

    fun refreshData() {
        // compareAndSet lets only one refresh start while a call is running, and duplicate
        // requests are dropped.
        if (running.compareAndSet(false, true)) {
            executeNetworkCall()
        }
    }
}
