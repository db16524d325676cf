/*
 * Handles the server response to a block request started from a profile. On error it sets the
 * stored user's isBlocked flag back to false and closes the fragment's realm. On success the base
 * callback runs, and then the fragment reloads its profile through onRefresh.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback

class BlockUserCallback(
    private val fragment: BaseProfileFragment,
    private val userId: Int
) : RefreshFragmentApiCallback<ObtaniaResponse<User>>(fragment) {
    override fun onErrorCaught() {
        with(fragment.realm!!) {
            beginTransaction()
            userId.asUser(this)?.isBlocked = false
            commitTransaction()
            close()
        }
    }

    override fun onSuccessResult(response: ObtaniaResponse<User>) {
        super.onSuccessResult(response)
        fragment.onRefresh()
    }
}
