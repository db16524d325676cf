/*
 * Extends the shared profile header for feed posts. It can show the poster's user, the app logo
 * for admin posts, or a channel, plus a relative time label that a timer refreshes. updateViews
 * with a post stores the post used by isMe. The channel variant clears it, so the local-user check
 * then returns false. The admin and channel variants end by reapplying the click listener, and
 * that listener also covers the date label.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.loadChannelCircleCropImage
import com.obtania.obtania.ui.extensions.loadObtaniaLogoCircleCropImage

class BasicPostProfileStandard(parent: View) : ProfileStandard(parent) {
    private val postDateTextView: ObtaniaTextView
    private var basicPost: BasicPost? = null

    init {
        postDateTextView = parent.findViewById(R.id.post_date_textview)
    }

    override fun applyClickListenerToViews() {
        super.applyClickListenerToViews()
        if (clickListener != null) {
            postDateTextView.setOnClickListener(clickListener)
        }
    }

    /**
     * Ignores the user argument and compares the bound post's userId with the stored local user
     * id; false when no post is bound.
     */
    override fun isMe(user: User?): Boolean {
        return basicPost != null && basicPost!!.userId == AppPrefs.getLocalUserId()
    }

    /**
     * Only the time left is used: it is negated into elapsed time, so a timeLeftMillis of -90000
     * shows 1m ago.
     */
    fun onTimeTick(currentTimeMillis: Long, timeLeftMillis: Long) {
        postDateTextView.text = getElapseTimeInText(-timeLeftMillis)
    }

    /**
     * The user defaults to the post's own user, but callers can pass a different one.
     */
    fun updateViews(basicPost: BasicPost, user: User? = basicPost.user) {
        this.basicPost = basicPost
        updateUser(user)
    }

    fun updateViewsForAdminPost() {
        userAvatarImageView.loadObtaniaLogoCircleCropImage()
        userNameTextView.text = R.string.Obtania.asString()
        applyClickListenerToViews()
    }

    fun updateViews(channel: Channel?) {
        this.basicPost = null
        userAvatarImageView.loadChannelCircleCropImage(channel)
        val channelName = channel?.shortTitle ?: R.string.Obtania.asString()
        userNameTextView.text = channelName
        applyClickListenerToViews()
    }

    /**
     * Picks the largest unit that fits and truncates by integer division, so 100000000 ms gives 1d
     * ago; anything under one second, including negative values, gives the Just now string.
     */
    private fun getElapseTimeInText(elapseTime: Long): String {
        return when {
            elapseTime >= 31536000000L -> "${elapseTime / 31536000000L}y ago"
            elapseTime >= 604800000L -> "${elapseTime / 604800000L}w ago"
            elapseTime >= 86400000L -> "${elapseTime / 86400000L}d ago"
            elapseTime >= 3600000L -> "${elapseTime / 3600000L}h ago"
            elapseTime >= 60000L -> "${elapseTime / 60000L}m ago"
            elapseTime >= 1000L -> "${elapseTime / 1000L}s ago"
            else -> R.string.Just_now.asString()
        }
    }
}
