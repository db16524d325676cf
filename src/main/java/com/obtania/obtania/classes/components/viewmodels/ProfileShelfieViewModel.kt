/*
 * Extends the home feed view model with shelfie and storyboard post lists from an
 * OldBasicPostRepository. Shelfie lists are cached per post id and per user id in two separate
 * sparse arrays, so repeat calls with the same id return the same LiveData for this view model's
 * life. Storyboard lists are fetched anew on each call.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.LiveData

import com.obtania.obtania.classes.components.repositories.OldBasicPostRepository
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList

class ProfileShelfieViewModel (application: Application) : HomeFeedViewModel(application) {
    private var repo = OldBasicPostRepository()
    private val PostsByUserIdMap = SparseArray<LiveData<SmartPagedList>>()
    private val PostsByPostIdMap = SparseArray<LiveData<SmartPagedList>>()

    fun getShelfiePostByPostId(postId: Int): LiveData<SmartPagedList> {
        // The lookup gives null on a miss, which leads to the repository fetch below.
        var liveData = PostsByPostIdMap[postId]
        if (liveData != null)
            return liveData

        liveData = repo.getShelfiePostListByPostId (postId)
        PostsByPostIdMap.put(postId, liveData)
        return liveData
    }

    /**
     * One LiveData per user id, kept like the post id ones.
     */
    fun getShelfiePostsByUserId(userId: Int): LiveData<SmartPagedList> =
        PostsByUserIdMap[userId] ?: repo.getShelfiePostListByUserId(userId).also { PostsByUserIdMap.put(userId, it) }

    fun getStoryboardPostByPostId(postId: Int): LiveData<SmartPagedList> {
        return repo.getStoryboardsByPostId(postId)
    }
}
