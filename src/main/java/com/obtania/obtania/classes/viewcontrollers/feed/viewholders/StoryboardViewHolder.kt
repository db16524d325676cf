/*
 * Binds one storyboard post to a feed row: the author or channel header, the image with single-tap
 * and double-tap gestures, the expandable text, and the like, comment and overflow controls, all
 * on a card that slides sideways. onBind first calls onUnBind to drop the previous post and its
 * user listener, then fills the views; click handlers read basicPostAttached at tap time, so they
 * always act on the post currently bound. Card movement arrives through slideCardView,
 * flingCardView, closeCardView and the posted bounce and settle runnables. Each of these cancels
 * pending motion first, then recomputes the options alpha, the share button scales and the list
 * offsets through setOptionsContainerAlphaAndSharingVisibility. Likes, hides and follows are
 * written to Realm before the network call, and the error callbacks for likes and follows write
 * the earlier state back.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.RecyclerView

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.AnalyticsLibraryManager.Screen
import com.obtania.networking.analytics.AnalyticsLibraryManager.ShelfieShareButton
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.ScreenName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.SegmentName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.TabName
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary.BasicPostViewLocation
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.comments.CommentListActivity
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.feed.BaseHomeFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.ShelfiePostShelfieObtaniaListAdapter
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.ShelfieViewerFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ItemRowStoryboardPostBinding
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.data.ShelfieObtania
import com.obtania.obtania.models.ext.ifManaged
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaExpandableTextView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.FileDownloader
import com.obtania.obtania.quiddcore.sources.utils.FileUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSharingUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadStoryboardPostImage
import com.obtania.obtania.ui.extensions.trackShelfieShared
import com.obtania.obtania.ui.extensions.trackShelfiePraised
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import com.obtania.obtania.utils.RealmUtils

import io.realm.RealmChangeListener

import java.io.File
import java.util.ArrayList
import java.util.Date

import kotlin.math.min

/**
 * View holder for a storyboard post in the feed
 */
