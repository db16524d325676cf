/*
 * Lists the states a splash login can reach; only Done carries data, the loaded local user
 * profile.
 */
package com.obtania.obtania.classes.viewcontrollers.splashscreen

import com.obtania.obtania.models.data.LocalUserProfileResults

sealed class LoginState {
    object Login : LoginState()
    object Error : LoginState()
    object FetchingData : LoginState()
    data class Done(val userResult: LocalUserProfileResults) : LoginState()

}
