/*
 * Pairs a User with an integer age in one immutable value.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import com.obtania.obtania.models.realm.User

data class UserAndAge(
    val user: User,
    val age: Int,
)
