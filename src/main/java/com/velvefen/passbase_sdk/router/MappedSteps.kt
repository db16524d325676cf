/*
 * Holds step keys mapped to string lists; toString chains entries, e.g. "| a [x, y]".
 */
package com.velvefen.passbase_sdk.router

class MappedSteps() {
    var apiStep = mutableMapOf<String,List<String>>()

    override fun toString(): String {
        var result: String = ""
        apiStep.forEach { (key, value) ->
            result = "$result| $key $value"
        }

        return result
    }
}
