/*
 * Holds UI commands back until activate() is called, then replays the queued commands in the order
 * they were issued.
 */
package com.velvefen.passbase_sdk.ui.base.ui_commander

import java.util.LinkedList

internal abstract class BaseUICommander : IBaseUICommander {

    private var isActive = false
    private val commandList = LinkedList<() -> Unit>()

    override fun activate() {
        isActive = true
        dispatch()
    }

    override fun deactivate() {
        // Deactivating keeps any queued commands; only reset() discards them.
        isActive = false
    }

    override fun reset() {
        isActive = false
        commandList.clear()
    }

    private fun dispatch() {
        // The loop empties the queue fully. Commands issued while it runs execute at once, because
        // isActive is already true.
        while (commandList.isNotEmpty()) {
            commandList.removeFirst().invoke()
        }
    }

    // Commands issued while inactive are queued and run on activate()
    open fun process(command: () -> Unit) {
        if (isActive) {
            command.invoke()
        } else {
            commandList.add(command)
        }
    }
}
