/*
 * Shorthand to append a (String, String, RequestBody?) triple, with the body defaulting to null.
 */
package com.velvefen.passbase_sdk.extension

import okhttp3.RequestBody

/** MutableList(Triple) Ext */

fun MutableList<Triple<String, String, RequestBody?>>.add(s1: String, s2: String, body: RequestBody? = null) {
    this.add(Triple(s1, s2, body))
}
