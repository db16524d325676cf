/*
 * Three states for an operation: still running, succeeded, or failed.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

enum class Status {
    RUNNING, SUCCESS, FAILED
}
