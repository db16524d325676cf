/*
 * Shows one post as a small grid tile with a rounded thumbnail, its text and a like toggle. Likes
 * are applied optimistically: the post's like flag and count are changed in Realm and on screen
 * first, and only then is the server request sent. If the request fails, the previous state is
 * written back into Realm and a toast is shown. Tapping the tile opens the storyboard feed
 * starting at that post.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.checkbox.MaterialCheckBox
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.viewcontrollers.feed.StoryboardsActivity
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.trackShelfiePraised

class StoryboardSmallViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(R.layout.view_holder_storyboard_2x2.inflate(parent)) {
    private val imageView: ObtaniaImageView
    private val title: ObtaniaTextView
    private val likeButton : MaterialCheckBox
    private val likeCountTextView : ObtaniaTextView
    /**
     * favorite holds the state from before the tap, and the request sends this old state, not the
     * new one.
     */
    private fun toggleLike(feedPost: BasicPost) {
        val favorite = feedPost.liked
        updateRealmPostLikeStatus(feedPost, !feedPost.liked)
        // These read the post after the Realm write, so they show the toggled state; for example,
        // an unliked post with 3 likes becomes liked with 4.
        likeButton.isChecked = feedPost.liked
        likeCountTextView.text = R.plurals.Likes_Count.asQuantityString(feedPost.countLikes)

        NetworkHelper.ToggleFeedPostFavoriteStatus(feedPost.identifier, favorite, object: BasicPostApiCallback(null){
            override fun onErrorCaught() {
                super.onErrorCaught()
                // Writing the old state back also undoes the count, so the example returns to
                // unliked with 3.
                updateRealmPostLikeStatus(feedPost, favorite)
                ObtaniaToast.showShort(R.string.failure_to_perform_action)
            }
        })
        // Analytics fires only on a like, never on an unlike, and it fires right after the request
        // is sent rather than when it succeeds.
        if(favorite.not()){
            AnalyticsLibraryManager.trackShelfiePraised(feedPost, ObtaniaAnalyticsLibrary.BasicPostViewLocation.PROFILE_THUMBNAIL)
        }

    }

    private fun updateRealmPostLikeStatus(basicPost: BasicPost, favorite: Boolean) {
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        basicPost.liked = favorite
        // Adds or removes one like, clamped at zero: unliking a post with 0 likes leaves 0, not
        // -1.
        basicPost.countLikes += if(favorite) 1 else -1
        if(basicPost.countLikes < 0){
            basicPost.countLikes = 0
        }
        realm.copyToRealmOrUpdate(basicPost)
        realm.commitTransaction()
    }

    fun onBind(basicPost: BasicPost) {

        // User posts and other posts take their image from different categories.
        val category = if (basicPost.isUserPost()) UrlHelper.ImageCategory.UserPost else UrlHelper.ImageCategory.Post

        itemView.context.let {
            ObtaniaGlideUtils.getInternalLoadingDrawable(it)
            // An .mp4 header name is swapped for its .gif name, and a null name passes through
            // unchanged.
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    view = imageView,
                    category = category,
                    imageUrlUnsized = basicPost.imageNameHeader?.replace(".mp4", ".gif"),
                    glideTransformation = RoundedCorners(16)
            )
        }

        title.text = basicPost.text
        likeCountTextView.text = R.plurals.Likes_Count.asQuantityString(basicPost.countLikes)
        likeButton.isChecked = basicPost.liked

        // Listeners are set again on every bind, so a recycled holder acts on the post it
        // currently shows.
        likeButton.setOnClickListener {
            toggleLike(basicPost)
        }

        itemView.setOnClickListener {
            StoryboardsActivity.newInstance(it.context, feedType = 4, startingPostId = basicPost.identifier)
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    init {
        imageView = findViewById(R.id.imageView)
        title = findViewById(R.id.title_textview)
        likeButton = findViewById(R.id.like_button)
        likeCountTextView = findViewById(R.id.like_count_text_view)


    }
}
