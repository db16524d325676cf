/*
 * Shows a paged feed of BasicPost items in a RecyclerView, with an optional header of trending
 * hashtags and challenges and an empty view whose text depends on feedDataType. When attached to a
 * list, the adapter installs SharingOptionsOnItemTouchListener, which splits each touch on a
 * shelfie post between sliding the card sideways, scrolling the post's inner obtania list, and
 * normal feed scrolling. It also installs a child attach listener that bounces shelfie cards as a
 * swipe hint and closes them when they leave the window. The companion flags are shared by every
 * adapter and listener in the process, so one swipe stops hints in all feeds. While a gesture owns
 * the touch, pull-to-refresh on the most recently resumed ObtaniaBaseRefreshActivity is switched
 * off, and it is switched on again on UP or CANCEL.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasePostViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasicPostViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.FeedTrendingHashtagAndChallengeViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.ShelfieViewerFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaPagedListAdapter
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.trackPostViewed
import com.obtania.obtania.utils.RealmUtils

import java.lang.Math.signum
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * actionBarColor is passed to every item bind, and the five analytics values are handed to each
 * holder built in onCreateItemViewHolder and reused when tracking views in onBindItemViewHolder.
 */
class NetworkFeedPageListAdapter(
    private val actionBarColor: Int,
    private val postLocation: ObtaniaAnalyticsLibrary.BasicPostViewLocation,
    private val subscreen: AnalyticsLibraryManager.Screen,
    private val tabName: NavigationAttributeAnalytics.TabName,
    private val screenName: NavigationAttributeAnalytics.ScreenName,
    private val segmentName: NavigationAttributeAnalytics.SegmentName
): ObtaniaPagedListAdapter<BasicPost, BasicPostViewHolder>(), DeselectItemsInterface {

    companion object {
        /**
         * Picks the empty-state content in onBindEmptyViewHolder; CHALLENGE_FEED_NEW,
         * CHALLENGE_FEED_TRENDING, CHALLENGE_FEED_WINNERS and HOME_FEED_FOLLOWING have their own
         * text, and every other value, including UNKNOWN, falls to the generic no-content view.
         */
        enum class NetworkFeedDataType {
            UNKNOWN,
            HOME_FEED_FOLLOWING,
            HOME_FEED_FEATURED,
            HOME_FEED_NEW,
            HASHTAG_FEED_TRENDING,
            HASHTAG_FEED_NEW,
            CHALLENGE_FEED_TRENDING,
            CHALLENGE_FEED_NEW,
            CHALLENGE_FEED_WINNERS,
        }

        /** Set once the user has swiped a feed post card; stops further shelfie bounce hints. */
        var hasSwipedFeedPostImage: Boolean = false

        /** Used to determine when the last time a shelfie post was bounced. */
        var lastPostBounceTimestamp: Long = 0
    }

    /**
     * The header row exists only while at least one of these two lists is non-empty, as checked in
     * isHeaderEnable.
     */
    private var challenges: MutableList<Challenge>? = null
    private var trendingHashtags: MutableList<HashTag>? = null
    /**
     * Starts as UNKNOWN, which makes the empty view show the generic no-content message.
     */
    private var feedDataType: NetworkFeedDataType = NetworkFeedDataType.UNKNOWN
    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; it stays empty until
     * onAttachedToRecyclerView, so deselectAll and the child attach callbacks do nothing before
     * then.
     */
    private var recyclerViewWeakReference = WeakReference<RecyclerView>(null)

    /**
     * Read on every countdown tick of the winners empty view; while null the target time is 0 and
     * the fallback title is shown.
     */
    private var challengeAttached: Challenge? = null
    /**
     * Both flags are computed once in init from the default realm and keep their values for the
     * adapter's lifetime.
     */
    private var hasFriends = false
    private var hasFavoriteChannels = false

    /**
     * This routes touches on shelfie posts between three targets: horizontal sliding of the card,
     * scrolling of the inner obtania list, and normal feed scrolling.
     */
    class SharingOptionsOnItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        /**
         * scrollAxis holds the axis the current gesture has locked to: NONE after DOWN and after
         * UP or CANCEL, VERTICAL once vertical travel passes the threshold or the inner list takes
         * over, HORIZONTAL once the card starts sliding.
         */
        private var AXIS_NONE = 0
        val AXIS_VERTICAL = 1
        val AXIS_HORIZONTAL = 2

        /**
         * Ten dp converted to pixels; the horizontal lock multiplies this by a value from
         * AppPrefs, while the vertical lock uses it as is.
         */
        val scrollThreshold: Float = ObtaniaViewUtils.convertDpToPx(10f)
        /**
         * Compared with GestureDetector velocities, which are in pixels per second; a fling moves
         * the card only when the horizontal speed passes this and also beats the vertical speed.
         */
        val flingThreshold = 1500f

        var scrollAxis = AXIS_NONE
        /**
         * The holder whose card or inner list the current gesture drives; it is set on a DOWN that
         * lands on the inner list, or on any not-yet-locked event inside the options container.
         */
        private var basePostViewHolder: BasePostViewHolder? = null
        /**
         * Set on DOWN when the touch starts on a shelfie's inner list rather than its video or
         * image; only then can the list claim drags or taps.
         */
        private var downWasOnShelfieObtaniaList = false
        /**
         * Once true, every scroll and fling goes to the inner list until the next DOWN resets it.
         */
        private var isScrollingShelfieObtaniaList = false
        /**
         * Snapshots of the inner list's canScrollVertically(1) and canScrollVertically(-1), taken
         * at DOWN.
         */
        private var canObtaniaListBeDraggedUp = false
        private var canObtaniaListBeDraggedDown = false
        /**
         * The card's translation read on the last unlocked event, so a horizontal slide continues
         * from where the card already sits instead of jumping back to zero.
         */
        private var initialTranslationX = 0f

        private val eventNames: SparseArray<String> = SparseArray<String>().apply {
            put(MotionEvent.ACTION_DOWN, "DOWN")
            put(MotionEvent.ACTION_UP, "UP")
            put(MotionEvent.ACTION_CANCEL, "CANCEL")
            put(MotionEvent.ACTION_MOVE, "MOVE")
            put(MotionEvent.ACTION_OUTSIDE, "OUTSIDE")
        }

        /**
         * event.action still carries pointer index bits for multi-touch actions; those values are
         * not in the table and are logged as UNKNOWN.
         */
        private fun getEventName(eventId: Int): String {
            return eventNames[eventId] ?: "UNKNOWN"
        }

        /**
         * Fed from both onInterceptTouchEvent and onTouchEvent, so the same detector sees the
         * whole gesture whichever method receives each event.
         */
        private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (isScrollingShelfieObtaniaList) {
                    ObtaniaLog.debugOnly("fling the list")
                    // The vertical velocity is negated so that a downward finger fling moves the
                    // list toward its top.
                    basePostViewHolder?.obtaniaListRecyclerView?.fling(velocityX.toInt(), -velocityY.toInt())
                    return true
                }

                val absVelocityX = abs(velocityX)
                // Example: velocityX -2000 and velocityY 500 pass both checks (2000 > 1500 and
                // 2000 > 500), so the card is flung with -2000; velocityX 1200 moves nothing.
                if (absVelocityX > flingThreshold && absVelocityX > abs(velocityY)) {
                    basePostViewHolder?.flingCardView(velocityX)
                }

                return true
            }

            // distanceX and distanceY are the previous position minus the current one, so a
            // positive distanceY means the finger moved up since the last event.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                ObtaniaLog.debugOnly("onMoving ($distanceX, $distanceY)")
                if (isScrollingShelfieObtaniaList) {
                    ObtaniaLog.debugOnly("scroll the list")
                    // Passing the distances straight to scrollBy makes the list content follow the
                    // finger.
                    basePostViewHolder?.obtaniaListRecyclerView?.scrollBy(distanceX.toInt(), distanceY.toInt())
                    return true
                }

                if (downWasOnShelfieObtaniaList) {
                    ObtaniaLog.debugOnly("onMoving downWasOnShelfieObtaniaList")
                    // The inner list claims the gesture only when vertical motion dominates and
                    // the list can still scroll that way; at the list's edge control falls through
                    // to the axis locking below, so the feed scrolls instead.
                    if (abs(distanceY) > abs(distanceX)) {
                        ObtaniaLog.debugOnly("onMoving direction is primarily Y")
                        val draggingDown = distanceY < 0
                        val draggingUp = distanceY > 0
                        if (draggingDown && this@SharingOptionsOnItemTouchListener.canObtaniaListBeDraggedDown) {
                            ObtaniaLog.debugOnly("onMoving detected drag down")
                            isScrollingShelfieObtaniaList = true
                            scrollAxis = AXIS_VERTICAL
                            return true
                        }

                        if (draggingUp && this@SharingOptionsOnItemTouchListener.canObtaniaListBeDraggedUp) {
                            ObtaniaLog.debugOnly("onMoving detected drag up")
                            isScrollingShelfieObtaniaList = true
                            scrollAxis = AXIS_VERTICAL
                            return true
                        }
                    }
                }

                // e1 is the DOWN event, so the deltas are total travel since the touch began; the
                // horizontal check runs first, so if both thresholds are passed on the same event
                // the card slide wins.
                if (scrollAxis != AXIS_VERTICAL && e1 != null && e2 != null) {
                    val deltaX = e2.x - e1.x
                    val absDeltaX = abs(deltaX)
                    val thresholdX = scrollThreshold * AppPrefs.getInstance().retrieveShelfieHorizontalScrollThresholdMultiplier()
                    if (absDeltaX > thresholdX) {
                        scrollAxis = AXIS_HORIZONTAL
                        // Only travel beyond the threshold moves the card. Example: a 30 px
                        // threshold times a multiplier of 2 gives 60 px; a deltaX of -90 gives
                        // initialTranslationX + (90 - 60) * -1, that is 30 px further left.
                        val newTranslationX = initialTranslationX + ((absDeltaX - thresholdX) * signum(deltaX))
                        basePostViewHolder?.slideCardView(newTranslationX)

                        // Consider the current post swiped as soon as the shelfie card view slides out enough.
                        hasSwipedFeedPostImage = true

                        return true
                    }

                    val deltaY = e2.y - e1.y
                    val absDeltaY = abs(deltaY)
                    // Once the vertical lock is set, the horizontal check above is skipped for the
                    // rest of the gesture, because it only runs while scrollAxis is not VERTICAL.
                    if (absDeltaY > scrollThreshold) {
                        scrollAxis = AXIS_VERTICAL
                    }
                }

                return true
            }

            // Only taps that began on the inner list are passed on, as a click on the list child
            // under the finger; a tap on empty list space finds no child and does nothing.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (!downWasOnShelfieObtaniaList) return true
                ObtaniaLog.debugOnly("tap the list")
                if (e == null) return true

                val holder = basePostViewHolder ?: return true

                val x = e.x - holder.itemView.left - (holder.obtaniaListRecyclerView?.left ?: 0)
                // The tap arrives in this RecyclerView's coordinates, while findChildViewUnder on
                // the inner list expects that list's own coordinates, so only the item and list
                // offsets are subtracted.
                val y = e.y - holder.itemView.top - (holder.obtaniaListRecyclerView?.top ?: 0)

                val childView = holder.obtaniaListRecyclerView?.findChildViewUnder(x, y)
                childView?.callOnClick()

                return true
            }
        })

        /**
         * canScrollVertically(1) means the list has more content below, which a finger dragging up
         * reveals. When the list can still scroll toward its top, pull-to-refresh is turned off so
         * that a downward drag scrolls the list rather than starting a refresh.
         */
        private fun onObtaniaListOnDown() {
            downWasOnShelfieObtaniaList = true
            canObtaniaListBeDraggedUp = basePostViewHolder?.obtaniaListRecyclerView?.canScrollVertically(1) ?: false
            canObtaniaListBeDraggedDown = basePostViewHolder?.obtaniaListRecyclerView?.canScrollVertically(-1) ?: false
            if (canObtaniaListBeDraggedDown) {
                ObtaniaLog.debugOnly("list can be dragged down")
                val obtaniaBaseRefreshActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity
                obtaniaBaseRefreshActivity?.setRefreshEnable(false)
                ObtaniaLog.debugOnly("Pull to refresh -> DISABLED")
            }
        }

        /**
         * Returning true claims the gesture, so RecyclerView stops its own scrolling and sends the
         * rest of the events to onTouchEvent.
         */
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
            ObtaniaLog.debugOnly("onInterceptTouchEvent: ${getEventName(event.action)}")

            // Undoes the refresh disable from onObtaniaListOnDown; this runs before the child
            // lookup, so it happens even when the finger lifts outside any child.
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && downWasOnShelfieObtaniaList && canObtaniaListBeDraggedDown) {
                (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(true)
                ObtaniaLog.debugOnly("Pull to refresh -> ENABLED")
            }

            // Events that are not over a BasicPostViewHolder child leave at once and do not touch
            // the gesture state.
            val view = recyclerView.findChildViewUnder(event.x, event.y) ?: return false
            val holder = recyclerView.getChildViewHolder(view) as? BasicPostViewHolder ?: return false

            // Gesture state is reset on every DOWN. A holder is kept for the inner list only when
            // the touch is on the obtania list and not on the video or image.
            if (event.action == MotionEvent.ACTION_DOWN) {
                scrollAxis = AXIS_NONE
                basePostViewHolder = null

                downWasOnShelfieObtaniaList = false
                isScrollingShelfieObtaniaList = false

                val basicPost = holder.basicPostAttached
                val isShelfie = basicPost?.isUserShelfiesPost() == true
                if (isShelfie) {
                    if(!ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.getVideoImageView(), event) && ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.obtaniaListRecyclerView, event)) {
                        basePostViewHolder = holder
                        onObtaniaListOnDown()
                    }
                }

                ObtaniaLog.debugOnly("downWasOnShelfieObtaniaList = $downWasOnShelfieObtaniaList")
            }

            // Until a lock is set, events feed the detector here, and a non-shelfie post is let
            // through to normal feed scrolling.
            if (!isScrollingShelfieObtaniaList && scrollAxis != AXIS_HORIZONTAL) {
                gestureDetector.onTouchEvent(event)

                val basicPost = holder.basicPostAttached
                val isShelfie = basicPost?.isUserShelfiesPost() == true
                if (!isShelfie) return false

                // A shelfie touch outside the options container is let through, and
                // basePostViewHolder keeps whatever DOWN set.
                if(!ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.optionsContainer, event)) return false

                basePostViewHolder = holder
                // Read after the detector has seen this event, so the first horizontal slide uses
                // the translation saved on the previous event.
                initialTranslationX = holder.cardViewTranslationX
            }

            // A horizontal lock keeps pull-to-refresh off for as long as the card is being
            // dragged.
            return if (scrollAxis == AXIS_HORIZONTAL) {
                (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(false)
                ObtaniaLog.debugOnly("Pull to refresh -> DISABLED")
                true
            }
            else if (isScrollingShelfieObtaniaList) {
                // When the inner list has taken over, this event also reaches the detector and the
                // listener claims the remaining events.
                gestureDetector.onTouchEvent(event)
                true
            }
            else {
                false
            }
        }

        /**
         * Receives the events after interception; on UP or CANCEL it resets the axis and
         * re-enables refresh. It settles the card unless the inner list was scrolling, then feeds
         * the detector, whose onFling on UP still routes to the list because
         * isScrollingShelfieObtaniaList is only cleared on the next DOWN.
         */
        override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            ObtaniaLog.debugOnly("onTouchEvent: ${getEventName(event.action)}")

            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                scrollAxis = AXIS_NONE
                (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(true)
                ObtaniaLog.debugOnly("Pull to refresh -> ENABLED")

                if (!isScrollingShelfieObtaniaList) {
                    basePostViewHolder?.postSettleCardView()
                }
            }

            gestureDetector.onTouchEvent(event)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // do nothing
        }
    }

    /**
     * Opens the default realm, reads the local user's friend count and whether any Channel has
     * isUserFollowing set, then closes the realm; hasFriends stays false if the local user is not
     * found.
     */
    init {
        val realm = RealmManager.getDefaultRealm()

        // hasFriends
        RealmUtils.findUser(realm, AppPrefs.getLocalUserId())?.let { localUser ->
            val numberOfFriends = localUser.countFriends
            hasFriends = numberOfFriends > 0
        }

        // hasFavoriteChannels
        hasFavoriteChannels = realm.where(Channel::class.java).equalTo("isUserFollowing", true).count() > 0L

        realm.close()
    }

    /**
     * Forwards to each child currently attached that implements DeselectItemsInterface; holders
     * get this adapter through setParentDeselectItemsInterface, so one holder can clear selection
     * across all visible posts.
     */
    override fun deselectAll() {
        recyclerViewWeakReference.get()?.let { recyclerView ->
            (0 until recyclerView.childCount).forEach { index ->
                (recyclerView.getChildViewHolder(recyclerView.getChildAt(index)) as? DeselectItemsInterface)?.deselectAll()
            }
        }
    }

    /**
     * The header shows when either list has entries; when both are null or empty there is no
     * header.
     */
    override fun isHeaderEnable(): Boolean {
        return !trendingHashtags.isNullOrEmpty() || !challenges.isNullOrEmpty()
    }

    /**
     * Each call adds a new touch listener and a new child attach listener to the given
     * RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerViewWeakReference = WeakReference(recyclerView)
        recyclerView.addOnItemTouchListener(SharingOptionsOnItemTouchListener(recyclerView.context))

        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val basePostViewHolder = recyclerViewWeakReference.get()?.getChildViewHolder(view) as? BasicPostViewHolder
                basePostViewHolder?.let {
                    val basicPost = it.basicPostAttached
                    val isShelfie = basicPost?.isUserShelfiesPost() == true
                    if (isShelfie) {
                        // A bounce needs all three conditions: not on ShelfieViewerFragment, no
                        // swipe yet, and at least 60000 ms since the last bounce. Example: last
                        // bounce at 100000 ms, attach at 150000 gives 50000, so no bounce; attach
                        // at 160000 bounces and stores 160000. The timestamp starts at 0, so the
                        // first shelfie bounces.
                        if ((it.itemView.context as? ObtaniaBaseActivity)?.currentObtaniaBaseFragment !is ShelfieViewerFragment && !hasSwipedFeedPostImage) {
                            // Bounce the post only if it hasn't already been bounced in the last 60 seconds.
                            if (System.currentTimeMillis() - lastPostBounceTimestamp >= 60000) {
                                // Set the timestamp since we may be about to bounce.
                                lastPostBounceTimestamp = System.currentTimeMillis()
                                it.postBounceCardView()
                            }
                        }
                    }
                }
            }

            // Closes a shelfie card when it leaves the window, so a card slid open does not stay
            // open off screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                val basePostViewHolder = recyclerViewWeakReference.get()?.getChildViewHolder(view) as? BasicPostViewHolder
                basePostViewHolder?.let {
                    val basicPost = it.basicPostAttached
                    val isShelfie = basicPost?.isUserShelfiesPost() == true
                    if (isShelfie) {
                        it.closeCardView()
                    }
                }
            }
        })
    }

    /**
     * Unchecked cast; it relies on the header holder always coming from onCreateHeaderViewHolder.
     */
    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as FeedTrendingHashtagAndChallengeViewHolder).onBind(trendingHashtags, challenges)
    }

    override fun onCreateEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return ObtaniaEmptyViewViewHolder.newInstance(viewGroup)
    }

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return FeedTrendingHashtagAndChallengeViewHolder.newInstance(viewGroup)
    }

    override fun onBindEmptyViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val emptyFeedViewHolder = viewHolder as ObtaniaEmptyViewViewHolder

        when (feedDataType) {
            NetworkFeedDataType.CHALLENGE_FEED_NEW -> {
                emptyFeedViewHolder.onBind(
                    title = ResourceManager.getResourceString(R.string.Recent_displays_will_appear_here),
                    description = null,
                    buttonText = null,
                    clickListener = null,
                )
            }
            NetworkFeedDataType.CHALLENGE_FEED_TRENDING -> {
                emptyFeedViewHolder.onBind(
                    title = ResourceManager.getResourceString(R.string.Trending_displays_will_appear_here),
                    description = null,
                    buttonText = null,
                    clickListener = null,
                )
            }
            // Each tick rebinds the title and the remaining-time text; once the attached challenge
            // is expired, the listener is removed and the view is rebound with no description, so
            // the countdown stops.
            NetworkFeedDataType.CHALLENGE_FEED_WINNERS -> {
                with(emptyFeedViewHolder) {
                    setTitleTextSize(14f)
                    setDescriptionTextSize(84f)
                    setDescriptionTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
                    setDescriptionCountDownListener(object: CountDownListener {
                        override val targetTime: Long get() {
                            return challengeAttached?.targetTime ?: 0L
                        }

                        override fun onTimeTick(currentTimeMillis: Long, remainingTimeMillis: Long) {
                            onBind(
                                title = challengeAttached?.winnersFeedEmptyStateTitle ?: R.string.Check_back_later.asString(),
                                description = remainingTimeMillis.asSplitCountDownTimeString(),
                                buttonText = null,
                                clickListener = null,
                            )

                            challengeAttached?.let { challenge ->
                                if(challenge.isExpired) {
                                    removeDescriptionCountDownListener()
                                    onBind(
                                        title = challenge.winnersFeedEmptyStateTitle,
                                        description = null,
                                        buttonText = null,
                                        clickListener = null,
                                    )
                                }
                            }
                        }
                    })
                }
            }
            NetworkFeedDataType.HOME_FEED_FOLLOWING -> {
                emptyFeedViewHolder.onBind(
                    titleResId = R.string.You_dont_follow_anyone_yetExclamationPoint,
                    descriptionResId = R.string.When_you_follow_people_youll_see_their_posts_herePeriod,
                    buttonTextTextId = 0,
                    clickListener = null,
                )
            }
            else -> {
                emptyFeedViewHolder.onBind(
                    titleResId = R.string.No_available_content,
                    descriptionResId = 0,
                    buttonTextTextId = 0,
                    clickListener = null,
                )
            }
        }
    }

    /**
     * Removes the countdown listener before recycling, so ticks stop updating a view that is being
     * reused.
     */
    override fun onRecycleEmptyViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? ObtaniaEmptyViewViewHolder)?.removeDescriptionCountDownListener()
        super.onRecycleEmptyViewHolder(viewHolder, position)
    }

    /**
     * Runs the base recycle first, then lets the post holder release its bound post.
     */
    override fun onRecycleItemViewHolder(viewHolder: BasicPostViewHolder, position: Int) {
        super.onRecycleItemViewHolder(viewHolder, position)
        viewHolder.onUnBind()
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, viewType: Int): BasicPostViewHolder {
        return BasicPostViewHolder.newInstance(
                parent = viewGroup,
                location = postLocation,
                subScreen = subscreen,
                tabName = tabName,
                screenName = screenName,
                segmentName = segmentName,
        )
    }

    /**
     * If getItem returns null the holder is not rebound, and the tracking below uses whatever post
     * basicPostAttached already holds.
     */
    override fun onBindItemViewHolder(viewHolder: BasicPostViewHolder, adapterPosition: Int) {
        getItem(adapterPosition)?.also { basicPost ->
            viewHolder.onBind(basicPost, actionBarColor)
            viewHolder.setParentDeselectItemsInterface(this)
        }

        viewHolder.basicPostAttached?.also { basicPost ->
            AnalyticsLibraryManager.trackPostViewed(basicPost, postLocation)
            AnalyticsLibraryManager.trackShelfieViewed(basicPost, tabName, screenName, segmentName)
        }
    }
}
