/*
 * Answers page requests for storyboard posts. requestPage picks a network endpoint from feedType,
 * and one of two callback factories turns the server reply into a list that is handed to the
 * caller's callback with null prev and next values. The list endpoints share lastListResults, so
 * each page drops posts that also appeared in the page delivered just before it. Feed type 4 loads
 * a single post by id and answers with data only on request 0. Feed types 3 and 4 both reject an
 * id of -1.
 */
package com.obtania.obtania.classes.components.datasource

import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.smartpaging.SmartDataSource
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostListApiCallback
import com.obtania.obtania.network.callbacks.BaseApiCallback

/**
 * The feedType values 0, 1, 2, 3 and 4 select the following, friends, public, by-user and
 * single-post calls. id is the user id for type 3 and the post id for type 4.
 */
class StoryboardsDataSource(private val feedType: Int, private val id: Int) : SmartDataSource()
{
    /**
     * Holds the posts delivered by the most recent list page. It is reset to empty on an error or
     * an empty first page, and the next page is filtered against it.
     */
    private var lastListResults: List<BasicPost> = emptyList()

    override fun getPageType(request: Int): ObtaniaSmartPageType
    {
        return ObtaniaSmartPageType.StoryBoardPost
    }

    override fun getMainPageType(): ObtaniaSmartPageType
    {
        return ObtaniaSmartPageType.StoryBoardPost
    }

    /**
     * startIndex is the request offset. It is only used to tell an empty first page apart from
     * later pages. Both error branches clear lastListResults and deliver an empty list.
     */
    private fun getListApiCallback(startIndex: Int, callback: (results: List<Any>, prev: Int?, next: String?) -> Unit): BasicPostListApiCallback
    {
        return object : BasicPostListApiCallback(null)
        {
            override fun onErrorCaught()
            {
                if (startIndex == 0)
                {
                    lastListResults = emptyList()
                    callback.invoke(emptyList(), null, null)
                }
                else
                {
                    lastListResults = emptyList()
                    callback.invoke(emptyList(), null, null)
                }
            }

            override fun onSuccessResult(response: CountResponse<List<BasicPost>>)
            {
                super.onSuccessResult(response)
                if (startIndex == 0 && response.results.isNullOrEmpty())
                {
                    lastListResults = emptyList()
                    callback.invoke(emptyList(), null, null)
                }
                else
                {
                    // Each post's user field is parsed from its userJsonData with Gson before
                    // delivery. Null results skip the loop.
                    for (post in response.results ?: emptyList())
                    {
                        post.user = GsonUtils.fromJson(post.userJsonData, User::class.java)
                    }

                    // Drop posts already delivered with the previous page
                    val uniqueResultsList = response.results?.minus(lastListResults) ?: emptyList()

                    // Only the filtered posts are remembered. For example, page A [p1,p2,p3]
                    // delivers all three; page B [p3,p4] delivers [p4] and stores [p4]; page C
                    // [p4,p5] then delivers [p5]. Kotlin's minus removes elements that are equal
                    // to ones in lastListResults.
                    lastListResults = uniqueResultsList
                    callback.invoke(uniqueResultsList, null, null)
                }
            }
        }
    }

    /**
     * Builds the handler for the single-post call. It never reads or writes lastListResults.
     */
    private fun getPostApiCallback(startIndex: Int, callback: (results: List<Any>, prev: Int?, next: String?) -> Unit): BaseApiCallback<ObtaniaResponse<BasicPost>>
    {
        return object : BaseApiCallback<ObtaniaResponse<BasicPost>>()
        {
            override fun onErrorCaught()
            {
                if (startIndex == 0)
                {
                    callback.invoke(emptyList(), null, null)
                }
                else
                {
                    callback.invoke(emptyList(), null, null)
                }
            }

            override fun onSuccessResult(response: ObtaniaResponse<BasicPost>)
            {
                if (startIndex == 0 && response.results == null)
                {
                    callback.invoke(emptyList(), null, null)
                }
                else
                {
                    // If results is null, the elvis branch returns early and delivers an empty
                    // list.
                    val post = response.results
                        ?: return callback.invoke(emptyList(), null, null)

                    post.user = GsonUtils.fromJson(post.userJsonData, User::class.java)

                    // The single post is wrapped as a one-element page.
                    callback.invoke(listOf(post), null, null)
                }
            }
        }
    }

    override fun invalidate()
    {
        super.invalidate()
    }

    /**
     * request serves as both the start offset sent to the server and the startIndex given to the
     * callbacks. The type parameter is not consulted.
     */
    override fun requestPage(type: ObtaniaSmartPageType, request: Int, requestSize: Int, callback: (results: List<Any>, prev: Int?, next: String?) -> Unit)
    {
        if (feedType == 0)
        {
            NetworkHelper.GetFollowingStoryboards(request, requestSize, getListApiCallback(request, callback))
        }
        else if (feedType == 1)
        {
            NetworkHelper.GetFriendsStoryboards(request, requestSize, getListApiCallback(request, callback))
        }
        else if (feedType == 2)
        {
            NetworkHelper.GetPublicStoryboards(request, requestSize, getListApiCallback(request, callback))
        }
        else if (feedType == 3)
        {
            // The exception is thrown before any network call is made.
            if (id == -1)
            {
                throw IllegalStateException("Bad user id $id")
            }

            NetworkHelper.GetStoryboardPostsByUserId(id, request, requestSize, getListApiCallback(request, callback))
        }
        else if (feedType == 4)
        {
            if (id == -1)
            {
                throw IllegalStateException("Bad post id $id")
            }

            // Requests after the first are answered with an empty list and make no network call,
            // because a single post fits on one page.
            if (request != 0)
            {
                callback.invoke(emptyList(), null, null)
            }
            else
            {
                NetworkHelper.GetPostByPostId(id, getPostApiCallback(request, callback))
            }
        }
    }
}
