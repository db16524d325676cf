/*
 * Wraps one optional identity key, which Gson writes under the JSON key "key".
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

open class KycPostBody(@SerializedName("key") private var identityKey: String? = null
)
