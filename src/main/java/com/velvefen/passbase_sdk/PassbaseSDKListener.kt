/*
 * Callbacks a host app implements for flow start, finish and error.
 */
package com.velvefen.passbase_sdk

interface PassbaseSDKListener {
    fun onStart()
    fun onFinish(identityAccessKey: String)
    fun onError(errorCode: String)
}
