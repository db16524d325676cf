/*
 * Binds one feed post card and drives its horizontal swipe, which exposes a strip of collectibles
 * on one side and a row of share buttons on the other. onBind detaches the previous post through
 * onUnBind, stores the post in basicPostAttached and fills the author header, media, text, like
 * and comment controls and, for listings, the price and buy button. Likes, hides and follows are
 * written to Realm first and then sent to the server, and a failed like is written back to its old
 * state. The swipe position lives only in cardView.translationX: slide, fling, settle, bounce and
 * close all read or animate it, and each frame recomputes the options container's alpha and which
 * side is shown. Countdown ticks and deselection calls rebuild the listing's buy button.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.AnalyticsLibraryManager.Screen
import com.obtania.networking.analytics.AnalyticsLibraryManager.ShelfieShareButton
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.ScreenName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.SegmentName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.TabName
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary.BasicPostViewLocation
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary.ShareDestination
import com.obtania.obtania.classes.ext.asOrdinalString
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
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.asVectorDrawable
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper.ImageCategory
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.data.ShelfieObtania
import com.obtania.obtania.models.ext.ifManaged
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaExpandableTextView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingRelativeLayout
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.DualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.FileUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.asSplitCountDownTimeString
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable
import com.obtania.obtania.ui.extensions.trackShelfiePraised
import com.obtania.obtania.ui.extensions.trackShelfieShared
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import com.obtania.obtania.utils.RealmUtils
import io.realm.RealmChangeListener
import io.realm.RealmObject
import java.util.Date
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

/**
 * View holder for one BasicPost row; location and subScreen feed analytics and the follow-button
 * rule, and the three navigation names go into the username and follow analytics events.
 */
