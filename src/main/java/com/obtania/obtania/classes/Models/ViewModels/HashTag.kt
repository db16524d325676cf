/*
 * Hashtag read from JSON; isValid is false for a null, empty or whitespace-only name.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName

data class HashTag(
    @SerializedName("id") val identifier: Long,
    @SerializedName("name") val name: String?

) {

    val isValid: Boolean
        get() = !(name == null || name.isBlank())
}
