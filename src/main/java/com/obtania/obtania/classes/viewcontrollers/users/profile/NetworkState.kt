/*
 * Immutable load status with two shared instances, LOADED and LOADING. The private constructor
 * blocks any other combinations.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

data class NetworkState
private constructor(private val status: Status,  private val msg: String? = null) {

    companion object {
        val LOADED =
            NetworkState(
                Status.SUCCESS
            )
        val LOADING =
            NetworkState(
                Status.RUNNING
            )
    }
}
