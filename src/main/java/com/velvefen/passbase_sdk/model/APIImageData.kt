/*
 * Describes one captured image file: its path, side, name and MIME type, which defaults to
 * image/png when omitted. Equality and hashing cover all four fields.
 */
package com.velvefen.passbase_sdk.model

internal class APIImageData(
    val path: String,
    val isBackSide: Boolean,
    val name: String,
    val contentType: String = "image/png" //Default
) {
    override fun toString(): String {
        return "path: $path, isBack: $isBackSide, name: $name, contentType: $contentType"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            (other is APIImageData
                    && path == other.path
                    && isBackSide == other.isBackSide
                    && name == other.name
                    && contentType == other.contentType)
        }
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        // True adds 1 and false adds 0; front and back images that are otherwise equal differ in
        // hash by exactly 961, which is 31 times 31.
        result = 31 * result + (if (isBackSide) 1 else 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }
}
