/*
 * Loads at most one post for the feed screen and publishes it through post. Each refresh fetches
 * the post off the main thread and parses its user JSON into user. It then posts a one-element
 * list, or an empty list when the repository returns null.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedListViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val postRepository = BasicPostRepository()

    /**
     * Falls back to -1 when the arguments carry no KEY_POST_ID.
     */
    private val postId = savedStateHandle.get<Int>("KEY_POST_ID") ?: -1

    val post = MutableLiveData<List<BasicPost>>()

    fun onRefresh() {
        viewModelScope.launch(Dispatchers.Default) {
            // postValue is required here because this runs on a background dispatcher, where
            // setValue would throw.
            post.postValue(
                postRepository.getBasicPost(postId)?.also {
                    it.user = GsonUtils.fromJson(it.userJsonData, User::class.java)
                }?.let {
                    listOf(it)
                } ?: emptyList(),
            )
        }
    }

    /**
     * Placed after the property declarations because Kotlin initializes in declaration order, so
     * postRepository and postId are set before the first load starts.
     */
    init {
        onRefresh()
    }
}
