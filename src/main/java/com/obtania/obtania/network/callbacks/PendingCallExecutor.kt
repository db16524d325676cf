/*
 * Drains BaseApiCallback.pendingCalls on a background thread. It re-enqueues a clone of each
 * queued call with the callback stored beside it, spacing them 150 ms apart. When it finds the
 * queue empty, it runs onCompleteCallback inside the queue's lock and stops.
 */
package com.obtania.obtania.network.callbacks

import android.os.AsyncTask
import android.util.Log
import android.util.Pair
import retrofit2.Call
import retrofit2.Callback

class PendingCallExecutor(private val onCompleteCallback: () -> Unit) :
    AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void): Void? {
        // The loop ends only when poll returns null.
        while (true) {
            // The queue is read, and on empty the flag cleared, under the lock refreshJwt queues under.
            @Suppress("UNCHECKED_CAST")
            val callPair = synchronized(BaseApiCallback.pendingCalls) {
                // The completion callback runs inside the synchronized block, so no call can be
                // queued between finding the queue empty and the callback running.
                BaseApiCallback.pendingCalls.poll().also { if (it == null) onCompleteCallback() }
            } as Pair<Call<Any>, Callback<Any>>? ?: break
            Log.d(
                "BaseApiCallback",
                "Re-enqueueing call ${callPair!!.first.javaClass.simpleName}\nwith callback ${callPair.second.javaClass.simpleName}"
            )
            // A Retrofit Call can be executed only once, so a clone with the same request is what
            // gets enqueued.
            val call = callPair.first.clone()
            call.enqueue(callPair.second)
            // Space out the re-enqueued calls
            try {
                Thread.sleep(150)
            } catch (e: InterruptedException) {
                // An interruption is only logged, and draining carries on.
                e.printStackTrace()
            }
        }
        return null
    }
}
