/*
 * Runs an action no earlier than a fixed delay after the Delayer's creation, waiting only for the
 * time still left.
 */
package com.velvefen.passbase_sdk.model

import com.velvefen.passbase_sdk.extension.delay

internal class Delayer(private val delay: Long) {
    private var start = System.currentTimeMillis()

    fun run(action: () -> Unit) {
        val passTime = System.currentTimeMillis() - start
        if (passTime >= delay) delay(0L) {
            action()
        } else delay(delay - passTime) {
            action()
        }
    }
}
