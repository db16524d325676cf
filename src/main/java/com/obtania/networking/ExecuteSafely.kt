/*
 * Turns a synchronous Retrofit call into a nullable result, both as a plain function and as an
 * extension on Call.
 */
package com.obtania.networking

import retrofit2.Call

/**
 * Runs the call on the calling thread and returns its body, or null when the call fails, the
 * status is not 2xx or the body can't be read.
 */
fun <T> executeSafely(call: Call<T>): T? = try {
    call.execute().body()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Both functions compile to a static method taking a Call, so the extension needs its own JVM
 * name.
 */
@JvmName("executeSafelyExtension")
fun <T> Call<T>.executeSafely(): T? = executeSafely(this)
