/*
 * Binds a user's avatar and name into two child views and, when clicks are enabled, opens the
 * remote profile screen for that user. updateUser holds the user weakly, loads the circular
 * avatar, sets the name and then attaches the listener. The listener reads the weak reference when
 * a click happens, so it does nothing once the user has been collected. Subclasses can change how
 * the name is chosen, what counts as the local user and how the listener is applied.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.os.Bundle
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage
import com.obtania.obtania.ui.extensions.visible
import java.lang.ref.WeakReference

open class ProfileStandard : Any {
    val userAvatarImageView: ObtaniaImageView
    val userNameTextView: ObtaniaTextView
    
    var clickListener: View.OnClickListener? = null

    /**
     * The property's own setter already compiles to setClickListener, so this method needs a
     * distinct JVM name.
     */
    @JvmName("setClickListenerFrom")
    fun setClickListener(listener: View.OnClickListener?) { clickListener = listener }
    
    private var userWeakReference: WeakReference<User> = WeakReference(null)

    constructor(parent: View, clickEnabled: Boolean = true) : super() {
        userAvatarImageView = parent.findViewById(R.id.user_avatar_imageView)
        userNameTextView = parent.findViewById(R.id.user_name_textView)

        if (clickEnabled) {
            clickListener = View.OnClickListener { view ->
                val remoteUser = userWeakReference.get()
                if (remoteUser != null) {

                    val bundle: Bundle = BaseProfileFragment.getLaunchBundle(remoteUser.identifier)
                    RemoteUserProfileActivity.StartMe(userAvatarImageView.context, bundle)
                }
            }
        } else {
            clickListener = null
        }
    }

    open fun applyClickListenerToViews() {
        // A null listener leaves any listener already set on the views in place.
        clickListener?.let { clickListener->
            userAvatarImageView.setOnClickListener(clickListener)
            userNameTextView.setOnClickListener(clickListener)
        }
    }

    open fun getUserNameString() : String? {
        val user = userWeakReference.get()
        // The local user is shown with the Me string; a missing user or username falls back to the
        // A_Spooky_Ghost string.
        return if (isMe(user)) {
           asString(R.string.Me)
        } else {
            user?.username ?: asString(R.string.A_Spooky_Ghost)
        }
    }

    open fun isMe(user: User?) : Boolean {
        return user!=null && user.identifier == AppPrefs.getLocalUserId()
    }

    fun setTextColor(color : Int) {
        userNameTextView.setTextColor(color)
    }

    open fun updateUser(user: User?) {
        userWeakReference = WeakReference(user)
        userAvatarImageView.visible()
        userAvatarImageView.loadUserCircleCropImage(user)
        
        userNameTextView.visible()
        userNameTextView.setText(getUserNameString())
        
        applyClickListenerToViews()
    }
}
