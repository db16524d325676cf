/*
 * Handles the server response to an unblock request started from a profile. On error it sets the
 * stored user's isBlocked flag back to true inside a realm transaction, shows a toast naming the
 * user and closes the fragment's realm. Success is left to the base refresh callback.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.R
import com.obtania.obtania.models.ext.asUser
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback

internal class UnblockUserCallback(private val fragment: BaseProfileFragment, private val userId: Int) :
    RefreshFragmentApiCallback<ObtaniaResponse<User>>(fragment) {
    override fun onErrorCaught() {
        with(fragment.realm!!) {
            beginTransaction()
            userId.asUser(this)?.apply {
                isBlocked = true
                // Falls back to a placeholder name when the user has no username.
                val username = getUsername() ?: R.string.A_Spooky_Ghost.asString()
                ObtaniaToast.show(R.string.Sorry_something_went_wrong_with_unblocking_username.asString(username))
            }
            commitTransaction()
            close()
        }
    }
}
