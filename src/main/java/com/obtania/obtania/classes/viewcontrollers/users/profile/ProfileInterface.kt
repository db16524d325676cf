package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import com.obtania.obtania.models.realm.User

/**
 * Navigation and dialog actions for a profile screen; each method takes a Context so callers can
 * pass the clicked view's context.
 */
interface ProfileInterface {

    /**
     * Start view item screen for the user with a User ID
     */
    fun startItemScreen(context: Context, userId: Int)

    /**
     * Start view followers screen for the user with a User ID
     */
    fun startFollowersScreen(context: Context, userId: Int)

    /**
     * Start view following screen for the user with a User ID
     */
    fun startFollowingScreen(context: Context, userId: Int)

    /**
     * Start message chat screen for the user with a User ID
     */
    fun startMessageWithUser(context: Context, userId: Int)

    /**
     * Show the dialog to un-block a user
     */
    fun showUserUnBlockDialog(context: Context, userId : Int, displayName : String)

    /**
     * Follow a user that we haven't been following
     */
    fun requestFollowUser(context: Context, originUser : User, displayName: String)

}
