/*
 * Callbacks for a hashtag or mention suggestion list: delivered results, item selection, hide and
 * show.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

interface HashtagMentionInterface {
    fun onListReady(mentionList: List<HashtagMentionWrapper>, isHashtagList: Boolean)

    fun onItemSelected(text: String)

    fun onHideList()

    fun onShowList()
}