class BasicPostViewHolder(
    itemView: View,
    private val location: BasicPostViewLocation,
    private val subScreen: Screen,
    val tabName: TabName,
    val screenName: ScreenName,
    val segmentName: SegmentName
) : BasePostViewHolder(itemView), CountDownListener, DeselectItemsInterface {
    /**
     * Resolved through applicationViewModels and used only to start a listing purchase from the
     * buy button.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()
    /**
     * Owns the author header views; this holder gives it the post, channel or user and the click
     * listener, and forwards each countdown tick to it.
     */
    private val basicPostProfileStandard: BasicPostProfileStandard = BasicPostProfileStandard(itemView)
    private val followButtonTextView: ObtaniaTextView = itemView.findViewById(R.id.follow_button_textview)
    private val postFandomTextView: ObtaniaTextView = itemView.findViewById(R.id.post_fandom_textview)
    private val needItBadgeTextView: ObtaniaTextView = itemView.findViewById(R.id.listing_need_it_badge_textview)
    private val postDisplayContainer: SelfSizingRelativeLayout = itemView.findViewById(R.id.post_display_container)
    private val videoImageView: ObtaniaImageView = itemView.findViewById(R.id.post_videoimageview)
    private val postTitleTextView: ObtaniaTextView = itemView.findViewById(R.id.post_title_textview)
    private val postPrintNumberTextView: ObtaniaTextView = itemView.findViewById(R.id.post_print_number_textview)
    private val postPriceTextView: ObtaniaTextView = itemView.findViewById(R.id.post_price_textView)
    private val postBuyButton: DualStateMaterialButton = itemView.findViewById(R.id.post_buy_button)
    private val postPrizeTextView: ObtaniaTextView = itemView.findViewById(R.id.post_prize_textview)
    private val postPrizeRightTagView: View = itemView.findViewById(R.id.post_prize_rightag)
    private val postSaleEndTextView: ObtaniaTextView = itemView.findViewById(R.id.post_sale_end_textview)
    private val postDescriptionTextView: ObtaniaExpandableTextView = itemView.findViewById(R.id.post_description_textview)
    private val postShowMoreButton: View = itemView.findViewById(R.id.post_showmore_button)
    private val overflowButton: ObtaniaImageView = itemView.findViewById(R.id.overflow_button)
    private val commentButton: ObtaniaImageView = itemView.findViewById(R.id.comment_button)
    private val commentCountTextView: ObtaniaTextView = itemView.findViewById(R.id.comment_textview)
    private val likeButton: MaterialCheckBox = itemView.findViewById(R.id.like_button)
    private val likeCountTextView: ObtaniaTextView = itemView.findViewById(R.id.like_textview)
    private val likeAnimatedImageView: ObtaniaImageView = itemView.findViewById(R.id.like_animation_imageview)
    override val optionsContainer: ConstraintLayout = itemView.findViewById(R.id.options_container)
    private val cardView: MaterialCardView = itemView.findViewById(R.id.post_display_cardview)
    private val obtaniaListGroup: Group = itemView.findViewById(R.id.group_obtania_list)
    private val shareOptionsGroup: Group = itemView.findViewById(R.id.group_share_options)
    private val shareSnapChatButton: ObtaniaImageView = itemView.findViewById(R.id.share_snapchat)
    private val shareFacebookButton: ObtaniaImageView = itemView.findViewById(R.id.share_facebook)
    private val shareTwitterButton: ObtaniaImageView = itemView.findViewById(R.id.share_twitter)
    private val shareInstagramButton: ObtaniaImageView = itemView.findViewById(R.id.share_instagram)
    private val shareChatButton: ObtaniaImageView = itemView.findViewById(R.id.share_chat)
    private val shareEmailButton: ObtaniaImageView = itemView.findViewById(R.id.share_email)
    private val shareOtherButton: ObtaniaImageView = itemView.findViewById(R.id.share_other)
    /**
     * Share buttons whose scale grows as the card is swiped far enough to reveal them; they are
     * looped over in setOptionsContainerAlphaAndSharingVisibility.
     */
    private val shareButtons: ArrayList<ObtaniaImageView> = arrayListOf(
        shareSnapChatButton, shareFacebookButton, shareTwitterButton, shareInstagramButton,
        shareChatButton, shareEmailButton, shareOtherButton
    )
    /**
     * Tint of an active buy button.
     */
    private val enabledBuyButtonColor: Int = R.color.obtania_pink.asColor()
    /**
     * The same colour at alpha 80 out of 255, used as the tint of a sold or expired buy button.
     */
    private val disabledBuyButtonColor: Int = ColorUtils.setAlphaComponent(enabledBuyButtonColor, 80)
    override val obtaniaListRecyclerView: LinearRecyclerView = itemView.findViewById(R.id.quiddlist_recyclerview)
    private val shinyStartLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shiny_star_layout)
    /**
     * Heart animation played over the media on a double tap; the listener below keeps the image
     * visible only while it runs.
     */
    private val likePostAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.like_post)
    /**
     * A single handler holds the delayed settle and bounce runnables, so cancelCardViewAnimations
     * can remove both before any new card movement.
     */
    private val cardViewAnimationHandler: Handler = Handler()
    private val cardViewSettleRunnable: Runnable = Runnable { settleCardView() }
    private val cardViewBounceRunnable: Runnable = Runnable { bounceCardView() }
    private val shelfiePostObtaniaListAdapter: ShelfiePostShelfieObtaniaListAdapter = ShelfiePostShelfieObtaniaListAdapter()
    /**
     * Set from the post on bind and to -1 on unbind.
     */
    private var postId: Long = 0
    /**
     * The post's author while a follow button is shown for them; it holds the Realm change
     * listener, so it must be cleared through onUnBind before another user is attached.
     */
    var attachedUser: User? = null
    /**
     * Refreshes the header and follow button whenever the attached Realm user changes, for example
     * after a follow is saved.
     */
    private val userRealmChangeListener = RealmChangeListener<User> { userRealmChangeListenerHandler(it) }
    /**
     * Created lazily on the first non-showcase bind and reused by every later bind of this holder.
     */
    private var doubleTapGestureDetector: GestureDetector? = null
    /**
     * Derived from publishDate on bind; the countdown reads it through targetTime.
     */
    private var postDate: Date? = null
    /**
     * Stays false until the card is first swiped toward the collectibles strip for the current
     * post, so the list is built at most once per bind.
     */
    private var isObtaniaListLoaded = false
    /**
     * Handed to the buy button each time it is configured.
     */
    private var parentDeselectItemsInterface: DeselectItemsInterface? = null

    fun getVideoImageView() = videoImageView

    init {
        // The animated heart is shown only for the span of the like animation and hidden again
        // when it ends.
        likePostAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                likeAnimatedImageView.visible()
            }

            override fun onAnimationEnd(animation: Animation) {
                likeAnimatedImageView.gone()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // GradientDrawable.cornerRadii takes eight values, an x and y radius for each of the four
        // corners, so both callbacks give every corner the same 8dp rounding.
        val roundedCornerSize = 8f.dpToPx()
        val updateGradientDrawableBorder =
            ObtaniaViewUtils.GradientDrawableModifyCallback { drawableBorder ->
                drawableBorder?.setStroke(1, R.color.darkTextColor.asColor())
                drawableBorder?.cornerRadii = floatArrayOf(
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize
                )
            }
        val updateGradientDrawableBackground =
            ObtaniaViewUtils.GradientDrawableModifyCallback { backgroundBorder ->
                backgroundBorder?.setColor(R.color.lightBackgroundColor2.asColor())
                backgroundBorder?.cornerRadii = floatArrayOf(
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize,
                    roundedCornerSize
                )
            }
        // Applies the border and background callbacks to the layers with these two IDs in the
        // options container's layer-list background, pairing each ID with the callback at the same
        // index.
        ObtaniaViewUtils.setLayerListBackgroundColorFilters(
            optionsContainer,
            intArrayOf(R.id.layer_border, R.id.layer_background),
            arrayOf(updateGradientDrawableBorder, updateGradientDrawableBackground)
        )

        // The collectibles strip uses one adapter for the holder's whole lifetime; binds only swap
        // its list.
        obtaniaListRecyclerView.adapter = shelfiePostObtaniaListAdapter
        postPrizeTextView.background = R.drawable.ic_prize_tag_leftside.asVectorDrawable()
    }

    /**
     * Runs only while a post is attached; after unbind the listener has nothing to refresh.
     */
    private fun userRealmChangeListenerHandler(user: User) {
        basicPostAttached?.let {
            basicPostProfileStandard.updateViews(it, user)
            onBindFollowButton(user)
        }
    }

    /**
     * Listings never play the heart animation, matching setupPostInfo, which hides every like
     * control for them.
     */
    private fun animateLike() {
        basicPostAttached?.let {
            if (it.obtaniaPostType != ObtaniaPostType.LISTING) {
                likeAnimatedImageView.startAnimation(likePostAnimation)
            }
        }
    }

    /**
     * Hint animation: slides the card halfway toward the share side with an overshoot over one
     * second, then eases it back to zero over another second. For a 500 px card the max
     * translation is 400, so it goes to -200 and returns.
     */
    private fun bounceCardView() {
        cancelCardViewAnimations()
        cardView.animate()
            .translationX(-(getMaxCardViewTranslation() / 2.0f))
            .setDuration(1000)
            .setUpdateListener {
                setOptionsContainerAlphaAndSharingVisibility()
            }
            .setInterpolator(OvershootInterpolator())
            .withEndAction {
                cardView.animate()
                    .translationX(0f)
                    .setDuration(1000)
                    .setUpdateListener {
                        setOptionsContainerAlphaAndSharingVisibility()
                    }
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            .start()
    }

    /**
     * The value is passed to postDisplayContainer.setRatio: 1.0 for a user post that is neither a
     * figure post nor a sticker post, and the fixed 0.6035714 for all others.
     */
    private fun calculateBasicPostHeaderRatio(post: BasicPost): Float {
        if (post.isUserPost() && !post.isUserObtaniaFigurePost() && !post.isUserObtaniaStickerPost()) {
            return 1.0f
        } else {
            return 0.6035714f
        }
    }

    /**
     * Stops any running card animation and drops pending settle and bounce posts, so a later
     * gesture is never overridden by a stale delayed animation.
     */
    private fun cancelCardViewAnimations() {
        cardView.animate()?.cancel()
        cardViewAnimationHandler.removeCallbacks(cardViewSettleRunnable)
        cardViewAnimationHandler.removeCallbacks(cardViewBounceRunnable)
    }

    /**
     * Resets the loaded flag with the list, so showObtaniaList rebuilds the strip on its next
     * call.
     */
    private fun clearObtaniaList() {
        isObtaniaListLoaded = false
        shelfiePostObtaniaListAdapter.setObtaniaList(ArrayList())
    }

    /**
     * The card can move at most four fifths of its width, e.g. 400 px for a 500 px card; a width
     * of zero, before layout, gives zero.
     */
    private fun getMaxCardViewTranslation() = (cardView.width * 4) / 5f

    /**
     * A when expression must be exhaustive, so adding a ShelfieShareButton value stops this from
     * compiling until it is mapped here.
     */
    private fun getObtaniaAnalyticShareDestination(button: ShelfieShareButton): ShareDestination {
        return when (button) {
            ShelfieShareButton.MailShare -> ShareDestination.MAIL
            ShelfieShareButton.AllShare -> ShareDestination.ALL_SHARE
            ShelfieShareButton.TwitterShare -> ShareDestination.TWITTER
            ShelfieShareButton.MessagesShare -> ShareDestination.MESSAGES
            ShelfieShareButton.SnapchatShare -> ShareDestination.SNAPCHAT
            ShelfieShareButton.InstagramShare -> ShareDestination.INSTAGRAM
            ShelfieShareButton.FBMessengerShare -> ShareDestination.FACEBOOK_MESSENGER
        }
    }

    /**
     * The label is Unfollow when the local user already follows this user, Follow Back when only
     * this user follows the local user, and Follow otherwise.
     */
    internal fun onBindFollowButton(user: User) {
        followButtonTextView.apply {
            visible()
            isEnabled = true
            text = if (user.isLocalUserFollowing) {
                R.string.Unfollow.asString()
            } else {
                if (user.isFollowingLocalUser) {
                    R.string.Follow_Back.asString()
                } else {
                    R.string.Follow.asString()
                }
            }
            // The button is disabled on tap; updateUserFollowStatus rebinds it right after the
            // local save, which enables it again with the flipped label.
            setOnClickListener {
                this.isEnabled = false
                updateUserFollowStatus(user, !user.isLocalUserFollowing)
            }
        }
    }

    /**
     * Share buttons get listeners only on the local user's shelfie posts, each passing its own
     * ShelfieShareButton for analytics and file choice.
     */
    private fun onBindSharing() {
        val post = basicPostAttached
        if (post?.isUserShelfiesPost == true) {
            shareOtherButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.AllShare) }
            shareEmailButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.MailShare) }
            shareChatButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.MessagesShare) }
            shareTwitterButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.TwitterShare) }
            shareSnapChatButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.SnapchatShare) }
            shareInstagramButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.InstagramShare) }
            shareFacebookButton.setOnClickListener { shareShelfiePost(ShelfieShareButton.FBMessengerShare) }
        } else {
            shareOtherButton.setOnClickListener(null)
        }
    }

    /**
     * Fills each shelfie item's title, thumbnail and channel title from the local Realm copy of
     * that collectible. Items with no local copy still go into the result unchanged, and their IDs
     * are asked for from the current fragment.
     */
    private fun processShelfieObtaniaList(list: ArrayList<ShelfieObtania>): ArrayList<ShelfieObtania> {
        val realm = RealmManager.getDefaultRealm()
        val obtaniaIdsNotFound: ArrayList<Int> = ArrayList()
        val processedList: ArrayList<ShelfieObtania> = ArrayList()
        for (item in list) {
            val obtania = RealmUtils.findObtania(realm, item.identification)
            if (obtania == null) {
                obtaniaIdsNotFound.add(item.identification)
            } else {
                item.title = obtania.title
                item.imageNameThumbnail = obtania.imageNameThumbnail
                obtania.obtaniaSet?.channel?.title?.let {
                    item.channelTitle = it
                }
            }
            processedList.add(item)
        }

        // Only a home feed fragment or a shelfie viewer fragment is asked to fetch missing
        // collectibles; with any other current fragment nothing is fetched.
        if (obtaniaIdsNotFound.size > 0) {
            val fragment = ApplicationActivityHolder.getCurrentObtaniaBaseFragment()
            fragment?.let {
                when (it) {
                    is BaseHomeFeedFragment -> {
                        it.fetchQuidds(obtaniaIdsNotFound)
                    }
                    is ShelfieViewerFragment -> {
                        it.fetchQuidds(obtaniaIdsNotFound)
                    }
                }
            }
        }
        return processedList

    }

    /**
     * The post is hidden in Realm before the report is sent, so the card disappears without
     * waiting for the server; whether the post is the local user's is passed on to the callback.
     */
    private fun reportOrHidePost(post: BasicPost) {
        val isMyPost = post.userId == AppPrefs.getLocalUserId()
        updateRealmPostHideStatus(post, true)
        NetworkHelper.ReportFeedPost(post.identifier, ReportApiCallback(isMyPost))
    }

    /**
     * Called on every frame and position change of the card. The options container fades in as the
     * card moves toward the share side: with max translation 400 the fade range is 340, so at
     * translationX -170 alpha is 0.5, and at 0 or beyond, or at -340 or less, alpha is 1.
     */
    private fun setOptionsContainerAlphaAndSharingVisibility() {
        val maxTranslation = getMaxCardViewTranslation()
        val optionsTranslation = maxTranslation.times(0.85f)
        optionsContainer.alpha = if (cardView.translationX >= 0f || cardView.translationX <= -optionsTranslation) 1f else -cardView.translationX / optionsTranslation
        val tX = cardView.translationX
        // A positive translation reveals the obtania strip, and zero or negative reveals the share
        // buttons. The obtania group is made invisible rather than gone, so its layout is kept.
        if (tX > 0) {
            obtaniaListGroup.visible()
            shareOptionsGroup.gone()
            showObtaniaList(tX, maxTranslation)
        } else {
            obtaniaListGroup.invisible()
            shareOptionsGroup.visible()
            // Scale each share button from 0.2 up to 1 as it is revealed past the card's end
            for (shareBtn in shareButtons) {
                // Worked numbers: a 40 px button has a 60 px range; if its right edge is 30 px
                // past the card's right edge the scale is 0.2 + 30 * 0.8 / 60 = 0.6.
                val translationRange = shareBtn.width.times(1.5f)
                val shareButtonXEnd = shareBtn.x + shareBtn.width
                val cardEnd = cardView.x + cardView.width
                val translateDiff = shareButtonXEnd - cardEnd
                val scale =
                    if (translateDiff <= 0f) .2f else if (translateDiff >= translationRange) 1f else 0.2f + (translateDiff.times(.8f) / translationRange)
                shareBtn.scaleX = scale
                shareBtn.scaleY = scale
            }
        }
    }

    /**
     * Showcase posts turn the media into a drag surface that moves the image's stored focus
     * offset; every other post gets double-tap to like and single-tap to open the post URL.
     */
    private fun setUpPostImage(basicPost: BasicPost) {
        if (basicPost.isUserShowcasePost()) {
            postDisplayContainer.setOnClickListener(null)
            val showcaseData = basicPost.getShowcaseData()
            postDisplayContainer.setOnTouchListener(object : View.OnTouchListener {
                private var prevOffsetX = 0f
                private var prevOffsetY = 0f
                private var currentOffsetX = 0f
                private var currentOffsetY = 0f
                override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                    when (ev?.action) {
                        // Starts from the stored offset, kept in percent and converted here to the
                        // 0 to 1 range; missing showcase data starts at 0.
                        MotionEvent.ACTION_DOWN -> {
                            prevOffsetX = (showcaseData?.xOffsetPercentage ?: 0f) / 100f
                            prevOffsetY = (showcaseData?.yOffsetPercentage ?: 0f) / 100f
                        }
                        MotionEvent.ACTION_MOVE -> {
                            if (v != null) {
                                // The drag offset comes from the pointer's raw position relative
                                // to half the view's size, negated. For a 400 px wide view and
                                // rawX 300 the difference is 100, giving an X offset of -0.25.
                                val rawXDiff = ev.rawX - v.width / 2f
                                val rawYDiff = ev.rawY - v.height / 2f
                                currentOffsetX = -rawXDiff / v.width
                                currentOffsetY = -rawYDiff / v.height
                            }
                        }
                        MotionEvent.ACTION_UP -> {
                            // performClick keeps the touch reported as a click to accessibility
                            // services, since this listener consumes every event.
                            v?.performClick()

                            // The stored offset plus the drag offset is clamped to 0 to 1 on each
                            // axis, then written back in percent inside a Realm transaction.
                            val offsetX = (prevOffsetX + currentOffsetX).coerceAtLeast(0f).coerceAtMost(1f)
                            val offsetY = (prevOffsetY + currentOffsetY).coerceAtLeast(0f).coerceAtMost(1f)
                            if (showcaseData != null) {
                                val realm = RealmManager.getDefaultRealm()
                                realm.beginTransaction()
                                showcaseData.setPositionOffset(offsetX * 100f, offsetY * 100f)
                                realm.commitTransaction()
                            }
                        }
                    }
                    // Returning true consumes every touch, so the container's own click handling
                    // never runs for showcase posts.
                    return true
                }
            })
        } else {
            if (doubleTapGestureDetector == null) {
                doubleTapGestureDetector = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
                    // A double tap flips the like, and the heart only plays when the flip left the
                    // post liked.
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        basicPostAttached?.let {
                            toggleLike(it)
                            if (it.liked) animateLike()
                        }
                        return true
                    }

                    // A single tap is confirmed only after the double-tap window passes, so a
                    // double tap does not also open the post URL.
                    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                        basicPostAttached?.let { DeepLinker.handleUrl(itemView.context, it.url) }
                        return true
                    }
                })
            }

            postDisplayContainer.setOnClickListener(null)
            // All touches are routed to the shared gesture detector and consumed.
            postDisplayContainer.setOnTouchListener { _, event ->
                doubleTapGestureDetector?.onTouchEvent(event)
                true
            }
        }
        postDisplayContainer.setRatio(calculateBasicPostHeaderRatio(basicPost))
        postDisplayContainer.requestLayout()
        val imageCategory = if (basicPost.isUserPost()) ImageCategory.UserPost else ImageCategory.Post
        videoImageView.loadNetworkImageWithLoadingDrawable(
            imageCategory,
            basicPost.imageNameHeader?.replace(".mp4", ".gif"),
            ObtaniaGlideUtils.getInternalLoadingDrawable(itemView.context)
        )
    }

    /**
     * Snaps the card after a drag ends: under half the card's width it goes back to 0, otherwise
     * fully open on the side it is on. For a 500 px card at -300 the target is -400, so
     * flingCardView gets -100.
     */
    private fun settleCardView() {
        val threshold = cardView.width / 2f
        var toPos = getMaxCardViewTranslation()
        if (abs(cardView.translationX) < threshold) {
            toPos = 0f
        } else if (cardView.translationX < 0f) {
            toPos = -toPos
        }
        val diff = toPos - cardView.translationX
        flingCardView(diff)
    }

    /**
     * Listing and user posts open the author's profile, channel posts open the channel splash
     * screen, and all other types show the admin header with no click action.
     */
    private fun setupAuthorInfo(post: BasicPost) {
        when (post.obtaniaPostType) {
            ObtaniaPostType.LISTING, ObtaniaPostType.USER -> {
                basicPostProfileStandard.setClickListener { view ->
                    // Skip if this is your own post
                    if (basicPostAttached?.isLocalUsersPost() != true) {
                        basicPostAttached?.let { post ->
                            post.user?.let { user ->
                                RealmUtils.saveOrUpdateUser(user)
                                val bundle = BaseProfileFragment.getLaunchBundle(user.identifier)
                                RemoteUserProfileActivity.StartMe(view.context, bundle)
                                AnalyticsLibraryManager.trackUserNameClicked(user.username, tabName, screenName, segmentName)
                            }
                        }
                    }

                }
                basicPostProfileStandard.updateViews(post)
            }
            ObtaniaPostType.CHANNEL -> {
                basicPostProfileStandard.setClickListener { view ->
                    basicPostAttached?.let { post ->
                        ChannelSplashScreenActivity.StartMe(view.context, post.channelId)
                    }
                }
                basicPostProfileStandard.updateViews(post.channel)
            }
            else -> {
                basicPostProfileStandard.clickListener = null
                basicPostProfileStandard.updateViewsForAdminPost()
            }
        }
    }

    /**
     * Fills the listing title, print line, fandom, price and badges, then the buy button. A
     * missing listing gives a price of 0 and fallback title and fandom texts.
     */
    private fun setupListingInfo(post: BasicPost) {
        setUpPostImage(post)
        val obtaniaListing = post.listing
        val givenAskingPrice = obtaniaListing?.coins?.toInt() ?: 0

        postTitleTextView.text = obtaniaListing?.obtaniaName ?: "UNKNOWN"
        postTitleTextView.hideIfEmptyText(true)

        // Formats edition as an ordinal and print number and total with grouping separators; with
        // no listing the text is null and the view is hidden below.
        postPrintNumberTextView.text = obtaniaListing?.let {
            R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                it.edition.asOrdinalString(),
                it.printNumber.asCommaString(),
                it.printTotal.asCommaString()
            )
        }

        postPrizeTextView.text = givenAskingPrice.asCommaString()
        postPrizeTextView.hideIfEmptyText(true)
        // The price tag's right piece copies the visibility of its left piece, so the two always
        // show and hide together.
        postPrizeRightTagView.visibility = postPrizeTextView.visibility

        postPrintNumberTextView.hideIfEmptyText(true)
        // The shiny star appears only for shiny listings that also have print-number text.
        if (postPrintNumberTextView.text != null && post.listing != null && post.listing?.isShinyListing() == true) {
            shinyStartLayout.visible()
        } else {
            shinyStartLayout.gone()
        }

        postFandomTextView.text = obtaniaListing?.fandomName ?: "Unknown Fandom"
        postFandomTextView.hideIfEmptyText(true)
        needItBadgeTextView.visibleIf({ post.listing?.isShinyListing() == true })

        // Coin icon drawn beside the price, sized by the extension with the value 40.
        val shinyGoldCoinIcon = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40)
        postPriceTextView.apply {
            this.visible()
            this.text = givenAskingPrice.asCommaString()
            this.intrinsicDrawables(shinyGoldCoinIcon)
            this.compoundDrawablePadding = 4f.dpToPxInt()
            this.hideIfEmptyText(true)
        }

        updateListingBuyInfo(post)
    }

    /**
     * Builds the shared body of every post: media, title, description, overflow menu and, for
     * non-listing posts, the like and comment controls. channelHighlightColor is the comment
     * screen colour used unless a channel supplies its own.
     */
    private fun setupPostInfo(post: BasicPost, channelHighlightColor: Int) {
        setUpPostImage(post)

        when (post.obtaniaPostType) {
            ObtaniaPostType.LISTING -> setupListingInfo(post)
            else -> {
                postTitleTextView.text = post.title
                postTitleTextView.hideIfEmptyText(true)
                postPrintNumberTextView.text = null
                postPrintNumberTextView.hideIfEmptyText(true)
                shinyStartLayout.gone()
                // Non-listing posts hide every listing-only view, so a recycled row never keeps a
                // previous listing's price or buy button.
                listOf(
                    postFandomTextView, needItBadgeTextView, postSaleEndTextView,
                    postBuyButton, postPriceTextView, postPrizeTextView, postPrizeRightTagView
                ).gone()
            }
        }

        // Blank text becomes an empty string; listing text is wrapped in the FOR_SALE format
        // string.
        val postText = when {
            post.text.isNullOrBlank() -> ""
            post.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.FOR_SALE.asString(post.text)
            else -> post.text
        }

        val clickToggleExpand = View.OnClickListener { postDescriptionTextView.toggle() }
        postDescriptionTextView.apply {
            setLinkTextColor(R.color.black_100_100.asColor())
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            // Hashtags and mentions are turned into links, which is why LinkMovementMethod is set
            // and the tap highlight is made transparent.
            text = ObtaniaStringUtils.searchTextForHashtagsAndMentions(itemView.context, postText)
            hideIfEmptyText(true)
            // Each bind collapses the description, so a recycled row never opens expanded.
            collapse()
            setOnClickListener(clickToggleExpand)
            stateListener = (object : ObtaniaExpandableTextView.Companion.StateListener {
                override fun onStateChanging(goingToBeExpanded: Boolean) {
                    postShowMoreButton.visibleIf({ goingToBeExpanded }, true)
                }

                override fun onStateChanged(isExpanded: Boolean) {}
            })
        }
        postShowMoreButton.apply {
            invisible()
            setOnClickListener(clickToggleExpand)
            // Expandability is only known after layout, so the show-more button stays invisible
            // and is shown on a posted check once the text is collapsed but could expand.
            post { if (postDescriptionTextView.isExpandable() && !postDescriptionTextView.isExpanded()) visible() }
        }

        overflowButton.apply {
            // The overflow menu shows for the local user's own posts, for any user post, and for
            // every post when the local user is an admin.
            visibleIf({ post.isLocalUsersPost() || post.isUserPost() || AppPrefs.isAdmin() })
            setOnClickListener { view ->
                basicPostAttached?.let {
                    showOverflowSheetDialog(view.context, it)
                }
            }
        }

        // Listings stop here with the like and comment controls hidden, so none of the listeners
        // below are set for them.
        when (post.obtaniaPostType) {
            ObtaniaPostType.LISTING -> {
                listOf(likeAnimatedImageView, likeButton, likeCountTextView, commentButton, commentCountTextView).gone()
                return
            }
            else -> {}
        }

        likeButton.isChecked = post.liked
        likeButton.setOnClickListener {
            basicPostAttached?.let {
                toggleLike(it)
            }
        }
        likeButton.visible()

        likeCountTextView.setOnClickListener { v: View ->
            if (post.countLikes <= 0) return@setOnClickListener
            BaseFollowerUserListActivity.StartMeWithPostId(v.context, post.identifier, R.color.barColorListing.asColor())
        }
        likeCountTextView.text = R.plurals.Likes_Count.asQuantityString(post.countLikes)
        likeCountTextView.visible()

        val onCommentClicked = View.OnClickListener { v: View ->
            basicPostAttached?.let {
                var highlightColorInt = channelHighlightColor

                // Channel posts that have their channel use its highlight colour, or white if it
                // has none; all others use the colour passed to onBind.
                if (it.isChannelPost() && it.channel != null) {
                    highlightColorInt = it.channel?.highlightColor ?: Color.WHITE
                }

                CommentListActivity.StartMe(v.context, it.identifier, highlightColorInt)
            }
        }

        commentButton.setOnClickListener(onCommentClicked)
        commentButton.visible()

        commentCountTextView.setOnClickListener(onCommentClicked)
        commentCountTextView.text = R.plurals.Comment_Count.asQuantityString(post.countComments)
        commentCountTextView.visible()
    }

    /**
     * Logs the tap and the share, then downloads the share variant of the header image to a temp
     * file, and the listener finishes the share for this button.
     */
    private fun shareShelfiePost(button: ShelfieShareButton) {
        AnalyticsLibraryManager.trackShelflieShareButtonTapped(button)

        basicPostAttached?.let {
            AnalyticsLibraryManager.trackShelfieShared(it, location, getObtaniaAnalyticShareDestination(button))
        }

        val imageName = basicPostAttached?.imageNameHeader ?: ""
        // Video posts shared to Snapchat or Instagram keep the mp4, so "clip.mp4" stays as it is,
        // while other destinations get "clip-share.gif". Other files take the last four characters
        // as the extension, so "pic.jpg" becomes "pic-share.jpg".
        val imageNameWithShare = if (imageName.endsWith(".mp4", true)) {
            // Its an mp4
            if (button != ShelfieShareButton.SnapchatShare && button != ShelfieShareButton.InstagramShare) {
                val base = imageName.substring(0, imageName.length - 4)
                base + "-share" + ".gif"
            } else {
                imageName
            }
        } else {
            val base = imageName.substring(0, imageName.length - 4)
            val extension = imageName.substring(imageName.length - 4)
            "$base-share$extension"
        }
        FileUtils.DownloadFileToTemp(imageNameWithShare, ImageCategory.Shelfie, ShelfieShareDownloadListener(button))
    }

    /**
     * Used for sold and expired listings: both texts match, the button is set to its primary state
     * without animation or sound, and it has the translucent tint and no click listener.
     */
    private fun showDisableBuyButton(text: String) {
        postBuyButton.apply {
            primaryText = text
            secondaryText = text
            changeState(finalIsSecondaryState = false, animated = false, playSound = false)
            isEnabled = false
            setTextColor(R.color.lightTextColor.asColor())
            strokeColor = null
            backgroundTintList = ColorStateList.valueOf(disabledBuyButtonColor)
            setParentDeselectItemsInterface(parentDeselectItemsInterface)
            visible()
            setOnClickListener(null)
        }
    }

    /**
     * The button has two steps: the first tap shows the Confirm text, and the listener runs the
     * purchase. When purchasedPriceAccepted is true the current state is kept, so a countdown tick
     * does not undo a pending confirmation; deselectAll passes false with animation so the button
     * animates back.
     */
    private fun showEnableBuyButton(
        text: String,
        purchasedPriceAccepted: Boolean,
        animateOnce: Boolean,
        listener: (View) -> Unit
    ) {
        postBuyButton.apply {
            primaryText = text
            secondaryText = R.string.Confirm.asString()
            primarySoundFile = "buy_button_tap.mp3"
            secondarySoundFile = "buy_button_confirm.mp3"
            setParentDeselectItemsInterface(parentDeselectItemsInterface)
            isEnabled = true
            if (!purchasedPriceAccepted) {
                changeState(false, animated = animateOnce, playSound = false)
            }
            setTextColor(R.color.lightTextColor.asColor())
            strokeColor = null
            backgroundTintList = ColorStateList.valueOf(enabledBuyButtonColor)
            visible()
        }
        postBuyButton.setOnClickListener(listener)
    }

    /**
     * Own listings offer Remove Listing, other own posts Delete Post, and other people's listings
     * or posts Report Listing or Report Post; every option runs the same reportOrHidePost.
     */
    private fun showOverflowSheetDialog(context: Context, post: BasicPost) {
        val isMyPost = post.isLocalUsersPost()

        val stringResId = when {
            isMyPost && post.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.Remove_Listing
            isMyPost -> R.string.Delete_Post
            post.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.Report_Listing
            else -> R.string.Report_Post
        }
        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(stringResId, R.color.declineColor.asColor(),
                { _: View ->
                    reportOrHidePost(post)
                })
            .setDismissAfterClick(true)
            .show(context)
    }

    /**
     * Builds the strip on first use for the local user's shelfie posts, then slides each visible
     * child in step with the card. With two items the divisor is min(5, 9) = 5; at max translation
     * 400 each step is 80 and the full range 240, so at tX 200 the first child is at (200 - 80) /
     * 240 = 0.5 and sits half a width left of its place.
     */
    private fun showObtaniaList(tX: Float, maxTranslation: Float) {
        basicPostAttached?.let { post ->
            if (!post.isUserShelfiesPost) return

            if (!isObtaniaListLoaded) {
                val obtaniaList = processShelfieObtaniaList(post.shelfieQuidds)
                shelfiePostObtaniaListAdapter.setObtaniaList(obtaniaList)
                isObtaniaListLoaded = true
            }

            // The divisor grows with the item count only up to 6 items, so longer lists keep the
            // same spacing.
            val maxTranslationCap = 6.0f
            val childCount = min(shelfiePostObtaniaListAdapter.itemCount + 3.0f, maxTranslationCap + 3.0f)
            val translationApplied = maxTranslation / childCount
            var currentOffset = 1
            val totalTranslation = translationApplied * 3
            for (i in 0 until obtaniaListRecyclerView.childCount) {
                val vh = obtaniaListRecyclerView.getChildViewHolder(obtaniaListRecyclerView.getChildAt(i)) ?: continue
                val percentage = MathUtils.clamp(tX - ((currentOffset) * translationApplied), 0f, totalTranslation) / totalTranslation
                vh.itemView.translationX = percentage * vh.itemView.width - vh.itemView.width
                currentOffset++
            }
        }
    }

    /**
     * The new like state and count are saved and shown before the request; the old state goes to
     * the server, and on error Realm is set back to it and a toast is shown.
     */
    private fun toggleLike(basicPost: BasicPost) {
        val oldLikedState = basicPost.liked
        updateRealmPostLikeStatus(basicPost, !basicPost.liked)

        likeButton.isChecked = basicPost.liked
        likeCountTextView.text = R.plurals.Likes_Count.asQuantityString(basicPost.countLikes)

        NetworkHelper.ToggleFeedPostFavoriteStatus(basicPost.identifier,
            oldLikedState, object : BasicPostApiCallback(null) {
                override fun onErrorCaught() {
                    super.onErrorCaught()
                    updateRealmPostLikeStatus(basicPost, oldLikedState)
                    ObtaniaToast.showShort(R.string.failure_to_perform_action)
                }
            })
        // Only a change from unliked to liked is logged as praise.
        if (!oldLikedState) {
            AnalyticsLibraryManager.trackShelfiePraised(basicPost, location)
        }
    }

    /**
     * Sets the post's hide flag and saves the post to Realm in one transaction.
     */
    private fun updateRealmPostHideStatus(post: BasicPost, hide: Boolean) {
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        post.setHide(hide)
        realm.copyToRealmOrUpdate(post)
        realm.commitTransaction()
    }

    /**
     * Adds or removes one like and floors the count at zero, so unliking a post with count 0
     * leaves 0 rather than -1.
     */
    private fun updateRealmPostLikeStatus(post: BasicPost, isLiked: Boolean) {
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        post.setLiked(isLiked)
        post.setCountLikes(post.countLikes + if (isLiked) 1 else -1)
        if (post.countLikes < 0) {
            post.setCountLikes(0)
        }
        realm.copyToRealmOrUpdate(post)
        realm.commitTransaction()
    }

    /**
     * Saves the new follow state locally and rebinds the button before the request. Unfollows use
     * a plain profile callback, while follows use a callback given this holder and are also logged
     * with a label that tells Follow from Follow Back.
     */
    private fun updateUserFollowStatus(user: User, follow: Boolean) {
        val remoteUserProfileResultsApiCallback = RemoteUserProfileResultsApiCallback(null)
        val realm = RealmManager.getDefaultRealm()
        realm.beginTransaction()
        user.isLocalUserFollowing = follow
        if (user.isManaged) {
            realm.copyToRealmOrUpdate(user)
        }
        realm.commitTransaction()
        realm.close()

        onBindFollowButton(user)

        if (!follow) {
            NetworkHelper.UnfollowUser(user.identifier, remoteUserProfileResultsApiCallback)
        } else {
            NetworkHelper.FollowUser(user.identifier, FollowStatusApiCallback(user, this))
            val followTypeFollowString =
                if (user.isFollowingLocalUser) R.string.Follow_Back.asString() else R.string.Follow.asString()
            AnalyticsLibraryManager.trackFollowButtonClicked(followTypeFollowString, tabName, screenName, segmentName)
        }

    }

    /**
     * Puts the card back at rest at once, with no animation, and refreshes the options container
     * to match.
     */
    override fun closeCardView() {
        cancelCardViewAnimations()
        cardView.translationX = 0f
        setOptionsContainerAlphaAndSharingVisibility()
    }

    /**
     * Called when another item is selected; it returns an unconfirmed buy button to its first
     * state with animation.
     */
    override fun deselectAll() {
        if (basicPostAttached?.obtaniaPostType == ObtaniaPostType.LISTING) {
            updateListingBuyInfo(basicPostAttached, purchasedPriceAccepted = false, animateOnce = true)
        }
    }

    /**
     * The target is the fully open width in the fling's direction, or 0 when the fling goes
     * against the side the card is on. For a 400 px max, velocity -100 at translationX 100 closes
     * the card, while at -300 it opens to -400; zero velocity gives sign 0 and always moves to 0.
     */
    override fun flingCardView(velocityX: Float, forceOpen: Boolean) {
        cancelCardViewAnimations()
        val direction: Float = sign(velocityX)
        var toPos = 0f
        if (forceOpen) {
            toPos = getMaxCardViewTranslation()
        } else {
            if (!(velocityX > 0 && cardView.translationX < 0 ||
                velocityX < 0 && cardView.translationX > 0)
            ) {
                toPos = getMaxCardViewTranslation()
            }
        }
        cardView.animate().translationX(toPos * direction).setDuration(300L)
            .setUpdateListener(AnimatorUpdateListener { setOptionsContainerAlphaAndSharingVisibility() } )
            .start()
    }

    override val cardViewTranslationX get() = cardView.translationX

    override val mainImageView: ImageView get() = videoImageView

    /**
     * Countdown target, 0 when no post is bound.
     */
    override val targetTime: Long get() = postDate?.time ?: 0

    /**
     * Listing buy info is rebuilt on every tick with purchasedPriceAccepted true, which refreshes
     * the end time without resetting a pending confirmation.
     */
    override fun onTimeTick(currentTimeMillis: Long, timeLeft: Long) {
        basicPostProfileStandard.onTimeTick(currentTimeMillis, timeLeft)
        if (basicPostAttached?.obtaniaPostType == ObtaniaPostType.LISTING) {
            updateListingBuyInfo(basicPostAttached, purchasedPriceAccepted = true)
        }
    }

    /**
     * Always unbinds first, so the previous user's listener and animation never reach the new
     * post.
     */
    fun onBind(basicPost: BasicPost, channelHighlightColor: Int) {
        onUnBind()

        likeAnimatedImageView.invisible()

        postId = basicPost.identifier.toLong()
        // Date takes milliseconds, and publishDate is divided by 1000 before being used as that
        // value.
        postDate = Date(basicPost.publishDate / 1000)

        basicPostAttached = basicPost

        setupAuthorInfo(basicPost)
        setupPostInfo(basicPost, channelHighlightColor)

        // Runs one tick right away, so the header and listing countdown are correct before the
        // first timer tick.
        val currentTime = System.currentTimeMillis()
        onTimeTick(currentTime, postDate?.let { it.time - currentTime } ?: 0)

        // Recycled rows may still be swiped open, so the card is reset and any pending animation
        // dropped.
        cardView.translationX = 0f
        cancelCardViewAnimations()

        // A follow button shows only on another user's shelfie post, and never on the Following
        // screen; the change listener is added only when ifManaged yields a RealmObject.
        if (basicPost.isUserShelfiesPost && !basicPost.isLocalUsersPost() && subScreen != Screen.Following) {
            attachedUser = basicPost.user
            attachedUser?.let {
                (it.ifManaged() as? RealmObject)?.addChangeListener(userRealmChangeListener)
                onBindFollowButton(it)
            }

        } else {
            followButtonTextView.gone()
            followButtonTextView.setOnClickListener(null)
            attachedUser = null
        }

        onBindSharing()
        // Clears the obtania strip and its loaded flag, so the list is rebuilt lazily from this post
        // the next time the card is swiped right.
        clearObtaniaList()
    }

    /**
     * Detaches the Realm listener from the same user it was added to, then stops the like
     * animation.
     */
    fun onUnBind() {
        postId = -1L
        postDate = null
        basicPostAttached = null
        attachedUser?.let {
            (it.ifManaged() as? RealmObject)?.removeChangeListener(userRealmChangeListener)
        }
        attachedUser = null
        likeAnimatedImageView.animate().setListener(null).cancel()
    }

    fun onPauseContent() {

    }

    fun onResumeContent() {

    }

    /**
     * Schedules the hint bounce after 1.5 seconds; any slide, fling or close before then cancels
     * it.
     */
    override fun postBounceCardView() {
        cardViewAnimationHandler.postDelayed(cardViewBounceRunnable, 1500)
    }

    /**
     * Settles the card 10 ms later; a new touch before then removes this post through
     * cancelCardViewAnimations.
     */
    override fun postSettleCardView() {
        cardViewAnimationHandler.postDelayed(cardViewSettleRunnable, 10)
    }

    fun setParentDeselectItemsInterface(parentDeselectItemsInterface: DeselectItemsInterface?) {
        this.parentDeselectItemsInterface = parentDeselectItemsInterface
    }

    /**
     * Clamps a drag to plus or minus the max translation, e.g. 400 px either way for a 500 px
     * card.
     */
    override fun slideCardView(distanceToTravel: Float) {
        cancelCardViewAnimations()
        val maxDistanceToTravelAllowed = getMaxCardViewTranslation().let { -it }
        cardView.translationX = MathUtils.clamp(distanceToTravel, maxDistanceToTravelAllowed, -maxDistanceToTravelAllowed)
        setOptionsContainerAlphaAndSharingVisibility()
    }

    /**
     * With no listing the buy button and end time are hidden. Sold-out listings show a disabled
     * Sold button; unexpired listings with an end date show the countdown plus, for other users
     * only, Buy Now; all others show a disabled Expired button.
     */
    fun updateListingBuyInfo(post: BasicPost?, purchasedPriceAccepted: Boolean = false, animateOnce: Boolean = false) {
        val listing = post?.listing
        val isMyPost = post != null && (post.userId == AppPrefs.getLocalUserId())

        if (listing == null) {
            postBuyButton.gone()
            postSaleEndTextView.gone()
            return
        }

        // Update the Buy Button Text
        if (listing.isSoldOut()) {
            showDisableBuyButton(R.string.Sold.asString())
            postSaleEndTextView.gone()
        } else if (!listing.isExpired() && listing.expirationDate != null) {
            if (isMyPost) {
                postBuyButton.gone()
                postSaleEndTextView.text = R.string.Ends_in_TIME.asString(listing.expirationDate?.asSplitCountDownTimeString() ?: "")
                postSaleEndTextView.visible()
            } else {
                showEnableBuyButton(R.string.Buy_Now.asString(), animateOnce = animateOnce, purchasedPriceAccepted = purchasedPriceAccepted) {
                    billingViewModel.purchaseObtaniaListing(listing)
                }
                postSaleEndTextView.text = R.string.Ends_in_TIME.asString(listing.expirationDate?.asSplitCountDownTimeString() ?: "")
                postSaleEndTextView.visible()
            }
        } else {
            showDisableBuyButton(R.string.Expired.asString())
            postSaleEndTextView.gone()
        }
    }

    /**
     * Pushes newly fetched collectibles into the adapter and straight into the attached child
     * holders. It then notifies only the items outside the visible range: with 10 items, the first
     * visible at 2 and the last fully visible at 5, it notifies 0 to 1 and 6 to 9.
     */
    fun updateShelfieObtaniaList(sparseArrayOfQuidds: SparseArray<Obtania>) {
        basicPostAttached?.let { post ->
            if (!post.isUserShelfiesPost) return

            shelfiePostObtaniaListAdapter.updateShelfieObtaniaList(sparseArrayOfQuidds)

            for (i in 0 until obtaniaListRecyclerView.childCount) {
                val vh = obtaniaListRecyclerView.getChildViewHolder(obtaniaListRecyclerView.getChildAt(i)) ?: continue
                if (vh is ShelfiePostShelfieObtaniaViewHolder) vh.updateShelfieObtania(sparseArrayOfQuidds)
            }

            (obtaniaListRecyclerView.layoutManager as? LinearLayoutManager?)?.let {
                val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                shelfiePostObtaniaListAdapter.notifyItemRangeChanged(0, firstVisibleItemPosition)

                val lastVisibleItemPosition = it.findLastCompletelyVisibleItemPosition() + 1
                val remainingItemsRange = shelfiePostObtaniaListAdapter.itemCount - lastVisibleItemPosition
                if (remainingItemsRange > 0) {
                    shelfiePostObtaniaListAdapter.notifyItemRangeChanged(lastVisibleItemPosition, remainingItemsRange)
                }
            }
        }
    }

    companion object {
        /**
         * Inflates the basic post row layout into parent and builds the holder; location defaults
         * to the home feed following tab.
         */
        fun newInstance(
            parent: ViewGroup,
            location: BasicPostViewLocation = BasicPostViewLocation.HOME_FEED_FOLLOWING,
            subScreen: Screen,
            tabName: TabName,
            screenName: ScreenName,
            segmentName: SegmentName
        ) = BasicPostViewHolder(
            R.layout.item_row_basic_post.inflate(parent), location, subScreen,
            tabName, screenName, segmentName
        )
    }
}
