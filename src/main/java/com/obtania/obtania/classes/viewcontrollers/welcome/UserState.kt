package com.obtania.obtania.classes.viewcontrollers.welcome

/**
 * The email and password entered on the sign-up screen, kept until the account is created.
 */
internal data class UserState(val email: String, val password: String)
