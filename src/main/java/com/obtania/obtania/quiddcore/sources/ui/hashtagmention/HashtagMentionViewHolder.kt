/*
 * Binds hashtag or user data into a suggestion row and reports the row's displayed text to the
 * listener when it is tapped; getInstance inflates the row layout, and onCreate wires the click.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.models.realm.User

class HashtagMentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val profileStandard = HashtagMentionProfileStandard(itemView)

    fun onBindHashtagData(hashtag: String) {
        profileStandard.updateHashtag(hashtag)
    }

    fun onBindMentionData(user: User) {
        profileStandard.updateUser(user)
    }

    private fun getTextSelected(): String {
        return profileStandard.hashtag
    }

    /**
     * Returns this so it can chain after getInstance. The click reads the text at tap time, so it
     * reflects whatever the holder was last bound to.
     */
    fun onCreate(
        listener: HashtagMentionInterface
    ): HashtagMentionViewHolder {
        itemView.setOnClickListener { listener.onItemSelected(getTextSelected()) }
        return this
    }

    companion object {
        fun getInstance(parent: ViewGroup): HashtagMentionViewHolder {
            return HashtagMentionViewHolder(R.layout.view_holder_hashtag_row.inflate(parent))
        }
    }
}
