/*
 * getArticlePagedList builds a LiveData paged list over a factory that makes one page-keyed source
 * per invalidation, and each source loads pages with a blocking request that the paging library
 * runs off the main thread. sendComment checks the busy flag and the stored commenting lock, then
 * posts through NetworkHelper, setting the lock on success and clearing the busy flag in onFinish.
 * Only one post's list is cached; asking for another post replaces it.
 */
package com.obtania.obtania.classes.viewcontrollers.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.realm.Comment
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback

/**
 * Comments of one post for CommentListFragment: the paged list (GET posts/{id}/comments, newest
 * first, by start and limit) and the send (POST posts/{id}/comments). inputLockedLiveData is true
 * while a comment is on its way; its return to false tells the fragment that the send is over.
 */
class CommentListFragmentViewModel : ViewModel() {

    private val inputLocked = MutableLiveData(false)
    val inputLockedLiveData: LiveData<Boolean> get() = inputLocked

    /**
     * 0 until the first request; together with articlePagedList it decides whether the cached list
     * is reused.
     */
    private var articleId: Int = 0
    private var articlePagedList: LiveData<PagedList<Comment>>? = null

    /**
     * One paged list per post; asking again for the same post gives the same list, so a new view
     * of the fragment does not load the comments again.
     */
    fun getArticlePagedList(articleId: Int): LiveData<PagedList<Comment>> {
        articlePagedList?.let {
            if (this.articleId == articleId) {
                return it
            }
        }

        this.articleId = articleId
        // 20 comments for the first load and for every later page; without placeholders the list
        // grows only as pages arrive.
        val config = PagedList.Config.Builder()
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setPageSize(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        val pagedList = LivePagedListBuilder(CommentDataSourceFactory(articleId), config).build()
        articlePagedList = pagedList
        return pagedList
    }

    fun sendComment(comment: Comment, articleId: Int) {
        // A send is already on its way.
        if (inputLocked.value == true) {
            return
        }

        // Commenting is locked for a short while after each comment sent.
        if (AppPrefs.getInstance().isCommentingLocked) {
            ObtaniaToast.show(R.string.commenting_locked_message)
            return
        }

        // Set before the request, so a second tap during the send stops at the first check.
        inputLocked.value = true
        NetworkHelper.AddPostComment(articleId, comment.text, comment.attachment, comment.commentTypeId,
            object : BaseApiCallback<ObtaniaResponse<Comment>>() {
                override fun onSuccessResult(response: ObtaniaResponse<Comment>) {
                    // Only a successful send starts the lock here; after a failure the user can
                    // send again at once.
                    AppPrefs.getInstance().lockCommenting()
                }

                override fun onFinish() {
                    super.onFinish()
                    inputLocked.value = false
                }
            })
    }

    /**
     * Pages are keyed by the start offset of the next page.
     */
    private class CommentDataSource(private val articleId: Int) : PageKeyedDataSource<Int, Comment>() {

        private fun load(start: Int, limit: Int): List<Comment> {
            val paginator = HashMap<String, String>()
            paginator["start"] = start.toString()
            paginator["limit"] = limit.toString()
            // A failed page counts as an empty one, which ends the paging.
            return try {
                // A missing body or results field also gives an empty page.
                NetworkHelper.getApiService().getPostComments(articleId, paginator).execute().body()?.results
                    ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Comment>) {
            val comments = load(0, params.requestedLoadSize)
            // No previous key, since nothing comes before offset 0; the next key is the number of
            // comments loaded, so a first page of 20 gives 20.
            callback.onResult(comments, null, if (comments.isEmpty()) null else comments.size)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Comment>) {
            val comments = load(params.key, params.requestedLoadSize)
            // Key 20 with 20 comments gives 40; an empty page gives null, and no later page is
            // requested.
            callback.onResult(comments, if (comments.isEmpty()) null else params.key + comments.size)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Comment>) {
            // Comments newer than the first page are never fetched into this list; they need a new
            // source.
            callback.onResult(emptyList(), null)
        }
    }

    private class CommentDataSourceFactory(private val articleId: Int) : DataSource.Factory<Int, Comment>() {
        /**
         * A fresh source on each create, so an invalidated list reloads from offset 0 for the same
         * post.
         */
        override fun create(): DataSource<Int, Comment> = CommentDataSource(articleId)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
