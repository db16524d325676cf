/*
 * Callbacks a friend row sends to its adapter, each naming the row by its adapter position.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages.pickafriend

interface FriendAdapterRowInterface {
    fun onRowClickedAtPosition(position: Int)
    fun onAcceptClickedAtPosition(position: Int)
    fun onDeclineClickedAtPosition(position: Int)
}
