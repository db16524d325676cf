/*
 * Watches an EditText for words that start with '#' or '@', gives the listener candidate lists to
 * show, and splices a chosen item back into the text. Construction starts two fetches, trending
 * hashtags and the local user's following list, and caches both as wrapper lists that the inner
 * watcher reuses. After manageEditText attaches the watcher, onTextChanged treats each edit as
 * typing or deleting. That sets or clears the watched symbol and its startIndex, then shows a
 * cached list, queries the hashtag endpoint or filters the following list locally. insertText
 * relies on that startIndex, so it belongs after a selection made while a word is being watched.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import java.util.Locale

/**
 * managingHashtags and managingMentions decide whether '#' and '@' start tracking;
 * managingMentions is a var because the following-list fetches turn it off when the list comes
 * back empty or fails.
 */
class HashtagMentionManager(
    private val listener: HashtagMentionInterface,
    private val managingHashtags: Boolean = true,
    private var managingMentions: Boolean = true
) {
    /**
     * A single watcher instance, so insertText can remove and re-add the same listener.
     */
    private val textWatcher = HashtagMentionTextWatcher()
    /**
     * Cached following list; mention queries filter this locally instead of calling the network.
     */
    private var entireFollowingWrapperList: List<HashtagMentionWrapper> = ArrayList()
    /**
     * Stays empty until a trending fetch succeeds; while empty, displayTrendingHashtags fetches
     * again.
     */
    private var trendingHashtagsWrapperList: List<HashtagMentionWrapper> = ArrayList()
    /**
     * Read only when hashtag results are wrapped, so calling includeChallengeHashtags affects
     * lists filtered after the call, not one already cached.
     */
    private var includeChallengeHashtags: Boolean = false
    /**
     * When true, afterTextChanged strips the matching symbol from the text.
     */
    private var restrictingMentionInput: Boolean = false
    private var restrictingHashtagInput: Boolean = false

    private var editText: EditText? = null

    /**
     * Upper limit on results passed to the filtered hashtag request.
     */
    private val MAX_HASHTAG_COUNT = 15
    private val MAX_MENTION_COUNT = 25

    /**
     * Both fetches start at construction, so the lists are often cached before the user types a
     * symbol.
     */
    init {
        fetchUserFollowingList()
        fetchTrendingHashtags()
    }

    private fun fetchTrendingHashtags() {
        NetworkHelper.GetTrendingHashTags(object: BaseApiCallback<ObtaniaResponse<List<HashTag>>>() {
            override fun onSuccessResult(response: ObtaniaResponse<List<HashTag>>) {
                response.results?.let {
                    trendingHashtagsWrapperList = HashtagMentionWrapper.filterHashtagList(it, includeChallengeHashtags)
                }
            }
        })
    }

    private fun fetchUserFollowingList() {
        NetworkHelper.GetUnpagedFollowingListForUser(
            AppPrefs.getLocalUserId(),
            object : BaseApiCallback<CountResponse<List<User>>>() {
                override fun onSuccessResult(response: CountResponse<List<User>>) {
                    response.results?.let {
                        entireFollowingWrapperList = HashtagMentionWrapper.filterUserList(it)
                    }
                    // Mentions stay enabled only if they already were and the list is non-null and
                    // non-empty.
                    managingMentions = managingMentions && !isNullOrEmpty(response.results)
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    managingMentions = false
                }
            })
    }

    fun includeChallengeHashtags() {
        includeChallengeHashtags = true
    }

    fun insertText(text: String) {
        textWatcher.insertText("$text ")
    }

    /**
     * Also called by insertText to reattach the watcher; a null editText makes insertText do
     * nothing.
     */
    fun manageEditText(editText: EditText?) {
        this.editText = editText
        editText?.addTextChangedListener(textWatcher)
    }

    /**
     * startIndex is the position of the current word's symbol, -1 when idle; the two flags are
     * never both true, since each setter clears the other.
     */
    inner class HashtagMentionTextWatcher(): TextWatcher {
        private var startIndex = 0
        private var isWatchingMention = false
        private var isWatchingHashtag = false

        override fun afterTextChanged(editable: Editable?) {
            if (restrictingHashtagInput) restrictInput(editable, "#")
            if (restrictingMentionInput) restrictInput(editable, "@")
        }

        /**
         * Replaces the text from startIndex up to the position found for the next space. For
         * example, with "hi #ca more", startIndex 3 and a returned position of 6, inserting "#cat
         * " gives "hi #cat  more", with the caret after "#cat ".
         */
        fun insertText(text: String) {
            editText?.let { editText ->
                this@HashtagMentionManager.run {
                    // Removed first so that setText and setSelection do not re-enter onTextChanged
                    // and start tracking the inserted symbol; manageEditText re-adds it at the
                    // end.
                    editText.removeTextChangedListener(this@HashtagMentionTextWatcher)
                    // Requires startIndex to be 0 or more, that is, a word is still being watched.
                    val preInsert = editText.text.toString().substring(0, startIndex)
                    val postIndex = ObtaniaStringUtils.findNextOccurrenceOfAsIndex(editText.text.toString(), " ", startIndex)
                    val postInsert = editText.text.toString().substring(postIndex.toInt())
                    editText.setText(preInsert + text + postInsert)
                    editText.setSelection((preInsert + text).length)
                    stopWatchingCurrentTagOrMention()
                    manageEditText(editText)
                }
            }
        }

        /**
         * Classifies each edit by comparing removed (before) and inserted (count) lengths.
         */
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            if (sequence == null) return
            this@HashtagMentionManager.run {
                // Edits whose removed and inserted lengths match, such as a same-length
                // replacement, are logged and skipped.
                if (before == count) {
                    ObtaniaLog.log("Weird bug... stopped IndexOutOfBoundsException @ $before")
                    return
                }
                // Deleting
                if (before > count) {
                    // The position just after any inserted text, i.e. the caret after a deletion.
                    // Deleting 't' from "hi #cat" gives start 6, count 0, totalCount 6, and the
                    // character checked is sequence[5], 'a'.
                    val totalCount = start + count
                    when {
                        // Nothing remains before the edit point, so tracking ends.
                        totalCount == 0 -> stopWatchingCurrentTagOrMention()
                        isWatchingHashtag || isWatchingMention -> {
                            when {
                                // The caret is still past the symbol and not right after a space,
                                // so the same word is being edited.
                                startIndex < totalCount && sequence[totalCount - 1] != ' ' -> {
                                    when {
                                        // Deleted back to the bare symbol, so the full cached list
                                        // is shown instead of a query.
                                        sequence[totalCount - 1] == '#' -> {
                                            listener.onShowList()
                                            displayTrendingHashtags()
                                        }

                                        sequence[totalCount - 1] == '@' -> {
                                            listener.onShowList()
                                            displayUserFriendList()
                                        }
                                        else -> {
                                            // Re-queries with the shortened word.
                                            val nextSpaceIndex = ObtaniaStringUtils.findNextOccurrenceOfAsIndex(sequence.toString(), " ", startIndex)
                                            queryEndpoint(sequence, nextSpaceIndex.toInt())
                                        }
                                    }
                                }
                                else -> stopWatchingCurrentTagOrMention()
                            }
                        }
                        else -> lookBackwardsForSymbol(sequence, totalCount - 1)
                    }
                } else {
                    // For a pure insertion before is 0, so totalCount is the first inserted
                    // character. Typing '#' at position 3 gives start 3 and checks sequence[3].
                    val totalCount = start + before
                    when {
                        // This check also sets the watching flags that the next two lines read.
                        userStartingHashtagOrMention(sequence[totalCount]) -> {
                            listener.onShowList()
                            startIndex = totalCount
                            if (isWatchingHashtag) displayTrendingHashtags()
                            if (isWatchingMention) displayUserFriendList()
                        }
                        isWatchingHashtag || isWatchingMention -> {
                            when {
                                // A typed space ends the word.
                                sequence[totalCount] == ' ' -> stopWatchingCurrentTagOrMention()
                                else -> {
                                    val nextSpaceIndex = ObtaniaStringUtils.findNextOccurrenceOfAsIndex(sequence.toString(), " ", startIndex)
                                    queryEndpoint(sequence, nextSpaceIndex.toInt())
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

        /**
         * Runs only when nothing is being watched, and resumes tracking when the caret lands
         * inside an existing word. Deleting the trailing space of "hi #cat " gives index 6; the
         * scan passes 't','a','c', finds '#' at 3 and queries "cat". A space found first ends the
         * scan.
         */
        private fun lookBackwardsForSymbol(sequence: CharSequence, index: Int): Boolean {
            (index downTo 0).forEach { i ->
                if (sequence[i] == ' ') return false
                if (sequence[i] == '#' && managingHashtags) {
                    isWatchingHashtag = true
                    isWatchingMention = false
                    startIndex = i
                    queryEndpoint(sequence, index + 1)
                    return true
                }
                if (sequence[i] == '@' && managingMentions) {
                    isWatchingMention = true
                    isWatchingHashtag = false
                    startIndex = i
                    queryEndpoint(sequence, index + 1)
                    return true
                }
            }
            return false
        }

        private fun queryEndpoint(sequence: CharSequence, end: Int) {
            // Skips the query when no character follows the symbol yet, e.g. startIndex 3 with end
            // 4.
            if (startIndex + 1 >= end) return
            // The text between the symbol and end, without the symbol: startIndex 3 and end 7 in
            // "hi #cat" give "cat".
            val searchText = sequence.subSequence(startIndex + 1, end).toString()
            if (isWatchingHashtag) {
                NetworkHelper.GetFilteredHashTags(searchText, MAX_HASHTAG_COUNT, object :
                    BaseApiCallback<ObtaniaResponse<List<HashTag>>>() {
                    override fun onSuccessResult(response: ObtaniaResponse<List<HashTag>>) {
                        // Drops a response that arrives after hashtag tracking stopped or switched
                        // to a mention.
                        if (!isWatchingHashtag) return
                        response.results?.let { hashtagList ->
                            this@HashtagMentionManager.run {
                                if (hashtagList.isEmpty()) {
                                    listener.onHideList()
                                    return
                                }
                                listener.onShowList()
                                listener.onListReady(HashtagMentionWrapper.filterHashtagList(hashtagList, includeChallengeHashtags), true)
                            }
                        }
                    }

                    override fun onFailResult() {
                        super.onFailResult()
                        listener.onHideList()
                    }
                })
            }
            // Mentions go through the local following list, not the network.
            if (isWatchingMention) displayFilteredFriendsList(searchText)
        }

        private fun displayFilteredFriendsList(searchText: String) {
            // With no cached list, the currently shown list is left as it is.
            if (entireFollowingWrapperList.isEmpty()) return
            val query = searchText.lowercase(Locale.getDefault())
            with(ArrayList<HashtagMentionWrapper>()) {
                entireFollowingWrapperList.forEach { hashtagMentionWrapper ->
                    if (hashtagMentionWrapper.user?.username?.lowercase(Locale.getDefault())?.contains(query) == true)
                        add(hashtagMentionWrapper)
                }
                if (isEmpty()) listener.onHideList()
                else {
                    listener.onShowList()
                    this@HashtagMentionManager.listener.onListReady(this, false)
                }
            }
        }

        /**
         * Sets the watching flags as a side effect when it returns true.
         */
        private fun userStartingHashtagOrMention(char: Char): Boolean {
            return when {
                char == '#' && managingHashtags -> {
                    isWatchingHashtag = true
                    isWatchingMention = false
                    true
                }
                char == '@' && managingMentions -> {
                    isWatchingMention = true
                    isWatchingHashtag = false
                    true
                }
                else -> false
            }
        }

        /**
         * On a cache hit the list is delivered at once; otherwise a fetch fills the cache and
         * delivers it, and a null result delivers nothing.
         */
        private fun displayTrendingHashtags() {
            when {
                trendingHashtagsWrapperList.isEmpty() -> {
                    NetworkHelper.GetTrendingHashTags(object : BaseApiCallback<ObtaniaResponse<List<HashTag>>>() {
                        override fun onSuccessResult(response: ObtaniaResponse<List<HashTag>>) {
                            response.results?.let {
                                trendingHashtagsWrapperList = HashtagMentionWrapper.filterHashtagList(it, includeChallengeHashtags)
                                listener.onListReady(trendingHashtagsWrapperList, true)
                            }
                        }
                    })
                }
                else -> listener.onListReady(trendingHashtagsWrapperList, true)
            }
        }

        /**
         * Same cache-or-fetch pattern as displayTrendingHashtags, for the following list.
         */
        private fun displayUserFriendList() {
            when {
                entireFollowingWrapperList.isEmpty() -> {
                    NetworkHelper.GetUnpagedFollowingListForUser(
                        AppPrefs.getLocalUserId(),
                        object : BaseApiCallback<CountResponse<List<User>>>() {
                            override fun onSuccessResult(response: CountResponse<List<User>>) {
                                response.results?.let {
                                    entireFollowingWrapperList = HashtagMentionWrapper.filterUserList(it)
                                }
                                // Unlike the init fetch, this sets managingMentions only from
                                // whether the results are non-empty.
                                managingMentions = !isNullOrEmpty(response.results)
                                listener.onListReady(entireFollowingWrapperList, false)
                            }

                            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                                super.onErrorResult(obtaniaResponse)
                                managingMentions = false
                            }
                        })
                }
                else -> listener.onListReady(entireFollowingWrapperList, false)
            }
        }

        /**
         * Removes only the first occurrence of symbol on each call.
         */
        private fun restrictInput(editable: Editable?, symbol: String) {
            editable?.let {
                val index = it.indexOf(symbol)
                if (index != -1) {
                    it.replace(index, index + symbol.length, "")
                }
            }
        }

        /**
         * Also hides the list; -1 marks that no word is watched.
         */
        private fun stopWatchingCurrentTagOrMention() {
            listener.onHideList()
            startIndex = -1
            isWatchingHashtag = false
            isWatchingMention = false
        }
    }
}
