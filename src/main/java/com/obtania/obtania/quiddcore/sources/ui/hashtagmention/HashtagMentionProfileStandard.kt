/*
 * Turns the profile row view into a suggestion row: clicks on its own views do nothing, usernames
 * get an '@' prefix, and updateHashtag hides the avatar and shows '#'-prefixed text.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

import android.view.View
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class HashtagMentionProfileStandard(
    parent: View
): ProfileStandard(parent) {

    override fun applyClickListenerToViews() = Unit
    override fun getUserNameString(): String = "@${super.getUserNameString()}"

    fun updateHashtag(hashtag: String) {
        userAvatarImageView.gone()
        userNameTextView.visible()
        userNameTextView.text = "#$hashtag"
    }

    /**
     * Returns the displayed text including its prefix, not the bare tag.
     */
    val hashtag: String
        get() = userNameTextView.text.toString()
}