class StoryboardViewHolder(
    val binding: ItemRowStoryboardPostBinding,
    private val location: ObtaniaAnalyticsLibrary.BasicPostViewLocation,
    private val subScreen: Screen,
    val tabName: TabName,
    val screenName: ScreenName,
    val segmentName: SegmentName
) : BasePostViewHolder(binding.root), CountDownListener, DeselectItemsInterface {
    /**
     * Publish time of the bound post, or null when nothing is bound; targetTime reports 0 in that
     * case.
     */
    private var postDate: Date? = null
    /**
     * Set from the post identifier on bind and reset to -1 by onUnBind.
     */
    private var postId: Long = 0
    /**
     * Created once, on the first setUpPostImage call, and reused across binds; its callbacks read
     * basicPostAttached rather than a captured post.
     */
    private var doubleTapGestureDetector: GestureDetector? = null
    /**
     * Header views for the author, channel or admin; setupAuthorInfo chooses which updateViews
     * variant and click listener they get.
     */
    private val basicPostProfileStandard = BasicPostProfileStandard(binding.root)
    /**
     * Buttons whose scale is recomputed on every card movement to the left, depending on how much
     * of each one the card uncovers.
     */
    private val shareButtons = arrayListOf<ObtaniaImageView>(
        binding.shareSnapchat,
        binding.shareFacebook,
        binding.shareTwitter,
        binding.shareInstagram,
        binding.shareChat,
        binding.shareEmail,
        binding.shareOther
    )
    /**
     * Heart overlay animation played after a double-tap like; the listener set in init shows the
     * overlay only while the animation runs.
     */
    private val likePostAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.like_post)
    /**
     * Makes showObtaniaList build the list from Realm once per bind instead of on every movement
     * frame; clearObtaniaList resets it.
     */
    private var isObtaniaListLoaded = false
    /**
     * User whose Realm change listener is registered, kept so onUnBind removes the listener from
     * that same object and so the follow error callback can tell whether this row still shows that
     * user.
     */
    private var attachedUser: User? = null
    /**
     * The no-argument Handler uses the looper of the thread that constructs the holder, and the
     * delayed card runnables run on it.
     */
    private val cardViewAnimationHandler = Handler()
    /**
     * The runnables are kept as fields so removeCallbacks in cancelCardViewAnimations can find and
     * drop exactly these instances.
     */
    private val cardViewSettleRunnable = Runnable { settleCardView() }
    private val cardViewBounceRunnable = Runnable { bounceCardView() }
    private val shelfiePostObtaniaListAdapter = ShelfiePostShelfieObtaniaListAdapter()
    private var parentDeselectItemsInterface: DeselectItemsInterface? = null
    /**
     * Fires when the attached managed user changes in Realm, refreshing the header and the follow
     * label; it does nothing when no post is bound.
     */
    private val userRealmChangeListener = RealmChangeListener { realmUser: User ->
        val basicPost = basicPostAttached ?: return@RealmChangeListener
        basicPostProfileStandard.updateViews(basicPost, realmUser)
        onBindFollowButton(realmUser)
    }

    /**
     * The card moves at most four fifths of its width in either direction; a 500 px card reaches
     * ±400 px.
     */
    private val maxCardViewTranslation: Float get() = binding.postDisplayCardView.width.toFloat() * 4 / 5

    /**
     * The when has no else branch, so it must cover every ShelfieShareButton value for this to
     * compile; a new button forces a new mapping here.
     */
    private fun getObtaniaAnalyticShareDestination(button: ShelfieShareButton): ObtaniaAnalyticsLibrary.ShareDestination {
        return when (button) {
            ShelfieShareButton.MailShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.MAIL
            }
            ShelfieShareButton.AllShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.ALL_SHARE
            }
            ShelfieShareButton.TwitterShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.TWITTER
            }
            ShelfieShareButton.MessagesShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.MESSAGES
            }
            ShelfieShareButton.SnapchatShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.SNAPCHAT
            }
            ShelfieShareButton.InstagramShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.INSTAGRAM
            }
            ShelfieShareButton.FBMessengerShare -> {
                ObtaniaAnalyticsLibrary.ShareDestination.FACEBOOK_MESSENGER
            }
        }
    }

    /**
     * Sets up the like overlay listener, gives the options container its rounded, bordered
     * background, and attaches the list adapter once for the holder's lifetime.
     */
    init {
        likePostAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.likeAnimationImageview.visible()
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.likeAnimationImageview.gone()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        //Add a background
        val cornerSize = 8f.dpToPx()
        // The two callbacks are matched by index to layer_border and layer_background in the layer
        // list.
        val borderDrawableCallback = ObtaniaViewUtils.GradientDrawableModifyCallback { drawable: GradientDrawable? ->
            drawable?.setStroke(1, R.color.darkTextColor.asColor())
            drawable?.cornerRadii =
                floatArrayOf(cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize)
        }
        val backgroundDrawableCallback = ObtaniaViewUtils.GradientDrawableModifyCallback { drawable: GradientDrawable? ->
            drawable?.setColor(R.color.lightBackgroundColor2.asColor())
            drawable?.cornerRadii =
                floatArrayOf(cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize)
        }
        ObtaniaViewUtils.setLayerListBackgroundColorFilters(
            binding.optionsContainer,
            intArrayOf(R.id.layer_border, R.id.layer_background),
            arrayOf(borderDrawableCallback, backgroundDrawableCallback)
        )
        binding.quiddlistRecyclerview.adapter = shelfiePostObtaniaListAdapter
    }

    /**
     * Hints at the share strip: the card overshoots to half the maximum travel to the left over
     * one second, then eases back to 0 over another second. With a 500 px card it aims at -200 px.
     * Every frame updates the options alpha and share button scales.
     */
    private fun bounceCardView() {
        cancelCardViewAnimations()
        binding.postDisplayCardView.animate()
            .translationX(-maxCardViewTranslation / 2f)
            .setDuration(1000)
            .setUpdateListener { setOptionsContainerAlphaAndSharingVisibility() }
            .setInterpolator(OvershootInterpolator())
            .withEndAction {
                binding.postDisplayCardView.animate()
                    .translationX(0f)
                    .setDuration(1000)
                    .setUpdateListener { setOptionsContainerAlphaAndSharingVisibility() }
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            .start()
    }

    /**
     * Returns the width-to-height ratio passed to setRatio of the display container: 1 for plain
     * user photo posts, which show square, and the fixed default for every other post, including
     * user figure and sticker posts.
     */
    private fun calculateBasicPostHeaderRatio(basicPost: BasicPost): Float {
        var ratio = 0.6035714f
        //User photo posts are shown square
        if (basicPost.isUserPost() && !basicPost.isUserObtaniaFigurePost() && !basicPost.isUserObtaniaStickerPost()) {
            ratio = 1f
        }
        return ratio
    }

    /**
     * Stops both the running view animation and any still-queued bounce or settle, so a new
     * movement does not fight a delayed one that fires later.
     */
    private fun cancelCardViewAnimations() {
        binding.postDisplayCardView.animate()?.cancel()
        cardViewAnimationHandler.removeCallbacks(cardViewSettleRunnable)
        cardViewAnimationHandler.removeCallbacks(cardViewBounceRunnable)
    }

    /**
     * Resets the loaded flag and empties the adapter, so the list is built again the first time
     * the new post's card moves right.
     */
    private fun clearObtaniaList() {
        isObtaniaListLoaded = false
        shelfiePostObtaniaListAdapter.setObtaniaList(arrayListOf())
    }

    override fun deselectAll() {}

    fun setParentDeselectItemsInterface(parentDeselectItemsInterface: DeselectItemsInterface?) {
        this.parentDeselectItemsInterface = parentDeselectItemsInterface
    }

    /**
     * Snaps the card back to 0 with no animation and refreshes the options state to match.
     */
    override fun closeCardView() {
        cancelCardViewAnimations()
        binding.postDisplayCardView.translationX = 0f
        setOptionsContainerAlphaAndSharingVisibility()
    }

    /**
     * Sends the card toward the side dX points to. With withReset it always goes to the full
     * travel on that side. Otherwise a move against the side the card is already on ends at 0, and
     * any other move goes fully out. With a 500 px card: translation -150 and dX +30 gives 0;
     * translation 50 and dX +30 gives +400; dX 0 gives 0 because signum is 0.
     */
    override fun flingCardView(dX: Float, withReset: Boolean) {
        cancelCardViewAnimations()
        val toTranslationX = Math.signum(dX) * if (withReset) maxCardViewTranslation else if (dX > 0f && binding.postDisplayCardView.translationX < 0f || dX < 0f && binding.postDisplayCardView.translationX > 0f) 0f else maxCardViewTranslation
        binding.postDisplayCardView.animate()
            .translationX(toTranslationX)
            .setDuration(300)
            .setUpdateListener { setOptionsContainerAlphaAndSharingVisibility() }
            .start()
    }

    override val cardViewTranslationX: Float get() {
        return binding.postDisplayCardView.translationX
    }

    override val mainImageView: ImageView? get() {
        return binding.postImageView
    }

    override val optionsContainer: View get() {
        return binding.optionsContainer
    }

    override val obtaniaListRecyclerView: RecyclerView get() {
        return binding.quiddlistRecyclerview
    }

    /**
     * Publish time in milliseconds for the countdown, or 0 when no post is bound.
     */
    override val targetTime: Long get() {
        return if (postDate != null) postDate!!.time else 0L
    }

    /**
     * Ignores taps on the local user's own posts; otherwise saves the author to Realm before
     * opening the profile by identifier, then records the analytics event.
     */
    private fun onAuthorClicked(view: View) {
        if (basicPostAttached?.isLocalUsersPost() == true) {
            return
        }
        val user = basicPostAttached?.user
        if (user != null) {
            RealmUtils.saveOrUpdateUser(user)
            val profileBundle = BaseProfileFragment.getLaunchBundle(user.identifier)
            RemoteUserProfileActivity.StartMe(view.context, profileBundle)
            AnalyticsLibraryManager.trackUserNameClicked(user.username, tabName, screenName, segmentName)
        }
    }

    /**
     * Label priority is Unfollow if the local user already follows, then Follow Back if this user
     * follows the local user, then Follow. Because the method reassigns the listener, it must be
     * called again after any change in follow state.
     */
    private fun onBindFollowButton(followingUser: User) {
        binding.followButtonTextview.apply {
            visible()
            isEnabled = true
            val followStringResource = if (followingUser.isLocalUserFollowing) {
                R.string.Unfollow
            } else if (followingUser.isFollowingLocalUser) {
                R.string.Follow_Back
            } else {
                R.string.Follow
            }
            text = followStringResource.asString()
            setOnClickListener {
                // Disabled until updateUserFollowStatus rebinds the button, which turns it back
                // on; this blocks repeated taps from sending duplicate requests.
                isEnabled = false
                // The target state is the opposite of the flag as it stands at tap time, not as it
                // stood at bind time.
                updateUserFollowStatus(followingUser, !followingUser.isLocalUserFollowing)
            }
        }
    }

    /**
     * Share buttons act only for shelfie posts; for any other post the share-other listener is
     * removed and the method returns early.
     */
    private fun onBindSharing() {
        if (basicPostAttached?.isUserShelfiesPost != true) {
            binding.shareOther.setOnClickListener(null)
            return
        }
        binding.shareOther.setOnClickListener { shareShelfiePost(ShelfieShareButton.AllShare) }
        binding.shareEmail.setOnClickListener { shareShelfiePost(ShelfieShareButton.MailShare) }
        binding.shareChat.setOnClickListener { shareShelfiePost(ShelfieShareButton.MessagesShare) }
        binding.shareTwitter.setOnClickListener { shareShelfiePost(ShelfieShareButton.TwitterShare) }
        binding.shareSnapchat.setOnClickListener { shareShelfiePost(ShelfieShareButton.SnapchatShare) }
        binding.shareInstagram.setOnClickListener { shareShelfiePost(ShelfieShareButton.InstagramShare) }
        binding.shareFacebook.setOnClickListener { shareShelfiePost(ShelfieShareButton.FBMessengerShare) }
    }

    private fun onChannelClicked(view: View) {
        basicPostAttached?.apply {
            ChannelSplashScreenActivity.StartMe(view.context, channelId, false)
        }
    }

    /**
     * Passes the countdown tick through to the header.
     */
    override fun onTimeTick(startTime: Long, remainingTime: Long) {
        basicPostProfileStandard.onTimeTick(startTime, remainingTime)
    }

    /**
     * Unbinds first, then stores the post state, fills the header and the body, pushes one
     * countdown tick, and resets the card. The follow button appears only for other users' shelfie
     * posts outside the Following sub-screen. The bind ends by wiring sharing and clearing the
     * list.
     */
    fun onBind(basicPost: BasicPost, @ColorInt basePaletteColor: Int) {
        //Unbind the previous post
        onUnBind()
        binding.likeAnimationImageview.invisible()
        postId = basicPost.identifier.toLong()
        // Date takes milliseconds, so publishDate is divided by 1000 before use.
        postDate = Date(basicPost.publishDate / 1000)
        basicPostAttached = basicPost
        setupAuthorInfo(basicPost)
        setupPostInfo(basicPost, basePaletteColor)
        val currentTime = System.currentTimeMillis()
        // Comes out negative for a post already published; a post published 5000 ms earlier gives
        // -5000.
        val remainingTime = if (postDate != null) postDate!!.time - currentTime else 0L
        onTimeTick(currentTime, remainingTime)
        // A recycled row may still be slid open, so the card is set back to 0 and any queued
        // motion is cancelled.
        binding.postDisplayCardView.translationX = 0f
        cancelCardViewAnimations()
        if (basicPost.isUserShelfiesPost && !basicPost.isLocalUsersPost() && subScreen != Screen.Following) {
            val user = basicPost.user
            attachedUser = user
            if (user != null) {
                (user
                    .ifManaged()
                    ?.addChangeListener(userRealmChangeListener))
                onBindFollowButton(user)
            }
        } else {
            binding.followButtonTextview.gone()
            binding.followButtonTextview.setOnClickListener(null)
            attachedUser = null
        }
        onBindSharing()
        clearObtaniaList()
    }

    fun onUnBind() {
        postId = -1
        postDate = null
        basicPostAttached = null
        (attachedUser?.ifManaged()?.removeChangeListener(userRealmChangeListener))
        attachedUser = null
        binding.likeAnimationImageview.animate()?.setListener(null)?.cancel()
    }

    /**
     * Fills in the title, thumbnail and channel title of each item from the default Realm,
     * changing the same objects in place and keeping their order. Items missing from Realm stay in
     * the result with only their own fields, and their ids are collected. Those ids go to the
     * current fragment only when it is a BaseHomeFeedFragment or a ShelfieViewerFragment; any
     * other fragment, or none, leaves them unfetched.
     */
    private fun processShelfieObtaniaList(shelfieObtaniaList: ArrayList<ShelfieObtania>): ArrayList<ShelfieObtania> {
        //Attempt to load from Realm
        val localRealm = RealmManager.getDefaultRealm()
        val missingQuidds = ArrayList<Int>()
        val fullyLoadedShelfieObtaniaList = ArrayList<ShelfieObtania>()
        for (shelfieObtania in shelfieObtaniaList) {
            //Attempt to fetch the Obtania from the Realm instance
            val realmObtania = RealmUtils.findObtania(localRealm, shelfieObtania.identification)
            //If the local obtania == null, add it to the list and we'll fetch it
            if (realmObtania == null) {
                missingQuidds.add(shelfieObtania.identification)
            } else {
                //Set the extra fields
                shelfieObtania.title = realmObtania.title
                shelfieObtania.imageNameThumbnail = realmObtania.imageNameThumbnail
                if (realmObtania.getObtaniaSet() != null) {
                    if (realmObtania.getObtaniaSet()?.channel != null) {
                        realmObtania.getObtaniaSet()?.channel?.title?.let { shelfieObtania.channelTitle = it }
                    }
                }
            }
            fullyLoadedShelfieObtaniaList.add(shelfieObtania)
        }
        //Fetch the missing Quidds, hopefully they come soon so the layout updates
        if (missingQuidds.isNotEmpty()) {
            val fragment = ApplicationActivityHolder.getCurrentObtaniaBaseFragment()
            if (fragment != null) {
                if (fragment is BaseHomeFeedFragment) {
                    fragment.fetchQuidds(missingQuidds)
                } else if (fragment is ShelfieViewerFragment) {
                    fragment.fetchQuidds(missingQuidds)
                }
            }
        }
        return fullyLoadedShelfieObtaniaList
    }

    /**
     * Bounce runs 1500 ms later; cancelCardViewAnimations drops it if the row is touched or
     * rebound before then.
     */
    override fun postBounceCardView() {
        cardViewAnimationHandler.postDelayed(cardViewBounceRunnable, 1500)
    }

    /**
     * Settle is deferred 10 ms so it runs after the current touch handling finishes.
     */
    override fun postSettleCardView() {
        cardViewAnimationHandler.postDelayed(cardViewSettleRunnable, 10)
    }

    /**
     * Hides the post in Realm first, so it drops out at once, then reports it; the callback learns
     * whether the post belongs to the local user.
     */
    private fun reportOrHidePost(basicPost: BasicPost) {
        val isLocalUser = basicPost.userId == AppPrefs.getLocalUserId()
        updateRealmPostHideStatus(basicPost, true)
        NetworkHelper.ReportFeedPost(basicPost.identifier, ReportApiCallback(isLocalUser))
    }

    /**
     * The options container is opaque at rest and when the card is at least 85% of the way left;
     * in between, its alpha is the distance travelled over that fade range. With a 500 px card the
     * range is 340 px, so a translation of -170 gives alpha 0.5.
     */
    private fun setOptionsContainerAlphaAndSharingVisibility() {
        //Get the sharing ratio
        val maxTranslation = maxCardViewTranslation
        val sideFadeRange = 0.85f * maxTranslation
        //Set the options container alpha
        val dX = binding.postDisplayCardView.translationX
        val alpha = if (dX >= 0f || dX <= -sideFadeRange) 1f else -dX / sideFadeRange
        binding.optionsContainer.alpha = alpha
        //Set the sharing button scales
        val xTranslation = binding.postDisplayCardView.translationX
        // A positive translation reveals the obtania list. Zero or negative shows the share buttons,
        // whose scale follows how far the card has uncovered them.
        if (xTranslation > 0f) {
            binding.groupObtaniaList.visible()
            binding.groupShareOptions.gone()
            // Receives the full maximum travel as its spread, not the 85% fade range.
            showObtaniaList(xTranslation, maxTranslation)
        } else {
            binding.groupObtaniaList.invisible()
            binding.groupShareOptions.visible()
            for (button in shareButtons) {
                //The range over which the button grows from its minimum scale to full size
                val range = button.width * 1.5f
                //How far the button's right edge lies past the card's right edge
                var value = button.x + button.width - (binding.postDisplayCardView.x + binding.postDisplayCardView.width)
                //If the value is 0 or less, the button keeps its minimum scale
                if (value <= 0f) {
                    button.scaleY = 0.2f
                    button.scaleX = 0.2f
                } else if (value >= range) {
                    //If the value is equal to or greater than the range, show the button at full size
                    button.scaleY = 1f
                    button.scaleX = 1f
                } else {
                    //Otherwise, interpolate between the minimum scale and full size
                    value = 0.2f + 0.8f * value / range
                    button.scaleX = value
                    button.scaleY = value
                }
            }
        }
    }

    /**
     * Touches on the display container all go to the gesture detector and are always consumed, so
     * the click listener is cleared. A single tap opens the post URL only after the double-tap
     * timeout passes, and a double tap toggles the like instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpPostImage(basicPost: BasicPost) {
        if (doubleTapGestureDetector == null) {
            doubleTapGestureDetector = GestureDetector(
                itemView.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(event: MotionEvent): Boolean {
                        basicPostAttached?.let {
                            toggleLike(it)
                            // After toggleLike this holds the new state, so the heart plays only
                            // when the tap turned the like on.
                            if (it.liked) {
                                animateLike()
                            }
                        }
                        return true
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        basicPostAttached?.let { DeepLinker.handleUrl(itemView.context, it.url) }
                        return true
                    }
                })
        }
        binding.postDisplayContainer.setOnClickListener(null)
        binding.postDisplayContainer.setOnTouchListener { _: View?, event: MotionEvent ->
            if (doubleTapGestureDetector != null) {
                doubleTapGestureDetector!!.onTouchEvent(event)
            }
            true
        }
        // The ratio changes per post, so a new layout is requested before the image loads.
        binding.postDisplayContainer.setRatio(calculateBasicPostHeaderRatio(basicPost))
        binding.postDisplayContainer.requestLayout()
        val imageView = binding.postImageView
        imageView.loadStoryboardPostImage(basicPost)
    }

    /**
     * Decides where the card rests after a drag: within half its width of center it returns to 0,
     * otherwise it goes to full travel on its side. With a 500 px card, a translation of -300
     * passes -100, aiming at -400. A translation of -100 passes +100, which the non-reset branch
     * of flingCardView ends at 0.
     */
    private fun settleCardView() {
        val halfWidth = binding.postDisplayCardView.width / 2f
        var targetTranslation = maxCardViewTranslation
        if (Math.abs(binding.postDisplayCardView.translationX) < halfWidth) {
            targetTranslation = 0f
        } else if (binding.postDisplayCardView.translationX < 0f) {
            targetTranslation = -targetTranslation
        }
        flingCardView(targetTranslation - binding.postDisplayCardView.translationX)
    }

    /**
     * Listing and user posts link to the author, channel posts link to the channel, and every
     * other type shows the admin header with no click listener.
     */
    private fun setupAuthorInfo(basicPost: BasicPost) {
        when (basicPost.obtaniaPostType) {
            ObtaniaPostType.LISTING,
            ObtaniaPostType.USER,
            -> {
                basicPostProfileStandard.clickListener = View.OnClickListener(::onAuthorClicked)
                basicPostProfileStandard.updateViews(basicPost)
            }

            ObtaniaPostType.CHANNEL -> {
                basicPostProfileStandard.clickListener = View.OnClickListener(::onChannelClicked)
                basicPostProfileStandard.updateViews(basicPost.channel)
            }

            else -> {
                basicPostProfileStandard.clickListener = null
                basicPostProfileStandard.updateViewsForAdminPost()
            }
        }
    }

    private fun setupPostInfo(basicPost: BasicPost, @ColorInt basePaletteColor: Int) {
        setUpPostImage(basicPost)
        //Clear the text if empty
        val postText = if (basicPost.text.isNullOrBlank()) "" else basicPost.text
        //Setup the text click listener
        val textClickListener = View.OnClickListener { v: View? -> binding.postDescriptionTextview.toggle() }
        //Set up the text view behavior and desired style
        binding.postDescriptionTextview.apply {
            setLinkTextColor(R.color.black_100_100.asColor())
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = ObtaniaStringUtils.searchTextForHashtagsAndMentions(itemView.context, postText)
            hideIfEmptyText(true)
            // Collapsed on every bind so an expanded state from a recycled row does not carry
            // over.
            collapse()
            setOnClickListener(textClickListener)
            stateListener = (object : ObtaniaExpandableTextView.Companion.StateListener {
                override fun onStateChanging(collapsing: Boolean) {
                    binding.postShowmoreButton.visibleIf(!collapsing)
                }

                override fun onStateChanged(collapsing: Boolean) {}
            })
        }
        //Set the actual visibility of the showmoreButton and the onClickListener
        binding.postShowmoreButton.apply {
            gone()
            setOnClickListener(textClickListener)
            // Posted so the check runs after layout, when the text view knows whether its text
            // overflows the collapsed lines.
            post {
                //Display the button if the layout is ellipsized
                if (binding.postDescriptionTextview.isExpandable() && !binding.postDescriptionTextview.isExpanded()) {
                    this.visible()
                }
            }
        }
        //Set up the overflowButton
        binding.overflowButton.apply {
            visibleIf(basicPost.isUserPost())
            setOnClickListener { v ->
                basicPostAttached?.let { showOverflowSheetDialog(v.context, it) }
            }
        }
        //Set up comment, like, and color
        binding.likeButton.apply {
            isChecked = basicPost.liked
            // A tap on the button toggles the like without the heart animation that a double tap
            // plays.
            setOnClickListener { basicPostAttached?.let { toggleLike(it) } }
        }
        binding.likeCountTextView.apply {
            // Uses the count captured at bind time; when it is zero or less the likers list is not
            // opened.
            setOnClickListener { v: View ->
                if (basicPost.countLikes <= 0) {
                    return@setOnClickListener
                }
                BaseFollowerUserListActivity.StartMeWithPostId(v.context, basicPost.identifier, R.color.barColorListing.asColor())
            }
            setText(R.plurals.Likes_Count.asQuantityString(basicPost.countLikes))
            visible()
        }
        val clickListener = View.OnClickListener { v: View ->
            val basicPost = basicPostAttached ?: return@OnClickListener
            // Channel posts use their channel's highlight, or white when that is null; every other
            // post uses the palette color passed to onBind.
            val commentHighlightColor = if (basicPost.isChannelPost() && basicPost.channel != null) {
                basicPost.channel?.highlightColor ?: Color.WHITE
            } else {
                basePaletteColor
            }
            CommentListActivity.StartMe(v.context, basicPost.identifier, commentHighlightColor)
        }
        binding.commentButton.apply {
            setOnClickListener(clickListener)
            // Both comment controls get their listener and then stay hidden.
            gone()
        }
        binding.commentCountTextView.apply {
            setOnClickListener(clickListener)
            setText(R.plurals.Comment_Count.asQuantityString(basicPost.countComments))
            gone()
        }
    }

    /**
     * Logs the tap, then derives the file name of the share asset from the header image. With
     * video, clip.mp4 becomes clip-share.gif for every target except Snapchat and Instagram, which
     * keep clip.mp4. Any other name gets -share before its last four characters, so photo.jpg
     * becomes photo-share.jpg.
     */
    private fun shareShelfiePost(button: ShelfieShareButton) {
        //Track the tap
        AnalyticsLibraryManager.trackShelflieShareButtonTapped(button)
        basicPostAttached?.let {
            AnalyticsLibraryManager.trackShelfieShared(it, location, getObtaniaAnalyticShareDestination(button))
        }

        //Get the imageName and add -share
        //Filename for gif changes from "somethingsomething.mp4" to "somethingsomething-share.gif"
        var imageName = basicPostAttached?.imageNameHeader ?: ""
        if (imageName.endsWith(".mp4", true)) {
            if (!(button == ShelfieShareButton.SnapchatShare ||
                        button == ShelfieShareButton.InstagramShare)
            ) {
                imageName = imageName.substring(0, imageName.length - 4) + "-share.gif"
            }
        } else {
            val name = imageName.substring(0, imageName.length - 4)
            val extension = imageName.substring(imageName.length - 4)
            imageName = "$name-share$extension"
        }
        //Download file to temp and execute the app specific share
        FileUtils.DownloadFileToTemp(imageName, UrlHelper.ImageCategory.Shelfie, object : FileDownloader.FileDownloadListener {
            override fun onDownloadComplete(file: File) {
                val mostRecentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
                when (button) {
                    ShelfieShareButton.TwitterShare -> {
                        ObtaniaSharingUtils.shareMediaToTwitter(mostRecentActivity, file)
                    }
                    ShelfieShareButton.FBMessengerShare -> {
                        ObtaniaSharingUtils.shareMediaToFacebookMessenger(mostRecentActivity, file)
                    }
                    ShelfieShareButton.MessagesShare -> {
                        ObtaniaSharingUtils.shareMediaToMessenger(mostRecentActivity, file)
                    }
                    ShelfieShareButton.InstagramShare -> {
                        ObtaniaSharingUtils.shareMediaToInstagram(mostRecentActivity, file)
                    }
                    else -> {
                        val packages: ArrayList<String?>? = null
                        val intent = FileUtils.CreateShareIntentWithExcluded(
                            file,
                            R.string.Share_Display.asString(),
                            R.string.hashtagmadeonquidd.asString(),
                            R.string.A_Display_from_ObtaniaBang.asString(),
                            packages
                        )
                        mostRecentActivity.startActivity(intent)
                    }
                }
            }

            override fun onError(e: Exception?) {
                // Download failures are only logged, and the user gets no message.
                ObtaniaLog.log(e?.toString())
            }
        })
    }

    private fun animateLike() {
        // Plays nothing when no post is bound.
        basicPostAttached?.apply {
            binding.likeAnimationImageview.startAnimation(likePostAnimation)
        }
    }

    /**
     * The row label depends on ownership and type: own listings show Remove Listing, other own
     * posts show Delete Post, and others' posts show Report Listing or Report Post. Every label
     * runs reportOrHidePost.
     */
    private fun showOverflowSheetDialog(view: Context, basicPost: BasicPost) {
        val item = when {
            basicPost.isLocalUsersPost() && basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> {
                R.string.Remove_Listing
            }

            basicPost.isLocalUsersPost() -> R.string.Delete_Post
            basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.Report_Listing
            else -> R.string.Report_Post
        }
        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(item, R.color.declineColor.asColor()) { v: View? -> reportOrHidePost(basicPost) }
            .setDismissAfterClick(true)
            .show(view)
    }

    /**
     * Slides the laid-out list items in from the left one after another as the card moves right.
     * With 3 items, 9 slots are not reached, so 6 slots are used; a 400 px spread gives 66.7 px
     * steps and a 200 px slide range. At dX 200 the first item is two thirds in (-w/3) and the
     * second is one third in (-2w/3).
     */
    private fun showObtaniaList(dX: Float, sideFadeRange: Float) {
        basicPostAttached?.apply {
            // Only shelfie posts carry a list; for any other post nothing is loaded or moved.
            if (!isUserShelfiesPost) {
                return
            }
            //Load into recyclerview
            if (!isObtaniaListLoaded) {
                val fullyLoadedShelfieObtaniaList = processShelfieObtaniaList(shelfieQuidds)
                shelfiePostObtaniaListAdapter.setObtaniaList(fullyLoadedShelfieObtaniaList)
                isObtaniaListLoaded = true
            }
            //Number of slots the swipe is divided into
            val numQuidds: Float = min(shelfiePostObtaniaListAdapter.itemCount + 3f, 9f)
            //Store the scale range
            val swipeRange = sideFadeRange / numQuidds
            //Get recyclerview
            val recyclerView = binding.quiddlistRecyclerview
            //The actual translation range
            val translationRange = swipeRange * 3
            //Offset of the next child, starting at 1
            var offsetIndex = 1
            // Only children currently laid out are offset, and each one counts as the next step,
            // so the stagger follows screen order rather than adapter position.
            for (i in 0 until recyclerView.childCount) {
                //Get the viewholder
                val childView = recyclerView.getChildAt(i)
                val viewHolder = recyclerView.getChildViewHolder(childView)
                if (viewHolder != null) {
                    val delta = dX - offsetIndex * swipeRange
                    val alpha = MathUtils.clamp(delta, 0f, translationRange) / translationRange
                    viewHolder.itemView.translationX = viewHolder.itemView.width * alpha - viewHolder.itemView.width
                    offsetIndex++
                }
            }
        }
    }

    /**
     * Optimistic toggle: Realm and the button are updated first, then the network call is sent
     * with the earlier state. On error the earlier state and count are written back. Starting from
     * unliked with 5 likes, the post shows 6, and an error returns it to 5. Praise is tracked only
     * when the new state is liked.
     */
    private fun toggleLike(basicPost: BasicPost) {
        val isLiked = basicPost.liked
        updateRealmPostLikeStatus(basicPost, !basicPost.liked)
        binding.likeButton.isChecked = basicPost.liked
        binding.likeCountTextView.setText(R.plurals.Likes_Count.asQuantityString(basicPost.countLikes))
        NetworkHelper.ToggleFeedPostFavoriteStatus(basicPost.identifier, isLiked, object : BasicPostApiCallback(null) {
            override fun onErrorCaught() {
                super.onErrorCaught()
                updateRealmPostLikeStatus(basicPost, isLiked)
                ObtaniaToast.showShort(R.string.failure_to_perform_action)
            }
        })
        if (!isLiked) {
            AnalyticsLibraryManager.trackShelfiePraised(basicPost, location)
        }
    }

    private fun updateRealmPostHideStatus(basicPost: BasicPost, hide: Boolean) {
        val localRealmInstance = RealmManager.getDefaultRealm()
        localRealmInstance.beginTransaction()
        // The flag is changed inside the open transaction so Realm accepts the write to a managed
        // object.
        basicPost.setHide(hide)
        localRealmInstance.copyToRealmOrUpdate(basicPost)
        localRealmInstance.commitTransaction()
    }

    private fun updateRealmPostLikeStatus(basicPost: BasicPost, liked: Boolean) {
        val localRealmInstance = RealmManager.getDefaultRealm()
        localRealmInstance.beginTransaction()
        basicPost.liked = liked
        // The count moves with the flag and never drops below 0; unliking at 0 gives -1, which is
        // raised back to 0.
        basicPost.countLikes = basicPost.countLikes + if (liked) 1 else -1
        if (basicPost.countLikes < 0) {
            basicPost.countLikes = 0
        }
        localRealmInstance.copyToRealmOrUpdate(basicPost)
        localRealmInstance.commitTransaction()
    }

    /**
     * Optimistic follow change. The new flag is set inside a transaction and copied into Realm
     * only for a managed user, while an unmanaged one changes only in memory. The button is
     * rebound with its new label and enabled again before the request is sent.
     */
    private fun updateUserFollowStatus(followingUser: User, isFollowing: Boolean) {
        val remoteCallback: RemoteUserProfileResultsApiCallback = object : RemoteUserProfileResultsApiCallback(null) {
            // On failure, the user is written back to the follow state from before the request,
            // and a failed follow also lowers the follower count by one. The button is rebound only
            // if this holder still shows that same user.
            override fun onErrorCaught() {
                val localRealmInstance = RealmManager.getDefaultRealm()
                localRealmInstance.executeTransaction {
                    if (isFollowing) {
                        followingUser.countUserFollowers = followingUser.countUserFollowers - 1
                    }
                    followingUser.isLocalUserFollowing = !isFollowing
                    localRealmInstance.copyToRealmOrUpdate(followingUser)
                }
                localRealmInstance.close()
                val username = if (followingUser.username != null) followingUser.username else "user"
                ObtaniaToast.show(
                    R.string.Sorry_something_went_wrong_with_following_username.asString(
                        username
                    )
                )
                if (attachedUser == followingUser) {
                    onBindFollowButton(followingUser)
                }
            }

            override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                super.onSuccessResult(response)
                // A friend-request event is recorded on every success, and the following-creator
                // event is recorded only when the response says the local user now follows.
                AnalyticsLibraryManager.trackFriendRequest(followingUser.identifier, followingUser.username)
                response.results?.apply {
                    if (isLocalUserFollowing) {
                        AnalyticsLibraryManager.trackUserIsFollowingCreator(followingUser, tabName, screenName, segmentName)
                    }
                }
            }
        }
        val localRealmInstance = RealmManager.getDefaultRealm()
        localRealmInstance.beginTransaction()
        followingUser.isLocalUserFollowing = isFollowing
        if (followingUser.isManaged()) {
            localRealmInstance.copyToRealmOrUpdate(followingUser)
        }
        localRealmInstance.commitTransaction()
        localRealmInstance.close()
        onBindFollowButton(followingUser)
        if (!isFollowing) {
            NetworkHelper.UnfollowUser(followingUser.identifier, remoteCallback)
        } else {
            NetworkHelper.FollowUser(followingUser.identifier, remoteCallback)
            // The button now reads Unfollow, so the label the user tapped is rebuilt from
            // isFollowingLocalUser for the analytics event.
            val buttonText = (if (followingUser.isFollowingLocalUser) R.string.Follow_Back else R.string.Follow).asString()
            AnalyticsLibraryManager.trackFollowButtonClicked(buttonText, tabName, screenName, segmentName)
        }
    }

    /**
     * Follows a drag directly and clamps it to ±max travel; with a 500 px card, dX 600 gives 400.
     */
    override fun slideCardView(dX: Float) {
        cancelCardViewAnimations()
        val minTranslation = -maxCardViewTranslation
        binding.postDisplayCardView.translationX = MathUtils.clamp(dX, minTranslation, -minTranslation)
        setOptionsContainerAlphaAndSharingVisibility()
    }

    companion object {
        /**
         * Inflates the row without attaching it to the parent, since the RecyclerView attaches
         * holder views itself.
         */
        fun newInstance(
            parent: ViewGroup,
            location: BasicPostViewLocation,
            subScreen: Screen,
            tabName: TabName,
            screenName: ScreenName,
            segmentName: SegmentName
        ): StoryboardViewHolder {
            return StoryboardViewHolder(
                ItemRowStoryboardPostBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                location,
                subScreen,
                tabName,
                screenName,
                segmentName
            )
        }
    }
}
