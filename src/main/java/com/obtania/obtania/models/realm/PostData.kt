/*
 * Holds an optional description, which Gson serializes under the key txt.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class PostData(@SerializedName("txt") private val description: String? = null)
