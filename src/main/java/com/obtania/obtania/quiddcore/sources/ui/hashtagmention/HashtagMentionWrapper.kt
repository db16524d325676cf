/*
 * Turns hashtag and user records into one wrapper type holding display text, plus the user for
 * mentions, so both can be listed together.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.models.realm.User

class HashtagMentionWrapper internal constructor(
    val text: String,
    val user: User?,
) {

    companion object {

        /**
         * Drops challenge hashtags unless includeChallengeHashtags is true; a null name becomes
         * empty text and the user stays null.
         */
        fun filterHashtagList(list: List<HashTag>, includeChallengeHashtags: Boolean): List<HashtagMentionWrapper> {
            return list
                .asSequence()
                .filter { hashtagObj -> includeChallengeHashtags || !hashtagObj.isChallengeHashtag }
                .map { hashtagObj -> HashtagMentionWrapper(hashtagObj.name.orEmpty(), null) }
                .toList()
        }

        /**
         * Keeps every user, in input order.
         */
        fun filterUserList(list: List<User>): List<HashtagMentionWrapper> {
            return list
                .map { user -> HashtagMentionWrapper(user.name, user) }
        }
    }
}
